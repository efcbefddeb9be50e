/*
 * Shows the settings screen before a puzzle starts: a scaled preview of the chosen picture, a seek
 * bar for the grid size, a rotate switch and a start button. Settings live in the shared Param
 * object and on MainActivity; this fragment reads them when its view is built and writes them as
 * the controls change. Moving the seek bar sets puzzleSize to progress plus 2, redraws the preview
 * and refreshes the saved-progress text. The start button hands control to the host activity
 * through OnCustomizeMenuListener.
 */
package com.cat.jigsaw.fragments

import android.annotation.SuppressLint
import android.app.Fragment
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import com.cat.jigsaw.Param
import com.cat.jigsaw.MainActivity
import com.cat.jigsaw.R
import com.cat.jigsaw.getKey
import com.cat.jigsaw.managers.Sound
import com.cat.jigsaw.views.CustomButton
import com.cat.jigsaw.views.CustomizeView

class CustomizeMenu: Fragment(), CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    interface OnCustomizeMenuListener {
        fun onButtonStartClickCustomizeMenu()
    }
    private var listener: OnCustomizeMenuListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnCustomizeMenuListener) listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private val mainActivity: MainActivity by lazy { activity as MainActivity }
    private val param: Param by lazy { mainActivity.param }
    /**
     * Read from resources on first use, so the fragment must already be attached to an activity by
     * then.
     */
    private val sizeOfCustomizeView: Int by lazy {
        activity!!.resources.getDimensionPixelSize(R.dimen.customize_view_size)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.customize_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // isShowBlackScreen is a one-time flag on the activity. The first view built after it is
        // set plays the image_view_before_ads animation and clears the flag, so later rebuilds
        // only make that image transparent.
        if (mainActivity.isShowBlackScreen) {
            getView().findViewById<ImageView>(R.id.imageViewBeforeAds)
                    .startAnimation(AnimationUtils.loadAnimation(activity!!, R.anim.image_view_before_ads))
            mainActivity.isShowBlackScreen = false
        } else {
            getView().findViewById<ImageView>(R.id.imageViewBeforeAds).setBackgroundColor(Color.TRANSPARENT)
        }

        // The preview bitmap is scaled without filtering to a square of customize_view_size pixels
        // per side, whatever the aspect ratio of the source.
        getView().findViewById<CustomizeView>(R.id.customizeView)
                .pictureBitmap = Bitmap.createScaledBitmap(param.bitmap, sizeOfCustomizeView,
                        sizeOfCustomizeView, false)

        // update CustomizeView with the Param object
        getView().findViewById<CustomizeView>(R.id.customizeView).updateView(param)

        getView().findViewById<CustomButton>(R.id.buttonStart).setText(getString(R.string.button_play))

        // Progress 0 stands for a 2x2 grid, so a puzzleSize of 5 sets progress 3;
        // onProgressChanged undoes this by adding 2.
        getView().findViewById<SeekBar>(R.id.seekBar).progress = param.puzzleSize - 2

        // rating for save games
        setRating()

        // The switch state is set before its listener is attached, so restoring it neither plays
        // the click sound nor writes back to the activity.
        getView().findViewById<Switch>(R.id.switchRotate).isChecked = mainActivity.isRotatePuzzle
        getView().findViewById<Switch>(R.id.switchRotate).setOnCheckedChangeListener(this)

        // The listener is attached only after the progress was set above, so the initial value
        // does not trigger onProgressChanged.
        getView().findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(this)

        getView().findViewById<CustomButton>(R.id.buttonStart).setOnClickListener {

            // play sound button click
            mainActivity.soundManager.playSound(Sound.BUTTON_CLICK)

            // The rating is refreshed after the host has been notified, so the text reflects any
            // change the host made to param before returning.
            listener?.onButtonStartClickCustomizeMenu()

            // rating for save games
            setRating()
        }
    }

    /**
     * Looks up the saved-game percent for the current picture and grid size, keyed by
     * param.getKey(). It shows that value on a framed background, or clears both the text and the
     * background when getPercent returns an empty string. Photo puzzles skip the lookup and always
     * take the cleared branch. The size label is rewritten every time, for example 4x4 for a
     * puzzleSize of 4.
     */
    @SuppressLint("SetTextI18n")
    private fun setRating() {
        val percent = if (param.photoPuzzle) "" else mainActivity.savedGamesManager
                .getPercent(param.getKey())
        if (percent != "") {
            getView().findViewById<TextView>(R.id.textViewPercent).text = percent
            getView().findViewById<TextView>(R.id.textViewPercent).setBackgroundResource(R.drawable.grid_size_back)
        } else {
            getView().findViewById<TextView>(R.id.textViewPercent).text = ""
            getView().findViewById<TextView>(R.id.textViewPercent)
                    .setBackgroundResource(R.drawable.transparent_background)
        }
        getView().findViewById<TextView>(R.id.textViewSize).text = "${param.puzzleSize}x${param.puzzleSize}"
    }

    /**
     * Any later change of the switch plays the click sound and stores the new state on the
     * activity.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // play sound button click
        mainActivity.soundManager.playSound(Sound.BUTTON_CLICK)
        mainActivity.isRotatePuzzle = isChecked
    }

    /**
     * Runs for both user drags and programmatic changes, because fromUser is not checked. Progress
     * 3 gives a puzzleSize of 5, and the preview and labels are redrawn at once.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        param.puzzleSize = progress + 2
        getView().findViewById<CustomizeView>(R.id.customizeView).updateView(param)
        // rating for save games
        setRating()
    }

    /**
     * Touch start and stop need no action, since all the work happens on each progress change.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) { }

    override fun onStopTrackingTouch(seekBar: SeekBar?) { }
}
