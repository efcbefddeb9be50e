/*
 * Shows the photo for a picture puzzle and forwards the menu's four button presses to the hosting
 * activity. The host is taken as OnPhotoMenuListener in onAttach and cleared in onDetach. Once the
 * view exists, the fragment registers a callback on MainActivity so that a bitmap arriving from
 * the gallery or camera goes into the PhotoView and marks the game as a photo puzzle. Start hands
 * the PhotoView's current placement to the host.
 */
package com.cat.jigsaw.fragments

import android.app.Fragment
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.cat.jigsaw.MainActivity
import com.cat.jigsaw.R
import com.cat.jigsaw.managers.Sound
import com.cat.jigsaw.views.CustomButton
import com.cat.jigsaw.views.Flag
import com.cat.jigsaw.views.PhotoView

class PhotoMenu : Fragment(), View.OnClickListener {

    /**
     * Lazy cast: it throws ClassCastException if the host is not MainActivity, and it only works
     * once the fragment is attached.
     */
    private val mainActivity by lazy { activity as MainActivity }
    private var listener : OnPhotoMenuListener? = null

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.photo_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CustomButton>(R.id.buttonStart)
                .setText(getString(R.string.button_play))
        view.findViewById<ImageButton>(R.id.buttonStartGallery)
                .setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.buttonStartCamera)
                .setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.buttonRotate)
                .setOnClickListener(this)
        view.findViewById<CustomButton>(R.id.buttonStart)
                .setOnClickListener(this)
        // Starts from whatever bitmap the activity already holds, so a photo chosen earlier
        // reappears when the view is recreated.
        view.findViewById<PhotoView>(R.id.photoView).setBitmap(mainActivity.photoBitmap)
        // The callback is replaced each time the view is created, so the activity always targets
        // the current fragment's PhotoView.
        mainActivity.onPhotoMenuUpdateListener =
                object : MainActivity.OnPhotoMenuUpdateListener {
            override fun setBitmapFromGalleryOrCamera(bitmap: Bitmap) {
                mainActivity.param.photoPuzzle = true
                this@PhotoMenu.view.findViewById<PhotoView>(R.id.photoView)
                        ?.setBitmap(bitmap)
            }
        }
    }

    override fun onClick(view: View?) {
        // The click sound plays before dispatch, even for ids the when below does not match.
        mainActivity.soundManager.playSound(Sound.BUTTON_CLICK)
        when (view?.id) {
            R.id.buttonStartGallery -> {
                listener?.onButtonStartGalleryPhotoMenu()
            }
            R.id.buttonStartCamera -> {
                listener?.onButtonStartCameraPhotoMenu()
            }
            R.id.buttonRotate -> {
                listener?.onButtonRotatePhotoMenu()
            }
            R.id.buttonStart -> {
                // The placement is read at the moment of the press, so it reflects the user's
                // latest moves and zoom.
                val photoRectangle = this.view
                        .findViewById<PhotoView>(R.id.photoView)
                        .photoRectangle
                listener?.onButtonStartPhotoMenu(
                        photoRectangle.flag,
                        photoRectangle.dx,
                        photoRectangle.dy,
                        photoRectangle.scaleFactor)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // If the host does not implement the interface, listener stays null and the buttons only
        // play the click sound.
        if (context is OnPhotoMenuListener) {
            this.listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    interface OnPhotoMenuListener {
        fun onButtonStartGalleryPhotoMenu()
        fun onButtonStartCameraPhotoMenu()
        fun onButtonRotatePhotoMenu()
        fun onButtonStartPhotoMenu(flag: Flag,
                                   dX: Float,
                                   dY: Float,
                                   scaleFactor: Float)
    }

}
