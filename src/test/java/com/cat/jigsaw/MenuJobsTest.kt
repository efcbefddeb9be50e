/*
 * Drives the menus of MainActivity under Robolectric. It covers the sound toggle and its
 * persistence, the store links, choosing a background in settings, loading a gallery or camera
 * photo for a photo puzzle, back navigation and the permission result toasts. Intents the app
 * starts are read from the activity's shadow, and results are fed back with receiveResult, so no
 * other app is needed.
 */
package com.cat.jigsaw

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.cat.jigsaw.fragments.CustomizeMenu
import com.cat.jigsaw.fragments.DialogSettings
import com.cat.jigsaw.fragments.MainMenu
import com.cat.jigsaw.fragments.PhotoMenu
import com.cat.jigsaw.fragments.StartPortraitGame
import com.cat.jigsaw.util.PermissionUtil
import com.cat.jigsaw.views.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {

    /**
     * A screen counts as shown when a fragment is tagged with its class simple name.
     */
    private fun MainActivity.shown(screen: Class<*>) = fragmentManager.findFragmentByTag(screen.simpleName) != null

    @Test
    fun soundButtonTurnsSoundOffAndOnAndKeepsIt() {
        val activity = startApp()
        activity.tap(R.id.buttonSound)
        assertFalse(activity.soundManager.soundVolume)
        assertEquals(R.drawable.sound_off, activity.findViewById<View>(R.id.buttonSound).backgroundResId())
        // A second launch reads the stored setting, so sound stays off across starts.
        assertEquals(R.drawable.sound_off, startApp().findViewById<View>(R.id.buttonSound).backgroundResId())
        activity.tap(R.id.buttonSound)
        assertEquals(R.drawable.sound_on, activity.findViewById<View>(R.id.buttonSound).backgroundResId())
        assertTrue(startApp().soundManager.soundVolume)
    }

    @Test
    fun ourGamesOpensDeveloperStorePage() {
        val activity = startApp()
        activity.tap(R.id.buttonOurGames)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(LINK_TO_ALL_APPS), intent.data)
    }

    @Test
    fun settingsDialogPicksBackgroundRatesAndExits() {
        val activity = startApp()
        activity.tap(R.id.buttonSettings)
        val backs = activity.findViewById<RecyclerView>(R.id.backRecyclerView)
        // Picking background 2 sets it on mainLayout, and a new launch shows it too, so the choice
        // is stored.
        backs.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.imageViewBackground).performClick()
        assertEquals(R.drawable.big_background_2, activity.findViewById<View>(R.id.mainLayout).backgroundResId())
        assertEquals(R.drawable.big_background_2, startApp().findViewById<View>(R.id.mainLayout).backgroundResId())
        activity.tap(R.id.imageViewStars)
        assertEquals(Uri.parse(LINK_TO_THIS_APP), shadowOf(activity).nextStartedActivity.data)
        activity.tap(R.id.buttonExit)
        assertFalse(activity.shown(DialogSettings::class.java))
        assertTrue(activity.shown(MainMenu::class.java))
    }

    @Test
    fun galleryPhotoIsScaledRotatedCroppedAndPlayedWithoutSaving() {
        // Runs AsyncTask jobs inline, so photo decoding finishes within each tap.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val activity = startApp()
        activity.tap(R.id.buttonYourPhoto)
        assertTrue(activity.shown(PhotoMenu::class.java))
        activity.tap(R.id.buttonRotate)
        // With no photo chosen, Rotate and Start both show the error toast. The toast record is
        // reset between them so that the second check sees a new toast.
        assertEquals(activity.getString(R.string.error_choosing_picture), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        activity.tap(R.id.buttonStart)
        assertEquals(activity.getString(R.string.error_choosing_picture), ShadowToast.getTextOfLatestToast())

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.tap(R.id.buttonStartGallery)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // A picked file that does not exist shows the file-not-found toast.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File("/missing.png"))))
        assertEquals(activity.getString(R.string.error_file_not_found), ShadowToast.getTextOfLatestToast())
        val photo = Uri.fromFile(pngFile(600, 900, File(activity.filesDir, "photo.png")))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        // The shorter side is scaled to 512: 600x900 times 512/600 gives 512x768.
        assertEquals(listOf(512, 768), listOf(activity.photoBitmap.width, activity.photoBitmap.height))
        val rectangle = activity.findViewById<PhotoView>(R.id.photoView).photoRectangle
        // The on-screen rectangle holds the photo scaled by scaleFactor, within one pixel.
        assertEquals(512f * rectangle.scaleFactor, rectangle.bitmap.width.toFloat(), 1f)

        activity.tap(R.id.buttonRotate)
        // Rotating swaps width and height, and the second rotate turns the photo back.
        assertEquals(listOf(768, 512), listOf(activity.photoBitmap.width, activity.photoBitmap.height))
        activity.tap(R.id.buttonRotate)
        val photoView = activity.findViewById<PhotoView>(R.id.photoView)
        photoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 0f, 0))
        photoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50f, 1000f, 0))
        // A 1000 px drag down is clamped: dy stops at 250 minus the rectangle bitmap's height.
        assertEquals(250f - rectangle.bitmap.height, rectangle.dy)

        activity.tap(R.id.buttonStart)
        assertTrue(activity.shown(CustomizeMenu::class.java))
        // Start crops the photo to a 512x512 square.
        assertEquals(listOf(512, 512), listOf(activity.param.bitmap.width, activity.param.bitmap.height))
        activity.tap(R.id.buttonStart)
        idle(100)
        assertFalse(activity.findViewById<View>(R.id.relativeLayoutAnim).isClickable)
        activity.onBackPressed()
        idle()
        assertTrue(activity.shown(CustomizeMenu::class.java))
        // Going back from a photo game stores no save and clears photoPuzzle.
        assertTrue(activity.savedGamesManager.getSavedGamesList().isEmpty())
        assertFalse(activity.param.photoPuzzle)
    }

    @Test
    fun cameraPhotoIsReadBackFromFileProviderUri() {
        val activity = startApp()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.tap(R.id.buttonYourPhoto)
        activity.tap(R.id.buttonStartCamera)
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The capture writes to a FileProvider URI under the app's authority. The test plays the
        // camera by writing a PNG at that file name in the external Pictures directory.
        val uri = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.cat.jigsaw.fileProvider", uri.authority)
        val file = pngFile(1000, 800, File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!))
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        // Result data is null, and the photo is read back from that file: 1000x800 times 512/800
        // gives 640x512.
        assertEquals(listOf(640, 512), listOf(activity.photoBitmap.width, activity.photoBitmap.height))
        assertTrue(activity.param.photoPuzzle)
        // The captured file is deleted once it has been read.
        assertFalse(file.exists())
        // Robolectric now fails any started intent that no activity resolves. Starting the camera
        // again then cannot leave the photo screen.
        shadowOf(activity.application).checkActivities(true)
        activity.tap(R.id.buttonStartCamera)
        assertTrue(activity.shown(PhotoMenu::class.java))
    }

    @Test
    fun backClosesDialogThenScreensThenApp() {
        val activity = startApp()
        activity.tap(R.id.buttonYourPhoto)
        activity.onBackPressed()
        idle()
        // Back closes the photo menu.
        assertTrue(activity.shown(MainMenu::class.java))
        activity.tapPicture(0)
        assertTrue(activity.shown(CustomizeMenu::class.java))
        activity.onBackPressed()
        idle()
        // Back closes the customize screen.
        assertTrue(activity.shown(MainMenu::class.java))
        activity.tap(R.id.buttonSettings)
        activity.onBackPressed()
        idle()
        // Back closes the settings dialog but not the app.
        assertFalse(activity.shown(DialogSettings::class.java))
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        // Back from the bare main menu finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun permissionAnswerShowsToast() {
        val activity = startApp()
        val code = PermissionUtil.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(code, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(activity.getString(R.string.toast_permission_added), ShadowToast.getTextOfLatestToast())
        activity.onRequestPermissionsResult(code, permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial shows the dialog_permission_title text as a toast.
        assertEquals(activity.getString(R.string.dialog_permission_title), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        activity.onRequestPermissionsResult(code, permissions, intArrayOf())
        // An empty result array is treated like a denial. The toast record is reset first so that
        // the check sees a new toast.
        assertEquals(activity.getString(R.string.dialog_permission_title), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customizeAdAndStartAdPlayOverlay() {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val activity = startApp()
        activity.tapPicture(4)
        assertTrue(activity.shown(CustomizeMenu::class.java))
        // The customize screen runs exactly one animation on the before-ads image.
        assertEquals(1, shadowOf(activity.findViewById<ImageView>(R.id.imageViewBeforeAds)).animations.size)
        activity.tap(R.id.buttonStart)
        idle(100)
        assertTrue(activity.shown(StartPortraitGame::class.java))
        activity.onBackPressed()
        idle()
        assertTrue(activity.shown(CustomizeMenu::class.java))
        // After a game and back, that image still has exactly one animation.
        assertEquals(1, shadowOf(activity.findViewById<ImageView>(R.id.imageViewBeforeAds)).animations.size)
    }
}
