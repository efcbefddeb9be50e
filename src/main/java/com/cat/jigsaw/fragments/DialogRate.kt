/*
 * Shows a dialog asking the user to rate. It plays the facebook_bonus animation on the stars image
 * and forwards taps on either the stars image or the rate button to the host activity through
 * OnDialogRateListener. The exit button is wired by AbsDialogParent through the super call in
 * onViewCreated.
 */
package com.cat.jigsaw.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.cat.jigsaw.R
import com.cat.jigsaw.views.CustomButton

class DialogRate : AbsDialogParent() {

    interface OnDialogRateListener {
        fun onButtonRateClickDialogRate()
    }
    /**
     * This listener is kept apart from the parent's own listener. Both are set from the same
     * context in the chained onAttach calls and both are cleared in onDetach.
     */
    private var listener: OnDialogRateListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnDialogRateListener) listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_rate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The super call wires buttonExit, so the dialog_rate layout must contain that id.
        super.onViewCreated(view, savedInstanceState)

        getView().findViewById<ImageView>(R.id.imageViewStars).startAnimation(AnimationUtils.
        loadAnimation(activity!!, R.anim.facebook_bonus))

        getView().findViewById<CustomButton>(R.id.buttonRate).setText(getString(R.string.button_rate))

        // The stars image and the rate button lead to the same callback, so a tap on either one
        // counts as a rate request.
        getView().findViewById<ImageView>(R.id.imageViewStars).setOnClickListener {
            listener?.onButtonRateClickDialogRate()
        }

        getView().findViewById<CustomButton>(R.id.buttonRate).setOnClickListener {
            listener?.onButtonRateClickDialogRate()
        }
    }
}
