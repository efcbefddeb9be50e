/*
 * Starts MainActivity under Robolectric with one saved game already stored, then checks the first
 * main menu: the MainMenu fragment under its class-name tag, six preview images of one width, a
 * 61-item picture grid whose rows show saved size and percent, and four visible menu buttons.
 */
package com.cat.jigsaw

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.cat.jigsaw.adapters.GridRecycle
import com.cat.jigsaw.fragments.MainMenu
import com.cat.jigsaw.managers.SavedGamesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startShowsMainMenu() {
        // The save is written before the activity is built so that the grid reads it. Its key
        // names picture 1, so adapter position 1 shows "5x5" and "45%", while position 0, which
        // has no save, shows two empty texts.
        SavedGamesManager(RuntimeEnvironment.getApplication()).apply { addKey("PICTURES/1/HARD/5"); addPercent("PICTURES/1/HARD/5", 45) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work posted to the main looper during setup before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(activity.fragmentManager.findFragmentByTag(MainMenu::class.java.simpleName))
        val pieces = listOf(R.id.imageView0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5)
            .map { (activity.findViewById<ImageView>(it).drawable as BitmapDrawable).bitmap }
        // Counts the previews whose bitmap width equals _120sdp in whole pixels, and all six must
        // match.
        assertEquals(6, pieces.map { it.width }.filter { it == activity.resources.getDimension(R.dimen._120sdp).toInt() }.size)
        val grid = activity.findViewById<GridRecycle>(R.id.recyclerViewGrid)
        assertEquals(61, grid.adapter!!.itemCount)
        val texts = listOf(0, 1).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            .map { item -> listOf(R.id.textViewSize, R.id.textViewPercent).map { item.findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf(listOf("", ""), listOf("5x5", "45%")), texts)
        for (id in listOf(R.id.buttonYourPhoto, R.id.buttonSound, R.id.buttonSettings, R.id.buttonOurGames)) {
            assertEquals(View.VISIBLE, activity.findViewById<ImageButton>(id).visibility)
        }
    }
}
