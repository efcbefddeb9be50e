/*
 * Checks the main-menu ad against a local HTTP server started for each test. The server serves a
 * package name, a store address and a PNG icon, and the JVM's http proxy properties route the
 * app's requests to it. A Fuel response interceptor signals when the answer arrives. Then one test
 * sees the ad shown with its scaled icon and opening the store address, and the other sees an ad
 * for the app's own package hidden.
 */
package com.cat.jigsaw

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.cat.jigsaw.views.AdContainer
import com.github.kittinunf.fuel.core.FuelManager
import gamesserver.startGamesServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** The main-menu ad, served by the games-server stand-in that the proxy setting points the app at. */
@RunWith(RobolectricTestRunner::class)
class MainMenuAdTest {

    private val storeUrl = "https://example.org/store/puzzle-game"

    @After
    fun clearProxy() {
        // Proxy properties are global to the JVM, so clearing them keeps later tests from going to
        // a server that has already stopped.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    /** Starts the app against a stand-in serving [packageName], and waits for the ad's answer. */
    private fun startAppWithAd(packageName: String): MainActivity {
        val icon = File.createTempFile("icon", ".png").apply { deleteOnExit() }
        // A real 16x16 PNG is written so the served icon can be decoded.
        ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", icon)
        // Port 0 lets the system choose a free port, which is read back for the proxy setting.
        val server = startGamesServer(0, packageName, storeUrl, icon.path)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
        val answered = CountDownLatch(1)
        // The interceptor is added to the shared FuelManager instance. It counts down and then
        // passes the response on unchanged.
        FuelManager.instance.addResponseInterceptor { next -> { request, response -> answered.countDown(); next(request, response) } }
        try {
            val activity = startApp()
            // Fails if no response comes within 10 seconds. The sleep and the idle then give real
            // time and looper time before the view is checked.
            assertTrue(answered.await(10, TimeUnit.SECONDS))
            Thread.sleep(300)
            idle(1000)
            return activity
        } finally {
            // The server is stopped in finally, so it stops even when the wait fails.
            server.stop(0)
        }
    }

    @Test
    fun servedAdShowsAndOpensItsStoreUrl() {
        val activity = startAppWithAd("com.example.puzzle")
        val adContainer = activity.findViewById<AdContainer>(R.id.adContainer)
        assertEquals(View.VISIBLE, adContainer.visibility)
        val icon = (activity.findViewById<ImageView>(R.id.imageViewAds).drawable as BitmapDrawable).bitmap
        // The served icon is shown at the _60sdp size in pixels.
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen._60sdp), icon.width)

        adContainer.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(storeUrl, intent.dataString)
    }

    @Test
    fun adForThisAppIsNotShown() {
        val activity = startAppWithAd("com.cat.jigsaw")
        // An ad naming the app's own package leaves the container GONE.
        assertEquals(View.GONE, activity.findViewById<AdContainer>(R.id.adContainer).visibility)
    }

}
