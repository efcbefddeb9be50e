package com.cat.jigsaw

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Starts MainActivity as Robolectric launches it, with the main menu shown. */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/** Runs the main looper's due tasks, after moving its clock ms ahead (delays, animations). */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Taps the view with this id, as a user would, and runs what the tap posted. */
fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }

/** Writes a blank width x height PNG to file, as a gallery or camera app would leave it. */
fun pngFile(width: Int, height: Int, file: File): File = file.also {
    it.parentFile.mkdirs()
    it.outputStream().use { out -> Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out) }
}

/** Taps the main grid's picture at position and waits out its click animation. */
fun MainActivity.tapPicture(position: Int) {
    findViewById<RecyclerView>(R.id.recyclerViewGrid).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle(300)
}

/** The drawable resource this view's background was made from. */
fun View.backgroundResId() = shadowOf(background).createdFromResId
