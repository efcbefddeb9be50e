/*
 * Builds the puzzle list off the main thread through CreateList.create and hands the result back
 * on the main thread to OnLoadGameListener. The listener must be set before the task finishes, or
 * the result is discarded.
 */
package com.cat.jigsaw.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import com.cat.jigsaw.Param
import com.cat.jigsaw.Puzzle
import com.cat.jigsaw.createlist.CreateList

@SuppressLint("StaticFieldLeak")
class LoadGame(private val ctx: Context, private val param: Param, private val isRotate: Boolean) :
        AsyncTask<Void, Void, List<Puzzle>>() {

    var listener: OnLoadGameListener? = null

    override fun doInBackground(vararg params: Void?): List<Puzzle> =
            CreateList.create(ctx, param, isRotate)

    override fun onPostExecute(result: List<Puzzle>) {
        listener?.onPostExecute(result)
    }

    interface OnLoadGameListener {
        fun onPostExecute(puzzlesList: List<Puzzle>)
    }
}
