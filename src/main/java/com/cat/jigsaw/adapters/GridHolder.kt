/*
 * Holds one picture cell and plays a click animation before it reports the tap. The click handler
 * starts the animation and attaches an animation listener whose onAnimationEnd reads
 * adapterPosition and calls listener.
 */
package com.cat.jigsaw.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.cat.jigsaw.R

class GridHolder(ctx: Context, view: View) : RecyclerView.ViewHolder(view) {

    private val imageViewGrid: ImageView = view.findViewById(R.id.imageViewGrid)
    private val textViewSize: TextView = view.findViewById(R.id.textViewSize)
    private val textViewPercent: TextView = view.findViewById(R.id.textViewPercent)

    /**
     * One Animation per holder, reused on every click of this cell.
     */
    internal val animation = AnimationUtils.loadAnimation(ctx, R.anim.click_main_grid)

    var listener: OnClickListener? = null

    init {

        view.setOnClickListener{

            it?.startAnimation(animation)
            // Set after startAnimation on every click, replacing the previous animation listener.
            // The position is read only when the animation ends, so it reflects where the item is
            // at that moment.
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {

                    var position = adapterPosition

                    if(null != listener) {

                        // A holder that is detached by then reports NO_POSITION, so the first
                        // item, 0, is used instead.
                        if(position == RecyclerView.NO_POSITION)
                            position = 0
                        listener!!.onClick(position)
                    }
                }

                override fun onAnimationStart(animation: Animation?) {}

            })
        }
    }

    fun getImageViewGrid(): ImageView {

        return imageViewGrid
    }

    fun getTextViewSize(): TextView {

        return textViewSize
    }

    fun getTextViewPercent(): TextView {

        return textViewPercent
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }
}
