/*
 * Provides extension helpers that turn puzzle parameters into slash-separated keys and back,
 * create bitmaps and load them from files and content URIs, and read and write typed values and
 * string lists in one private shared-preferences file. A saved bitmap goes to a timestamped PNG
 * file, and the helper returns that file's absolute path. A stored list is a count plus one
 * indexed entry per item, and the list reader relies on that count.
 */
package com.cat.jigsaw

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment

import com.cat.jigsaw.enums.Category
import com.cat.jigsaw.enums.Level

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

fun Param.getKey(): String {
    // Builds category/number/level/size from each part's toString, which is the format parseKey
    // splits on.
    return "$category/$pictureNumber/$level/$puzzleSize"
}

fun Context.parseKey(key: String): Param {
    // The key must yield at least four parts or the indexing below throws. Parts that don't match
    // or aren't numeric fall back to defaults, so 'X/abc/Y/6' gives PICTURES, 0, MEDIUM and size
    // 6.
    val strings = key.split("/")

    var category: Category? = null
    for (c in Category.values()) {
        if (strings[0] == c.toString()) {
            category = c
            break
        }
    }
    if (category == null) {
        category = Category.PICTURES
    }


    var number = 0
    try {
        number = strings[1].toInt()
    } catch (e: NumberFormatException) {
    }

    var level: Level? = null
    for (l in Level.values()) {
        if (strings[2] == l.toString()) {
            level = l
            break
        }
    }
    if (level == null) {
        level = Level.MEDIUM
    }

    var size = 2
    try {
        size = strings[3].toInt()
    } catch (e: NumberFormatException) {
    }

    val param = Param(applicationContext)

    param.category = category

    param.pictureNumber = number

    param.level = level

    // This is set last through its setter, which recomputes cellSize and halfCellSize for the new
    // size.
    param.puzzleSize = size

    return param
}

fun Int.defaultBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(this, this, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)

    canvas.drawColor(Color.WHITE)

    return bitmap
}

@SuppressLint("SimpleDateFormat")
fun Context.getEmptyFile(): File {
    // The timestamp has one-second resolution, so two calls within the same second name the same
    // file.
    val timeStamp: String = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
    return File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$timeStamp.png")
}

fun Context.getBitmapFromUri(uri: Uri): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        // This yields null when the URI can't be opened or the stream doesn't decode to a bitmap.
        bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
    } catch (e: FileNotFoundException) {
    }

    return bitmap
}

fun Context.getPathFromBitmap(bitmap: Bitmap): String? {
    var path: String? = null
    val file = getEmptyFile()
    try {
        // PNG is lossless, so the quality value of 100 has no effect. Any IOException leaves the
        // path null.
        FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
        path = file.absolutePath
    } catch (e: IOException) {
    }

    return path
}

fun String.getBitmapFromPath(): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        val file = File(this)
        bitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
    } catch (e: FileNotFoundException) {
    }

    return bitmap
}

fun Context.getPref(): SharedPreferences {
    return getSharedPreferences(Const.PREF, Context.MODE_PRIVATE)
}

fun <T> Context.putPref(key: String, value: T) {
    val editor = getPref().edit()
    // Only Boolean, Int, String and Float values are stored. Any other type still applies an empty
    // edit.
    if (value is Boolean) {
        editor.putBoolean(key, value)
    }
    if (value is Int) {
        editor.putInt(key, value)
    }
    if (value is String) {
        editor.putString(key, value)
    }
    if (value is Float) {
        editor.putFloat(key, value)
    }
    editor.apply()
}

fun <T> Context.getPref(key: String, defValue: T): T {
    return with(getPref()) {
        // The default's runtime type picks the getter. For an unsupported type, the default is
        // returned without reading anything.
        when (defValue) {
            is Boolean -> getBoolean(key, defValue) as T
            is Int -> getInt(key, defValue) as T
            is String -> getString(key, defValue) as T
            is Float -> getFloat(key, defValue) as T
            else -> defValue
        }
    }

}

fun Context.removePref(key: String) {
    val editor = getPref().edit()
    editor.remove(key)
    editor.apply()
}

fun Context.saveListPref(key: String, list: List<String>) {
    val editor = getPref().edit()
    // The count goes under the key itself and each item under the key plus its index, so 'k' gets
    // 'k0', 'k1'. Entries beyond a shorter new list remain stored but are never read.
    editor.putInt(key, list.size)

    for (i in list.indices) {
        editor.putString(key + i, list[i])
    }
    editor.apply()
}

fun Context.getListPref(key: String): List<String> {
    val prefs = getPref()

    val size = prefs.getInt(key, 0)

    if (size == 0) return ArrayList()

    val list = ArrayList<String>()

    for (i in 0 until size) {
        // A missing item reads back as an empty string.
        val value = prefs.getString(key + i, "") ?: ""
        list.add(value)
    }
    return list.toMutableList()
}

//screen
fun Context.getWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.getHeight(): Int {
    return resources.displayMetrics.heightPixels
}
