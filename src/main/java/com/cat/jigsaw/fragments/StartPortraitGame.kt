/*
 * Runs the portrait puzzle screen. While an intro animation plays, a LoadGame task builds the
 * pieces and calls back onPostExecute. That callback creates DrawElements and Management, gives
 * them to the GameArea and moves the pieces to their start positions. The drawElements and
 * management fields are lateinit and are only set by that callback in portrait, so the handlers
 * catch UninitializedPropertyAccessException to ignore anything that arrives earlier. Buttons
 * toggle sound, lock and hint directly, while restart, settings and win are passed to the host
 * OnStartGameListener.
 */
package com.cat.jigsaw.fragments

import android.app.Fragment
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cat.jigsaw.MainActivity
import com.cat.jigsaw.Param
import com.cat.jigsaw.Puzzle
import com.cat.jigsaw.R
import com.cat.jigsaw.getKey
import com.cat.jigsaw.gamearea.DrawElements
import com.cat.jigsaw.gamearea.GameArea
import com.cat.jigsaw.gamearea.Management
import com.cat.jigsaw.gamearea.OnWinnerListener
import com.cat.jigsaw.managers.Sound
import com.cat.jigsaw.util.LoadGameUtil
import com.cat.jigsaw.util.SaveGameUtil

class StartPortraitGame
    : Fragment(),
    View.OnClickListener,
    LoadGame.OnLoadGameListener {

    private val mainActivity by lazy { activity as MainActivity }
    private val param: Param by lazy { mainActivity.param }
    private var listener: OnStartGameListener? = null
    // The offset passed to LoadGameUtil.moveToStartPositions once loading has finished.
    private val startOffset = 3000L
    // Holds 0 in this class; it is the offset handed to SaveGameUtil.restartGame.
    private var startOffsetRestart : Long = 0L

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.portrait_game, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RelativeLayout>(R.id.relativeLayoutAnim)
                .startAnimation(AnimationUtils
                        .loadAnimation(activity, R.anim.alpha_relative_start_game))
        view.findViewById<ImageView>(R.id.imageViewAnim).startAnimation(
                AnimationUtils
                        .loadAnimation(activity, R.anim.rotate_view_load_activity))
        // The listener must be set before execute, otherwise the loaded list would never reach
        // onPostExecute.
        LoadGame(
                activity,
                param,
                mainActivity.isRotatePuzzle)
                .apply {
                    listener = this@StartPortraitGame
                    execute()
                }
        /* Sound button */
        view.findViewById<ImageButton>(R.id.buttonSound).setBackgroundResource(mainActivity.soundManager.getSoundButtonBackground())
        /* Switch buttons */
        updateButtonSwitch(
                view
                        .findViewById(R.id.buttonLock), true, SwitchType.LOCK)
        // The lock icon starts on and the tip icon starts off, drawn before Management exists.
        // After that, each press flips Management's flag and redraws the icon from it.
        updateButtonSwitch(
                view
                        .findViewById(R.id.buttonShow), false, SwitchType.TIP)
        /* Setting listener */
        view.findViewById<ImageButton>(R.id.buttonSound).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.buttonLock).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.buttonShow).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.buttonRestart).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.buttonSettings).setOnClickListener(this)
        /* Installing listeners */
        mainActivity.onGameListener = object : MainActivity.OnGameListener {
            // Non-photo games save the piece list under the param's key when
            // SaveGameUtil.checkList returns false, and delete the saved entry when it returns
            // true. Photo puzzles are never saved. If loading has not finished, accessing
            // management throws and the saving step is skipped.
            override fun onBackPressed() {
                try {
                    if (!param.photoPuzzle) {
                        if (!SaveGameUtil.checkList(management.list))
                            SaveGameUtil.saveList(
                                    context = activity,
                                    key = mainActivity.param.getKey(),
                                    list = management.list,
                                    savedGamesManager = mainActivity.savedGamesManager)
                        else SaveGameUtil.removeGame(
                                activity,
                                mainActivity.param.getKey(),
                                mainActivity.savedGamesManager)
                    }
                } catch (e : UninitializedPropertyAccessException) {
                }
                // Reset on every back press, so the next game counts as a photo puzzle only if
                // PhotoMenu sets the flag again.
                param.photoPuzzle = false
            }
            // Uses management directly, so it throws if the game has not finished loading.
            override fun onRestartGame() {
                SaveGameUtil.restartGame(activity,
                        management,startOffsetRestart,mainActivity.savedGamesManager) } }
    }

    override fun onPostExecute(puzzlesList: List<Puzzle>) {
        // activity is null if the fragment was detached before loading ended. In landscape nothing
        // is built and both lateinit fields stay unset.
        if (activity != null) {
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                drawElements = DrawElements(activity, param)
                // The loaded list is copied into a mutable list that Management owns and reorders.
                management = Management(
                        param = param,
                        list = puzzlesList.toMutableList(),
                        draw = drawElements,
                        soundManager = mainActivity.soundManager,
                        isRotate = mainActivity.isRotatePuzzle)
                // A win is forwarded to the host and is dropped if the host is not attached.
                management.listener = object : OnWinnerListener {
                    override fun onWin() {
                        listener
                                ?.onDialogWinnerStartStartGame()
                    }
                }
                // From here on the GameArea draws and handles touches through this Management.
                view.findViewById<GameArea>(R.id.gameArea).addManagement(management)
                LoadGameUtil.moveToStartPositions(activity, management, mainActivity.savedGamesManager, startOffset)
                // Once the game is ready, this stops the animated overlay from taking clicks and
                // focus.
                view.findViewById<RelativeLayout>(R.id.relativeLayoutAnim).isClickable = false
                view.findViewById<RelativeLayout>(R.id.relativeLayoutAnim).isFocusable = false
            }
        }
    }

    // Assigned only in onPostExecute, so reading them earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var drawElements: DrawElements
    private lateinit var management: Management

    override fun onClick(view: View?) {
        mainActivity.soundManager.playSound(Sound.BUTTON_CLICK)
        try {
            when(view?.id){
                R.id.buttonSound -> {
                    // Flips the global sound switch and redraws the button from the new value, so
                    // the icon always matches the manager.
                    mainActivity.soundManager.soundVolume = !mainActivity.soundManager.soundVolume
                    this.view.apply {
                        findViewById<ImageButton>(R.id.buttonSound)
                                .setBackgroundResource(mainActivity.soundManager.getSoundButtonBackground())
                    }
                }
                R.id.buttonLock -> {
                    // Toggles whether the board ignores piece moves, then redraws the icon from
                    // the updated flag.
                    management.isLockScreen = !management.isLockScreen
                    this.view.apply {
                        findViewById<ImageButton>(R.id.buttonLock)
                                .apply {
                                    updateButtonSwitch(
                                            this, management.isLockScreen, SwitchType.LOCK)
                                }
                    }
                }
                R.id.buttonShow -> {
                    // Toggles the hint display in the same way as the lock button.
                    management.isShowHelp = !management.isShowHelp
                    this.view.apply {
                        findViewById<ImageButton>(R.id.buttonShow)
                                .apply {
                                    updateButtonSwitch(
                                            this, management.isShowHelp, SwitchType.TIP)
                                }
                    }
                }
                // The restart itself is left to the host. The click sound has already played.
                R.id.buttonRestart -> {
                    listener?.onButtonRestartClickStartGame()
                }
                R.id.buttonSettings -> {
                    listener?.onButtonSettingsClickStartGame()
                }
            }
        }
        catch (e : UninitializedPropertyAccessException) {}
    }

    enum class SwitchType {
        TIP, LOCK
    }

    // Chooses one of four drawables from the type and the flag. For example, LOCK with false
    // selects game_button_lock_off, and TIP with true selects game_button_tip_on.
    private fun updateButtonSwitch(button: ImageButton, flag: Boolean, switchType: SwitchType) {
        when (switchType) {
            SwitchType.LOCK -> if (flag) button.setBackgroundResource(R.drawable.game_button_lock_on)
                               else button.setBackgroundResource(R.drawable.game_button_lock_off)
            SwitchType.TIP -> if (flag) button.setBackgroundResource(R.drawable.game_button_tip_on)
                              else button.setBackgroundResource(R.drawable.game_button_tip_off)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Without this interface on the host, win, restart and settings events are silently
        // dropped.
        if (context is OnStartGameListener) {
            this.listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    // Callbacks to the host for the events this fragment does not handle itself.
    interface OnStartGameListener {
        fun onDialogWinnerStartStartGame()
        fun onButtonSettingsClickStartGame()
        fun onButtonRestartClickStartGame()
    }
}
