/*
 * Holds one main menu ad: app package, market link and decoded icon.
 */
package com.cat.jigsaw.managers

import android.graphics.Bitmap

data class MainMenuAdItem (val packageName: String, val marketUrl: String, val icon: Bitmap)
