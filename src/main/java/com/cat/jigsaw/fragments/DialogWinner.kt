/*
 * Win screen that plays the win sound, animates the title, offers a save-image button, and on the
 * second win asks the host to open the rating dialog. The host is bound as OnDialogWinnerListener
 * in onAttach and released in onDetach. The win count behind the rating prompt is read and written
 * under rate_flag through getPref and putPref.
 */
package com.cat.jigsaw.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.cat.jigsaw.R
import com.cat.jigsaw.getPref
import com.cat.jigsaw.putPref
import com.cat.jigsaw.managers.Sound
import com.cat.jigsaw.views.CustomButton

class DialogWinner : AbsDialogParent() {

    private var listener: OnDialogWinnerListener? = null

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.dialog_winner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs every time the view is created, so recreating the fragment plays the sound
        // again.
        mainActivity.soundManager.playSound(Sound.WIN)

        getView().findViewById<TextView>(R.id.textWinner)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.facebook_bonus))

        getView().findViewById<CustomButton>(R.id.buttonSave).setText(
                getString(R.string.button_save))
        getView().findViewById<CustomButton>(R.id.buttonSave)
                .setOnClickListener{
                    listener?.onButtonSaveImageClickDialogWinner()
                }

        // The rate dialog is offered once, on the second win
        val rateKey = "rate_flag"
        // As a trace, a stored 0 on the first win becomes 1 with no prompt, and 1 becomes 2 and
        // triggers the prompt. A stored 2, or any other value, matches no branch, so nothing
        // happens.
        when(activity.getPref(rateKey, 0)){

            0 -> activity.putPref(rateKey, 1)

            1 -> {
                // The flag is written before the callback, so the prompt counts as used even when
                // no listener is bound and the callback is skipped.
                activity.putPref(rateKey, 2)
                listener?.onStartDialogRateDialogWinner()
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnDialogWinnerListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnDialogWinnerListener {
        fun onButtonSaveImageClickDialogWinner()
        fun onStartDialogRateDialogWinner()
    }
}
