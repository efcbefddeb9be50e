/*
 * Shows every Picture value as a grid cell with its thumbnail and, when SavedGamesManager returns
 * them, size and percent labels. A click travels from the end of GridHolder's animation to
 * listener as a plain position.
 */
package com.cat.jigsaw.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cat.jigsaw.R
import com.cat.jigsaw.enums.Picture
import com.cat.jigsaw.managers.SavedGamesManager

class GridAdapter(private val context: Context, private val savedGamesManager: SavedGamesManager) : RecyclerView.Adapter<GridHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    private var gridItemsList = Picture.values()

    var listener: OnGridRecycleListener? = null

    override fun getItemCount(): Int {
        return gridItemsList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: GridHolder?, position: Int) {
        val item = gridItemsList[position]

        holder?.getImageViewGrid()?.setBackgroundResource(item.smallResId)

        // Both strings are fetched by adapter position, so the manager's positions have to match
        // Picture's declaration order.
        val (size, percent) = savedGamesManager.getSizeAndPercentWithPosition(position)

        // The labels and their backdrop appear only when both strings are non-empty. Otherwise
        // both are cleared and made transparent, which also removes labels left over from a
        // recycled holder.
        if(size != "" && percent != "") {
            holder?.getTextViewSize()?.text = size
            holder?.getTextViewSize()?.setBackgroundResource(R.drawable.grid_size_back)

            holder?.getTextViewPercent()?.text = percent
            holder?.getTextViewPercent()?.setBackgroundResource(R.drawable.grid_size_back)
        } else {

            holder?.getTextViewSize()?.text = ""
            holder?.getTextViewSize()?.setBackgroundResource(R.drawable.transparent_background)
            holder?.getTextViewPercent()?.text = ""
            holder?.getTextViewPercent()?.setBackgroundResource(R.drawable.transparent_background)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): GridHolder {
        val view = layoutInflater.inflate(R.layout.grid_item, parent, false)
        val holder = GridHolder(context, view)

        holder.listener = object : GridHolder.OnClickListener {
            override fun onClick(position: Int) {

                // The position is passed on unchanged because GridHolder has already turned
                // NO_POSITION into 0.
                listener?.onGridItemClick(position)
            }
        }

        return holder
    }

}
