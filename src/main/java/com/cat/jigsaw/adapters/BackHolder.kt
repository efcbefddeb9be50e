/*
 * Holds one background thumbnail and reports a tap on it to listener as the holder's adapter
 * position.
 */
package com.cat.jigsaw.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.cat.jigsaw.R

class BackHolder (view: View) : RecyclerView.ViewHolder(view) {

    private val imageViewBackground: ImageView = view.findViewById(R.id.imageViewBackground)

    var listener: OnClickListener? = null

    init {
        // Taps before a listener is set are ignored. The position sent may be NO_POSITION, which
        // BackAdapter maps to 0.
        imageViewBackground.setOnClickListener {
            if (null != listener)
                listener!!.onClick(adapterPosition)
        }
    }

    fun getImageViewBackground(): ImageView {
        return imageViewBackground
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

}
