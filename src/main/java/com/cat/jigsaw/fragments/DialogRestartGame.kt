/*
 * Shows a two-button restart prompt and forwards each button press to whichever host implements
 * OnDialogRestartGameListener. The host is captured in onAttach and dropped in onDetach, so clicks
 * reach it only while the fragment is attached. The layout is inflated in onCreateView, and its
 * buttons are labelled and wired in onViewCreated.
 */
package com.cat.jigsaw.fragments

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cat.jigsaw.R
import com.cat.jigsaw.views.CustomButton

class DialogRestartGame : Fragment() {

    /**
     * Stays null when the host context does not implement the interface, in which case both
     * buttons do nothing.
     */
    var listener: OnDialogRestartGameListener? = null

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.dialog_restart, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView().findViewById<CustomButton>(R.id.buttonNo).setText(
                getString(R.string.button_no))
        getView().findViewById<CustomButton>(R.id.buttonRestart).setText(
                getString(R.string.button_restart))

        getView().findViewById<CustomButton>(R.id.buttonNo)
                .setOnClickListener{
                    listener?.onButtonNoClickDialogRestartGame()
                }
        getView().findViewById<CustomButton>(R.id.buttonRestart)
                .setOnClickListener{
                    listener?.onButtonRestartClickDialogRestartGame()
                }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnDialogRestartGameListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Because the listener is cleared here, a click delivered after detachment is ignored
        // instead of reaching a host that is gone.
        listener = null
    }

    interface OnDialogRestartGameListener {
        fun onButtonNoClickDialogRestartGame()
        fun onButtonRestartClickDialogRestartGame()
    }
}
