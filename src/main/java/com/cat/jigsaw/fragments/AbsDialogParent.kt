/*
 * Base fragment for dialogs. Once a subclass's view exists, it routes taps on buttonExit to the
 * hosting activity, but only if that activity implements OnAbsDialogParentListener. The listener
 * is held only between onAttach and onDetach.
 */
package com.cat.jigsaw.fragments

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import com.cat.jigsaw.MainActivity
import com.cat.jigsaw.R

open class AbsDialogParent : Fragment() {

    interface OnAbsDialogParentListener {
        fun onButtonExitClickDialog()
    }
    private var listener: OnAbsDialogParentListener? = null

    protected val mainActivity: MainActivity by lazy { activity as MainActivity }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every subclass layout needs a view with id buttonExit, because the lookup result is used
        // without a null check.
        view.findViewById<ImageButton>(R.id.buttonExit).setOnClickListener {
            listener?.onButtonExitClickDialog()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnAbsDialogParentListener) listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
