/*
 * Settings dialog that opens the rating flow when the animated star image is tapped and lets the
 * user pick a background from a horizontal list. A choice travels from the BackAdapter callback,
 * through this fragment, to the host's OnDialogSettingsListener, which is bound in onAttach and
 * unbound in onDetach. The list and its adapter are rebuilt each time the view is created.
 */
package com.cat.jigsaw.fragments

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.cat.jigsaw.R
import com.cat.jigsaw.adapters.BackAdapter
import com.cat.jigsaw.adapters.OnBackRecycleListener
import com.cat.jigsaw.enums.Background

class DialogSettings : AbsDialogParent() {

    var listener: OnDialogSettingsListener? = null

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.dialog_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView().findViewById<ImageView>(R.id.imageViewStars)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.facebook_bonus))
        getView().findViewById<ImageView>(R.id.imageViewStars).setOnClickListener{
            listener?.onButtonRateClickDialogSettings()
        }

        val adapter = BackAdapter(activity)
        // setHasFixedSize tells RecyclerView that changes to its items will not change the
        // RecyclerView's own size, so it can skip relaying itself out when they change.
        getView().findViewById<RecyclerView>(R.id.backRecyclerView).setHasFixedSize(true)
        getView().findViewById<RecyclerView>(R.id.backRecyclerView)
                .layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        getView().findViewById<RecyclerView>(R.id.backRecyclerView).adapter = adapter
        // The adapter's listener is assigned after the adapter is attached, which still works
        // because it is only used when the user taps an item.
        adapter.listener = object: OnBackRecycleListener{
            override fun onBackItemClick(background: Background) {
                // The chosen Background is passed on unchanged, and if no host listener is bound
                // the choice is dropped.
                listener?.onBackItemClickDialogSettings(background)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnDialogSettingsListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnDialogSettingsListener {
        fun onButtonRateClickDialogSettings()
        fun onBackItemClickDialogSettings(background: Background)
    }
}
