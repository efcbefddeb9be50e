/*
 * Shows every Background value as a clickable thumbnail and passes the chosen value to listener.
 * onCreateViewHolder links each BackHolder's position callback to a lookup in backsList, and
 * onBindViewHolder only sets the small image for the position.
 */
package com.cat.jigsaw.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cat.jigsaw.R
import com.cat.jigsaw.enums.Background

class BackAdapter(ctx: Context) : RecyclerView.Adapter<BackHolder>() {

    private val layoutInflater = LayoutInflater.from(ctx)
    /**
     * Set once at construction, so item count and positions follow the enum's declaration order
     * one-to-one.
     */
    private var backsList = Background.values()

    var listener: OnBackRecycleListener? = null

    override fun getItemCount(): Int {
        return backsList.size
    }

    override fun onBindViewHolder(holder: BackHolder, position: Int) {

        val backItem = backsList[position]

        holder.getImageViewBackground().setBackgroundResource(backItem.smallResId)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BackHolder {
        val view = layoutInflater.inflate(R.layout.background_item, parent, false)
        val holder = BackHolder(view)

        holder.listener = object : BackHolder.OnClickListener {
            override fun onClick(position: Int) {

                var pos = position
                // A holder reports NO_POSITION while detached or before its item is laid out.
                if(pos == RecyclerView.NO_POSITION)
                    pos = 0 // No position available: fall back to the first item

                // A click is dropped when no listener is set.
                listener?.onBackItemClick(backsList[pos])
            }
        }

        return holder
    }

}
