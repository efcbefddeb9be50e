/*
 * Builds the puzzle list by giving a ListBuilderPuzzle, made from the context, param and rotation
 * flag, to a DirectorPuzzle, which drives it through constructList.
 */
package com.cat.jigsaw.createlist

import android.content.Context
import com.cat.jigsaw.Param
import com.cat.jigsaw.Puzzle
import com.cat.jigsaw.createlist.listbuilder.DirectorPuzzle
import com.cat.jigsaw.createlist.listbuilder.ListBuilderPuzzle

/*
 *  Builder pattern (Singleton)
 *  Create puzzle list
 *  DirectorPuzzle.constructList() create puzzle list
 */
object CreateList {
  fun create(context: Context, param: Param, isRotate: Boolean): MutableList<Puzzle> {
    val director = DirectorPuzzle()
    val builder = ListBuilderPuzzle(context, param, isRotate)
    director.abstractBuilder = builder
    director.constructList()
    // The builder's list is copied into a new mutable list for the caller.
    return builder.list.toMutableList()
  }
}
