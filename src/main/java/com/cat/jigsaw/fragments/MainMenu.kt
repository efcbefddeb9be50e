/*
 * Main menu screen that cuts a bundled picture into six animated pieces, shows the saved-games
 * grid, and handles the photo, sound, settings and other-games buttons. Most actions are relayed
 * to the host through OnMainMenuListener, which is bound in onAttach and cleared in onDetach. The
 * sound toggle is handled here against the activity's soundManager. An ad loader callback can
 * reveal an ad icon and store its market link in urlToAd, which the ad container's click handler
 * then opens.
 */
package com.cat.jigsaw.fragments

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.cat.jigsaw.CutBitmap
import com.cat.jigsaw.MainActivity
import com.cat.jigsaw.R
import com.cat.jigsaw.adapters.GridAdapter
import com.cat.jigsaw.adapters.GridRecycle
import com.cat.jigsaw.adapters.OnGridRecycleListener
import com.cat.jigsaw.managers.MainMenuAdItem
import com.cat.jigsaw.managers.MainMenuAdLoader
import com.cat.jigsaw.managers.Sound
import com.cat.jigsaw.views.AdContainer

class MainMenu : Fragment(), OnGridRecycleListener, View.OnClickListener {

    private var listener: OnMainMenuListener? = null
    /**
     * Assigned only when an ad from another package arrives; until then, reading it throws, and
     * the ad click handler catches that.
     */
    private lateinit var urlToAd: String
    /**
     * Lazy, so the cast happens on first use after attachment; it requires the host activity to be
     * a MainActivity and throws ClassCastException otherwise.
     */
    private val mainActivity by lazy { activity as MainActivity }

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.main_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The piece size comes from a dimension resource, returned in pixels for the current
        // screen.
        val puzzleSize = resources.getDimension(R.dimen._120sdp)

        // The arguments 3 and 2 are passed with the piece size, and the lookups below read indexes
        // 0 to 5, so the list must hold at least six bitmaps.
        val bitmapList = CutBitmap(3, 2, puzzleSize,
                BitmapFactory.decodeResource(resources, R.drawable.jigsaw_puzzle)).bitmapArrayList

        getView().findViewById<ImageView>(R.id.imageView0).setImageBitmap(bitmapList[0])
        getView().findViewById<ImageView>(R.id.imageView1).setImageBitmap(bitmapList[1])
        getView().findViewById<ImageView>(R.id.imageView2).setImageBitmap(bitmapList[2])
        getView().findViewById<ImageView>(R.id.imageView3).setImageBitmap(bitmapList[3])
        getView().findViewById<ImageView>(R.id.imageView4).setImageBitmap(bitmapList[4])
        getView().findViewById<ImageView>(R.id.imageView5).setImageBitmap(bitmapList[5])

        getView().findViewById<ImageView>(R.id.imageView0)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans0))
        getView().findViewById<ImageView>(R.id.imageView1)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans1))
        getView().findViewById<ImageView>(R.id.imageView2)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans2))
        getView().findViewById<ImageView>(R.id.imageView3)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans3))
        getView().findViewById<ImageView>(R.id.imageView4)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans4))
        getView().findViewById<ImageView>(R.id.imageView5)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans5))

        getView().findViewById<LinearLayout>(R.id.linearAnim)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha))

        // The icon is taken from soundManager so that it matches the current sound setting when
        // the menu opens.
        getView().findViewById<ImageButton>(R.id.buttonSound).setBackgroundResource(
                mainActivity.soundManager.getSoundButtonBackground())

        val adapter = GridAdapter(activity, mainActivity.savedGamesManager)
        getView().findViewById<GridRecycle>(R.id.recyclerViewGrid).adapter = adapter
        // The fragment acts as the adapter's listener, and onGridItemClick only passes the
        // position on to the host.
        adapter.listener = this

        getView().findViewById<ImageButton>(R.id.buttonYourPhoto).setOnClickListener(this)
        getView().findViewById<ImageButton>(R.id.buttonSound).setOnClickListener(this)
        getView().findViewById<ImageButton>(R.id.buttonSettings).setOnClickListener(this)
        getView().findViewById<ImageButton>(R.id.buttonOurGames).setOnClickListener(this)

        // When the ad's package matches this app's package, the callback does nothing, so the
        // container keeps its layout visibility and urlToAd stays unset.
        MainMenuAdLoader().listener = object : MainMenuAdLoader.OnAdsLoaderListener {
            override fun setMainMenuAd(mainMenuAdItem: MainMenuAdItem) {
                // Don't advertise this app itself
                if (activity.packageName != mainMenuAdItem.packageName) {
                    // The ?. calls skip the update when the container cannot be found in the
                    // current view.
                    getView().findViewById<AdContainer>(R.id.adContainer)?.visibility = View.VISIBLE
                    getView().findViewById<AdContainer>(R.id.adContainer)?.setImageBitmap(mainMenuAdItem.icon)
                    getView().findViewById<AdContainer>(R.id.adContainer)?.startAnimation(
                            AnimationUtils.loadAnimation(activity, R.anim.scale_ads))
                    urlToAd = mainMenuAdItem.marketUrl
                }
            }
        }

        getView().findViewById<AdContainer>(R.id.adContainer).setOnClickListener {
            // Any failure, such as no app able to handle ACTION_VIEW or an unset urlToAd, is
            // swallowed, so the tap simply does nothing.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(urlToAd)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    override fun onGridItemClick(position: Int) {
        listener?.onGridItemClickMainMenu(position)
    }

    override fun onClick(v: View?) {

        // A null view or an unlisted id matches no branch and is ignored.
        when (v?.id) {
            R.id.buttonOurGames -> listener?.onButtonOurGamesClickMainMenu()
            R.id.buttonSettings -> listener?.onButtonSettingsClickMainMenu()
            R.id.buttonSound -> {
                // The click sound is requested before soundVolume is flipped.
                mainActivity.soundManager.playSound(Sound.BUTTON_CLICK)
                mainActivity.soundManager.soundVolume = !mainActivity.soundManager.soundVolume

                // The background is read again after the flip so the icon shows the new setting.
                getView().findViewById<ImageButton>(R.id.buttonSound).setBackgroundResource(
                        mainActivity.soundManager.getSoundButtonBackground())
            }
            R.id.buttonYourPhoto -> listener?.onButtonPhotoClickMainMenu()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnMainMenuListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // With the listener cleared, button and grid taps after detachment reach no host.
        listener = null
    }

    interface OnMainMenuListener {
        fun onGridItemClickMainMenu(position: Int)
        fun onButtonSettingsClickMainMenu()
        fun onButtonOurGamesClickMainMenu()
        fun onButtonPhotoClickMainMenu()
    }
}
