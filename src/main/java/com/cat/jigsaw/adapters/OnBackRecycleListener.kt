/*
 * Callback through which BackAdapter reports the Background the user tapped.
 */
package com.cat.jigsaw.adapters

import com.cat.jigsaw.enums.Background

interface OnBackRecycleListener {

    fun onBackItemClick(background: Background)
}
