/*
 * Hosts every screen and dialog of the jigsaw game as fragments in one container and acts as the
 * listener that each fragment reports its button presses to. Screens replace one another by
 * popping the single back-stack entry before adding the next, while dialogs are added on top, so
 * at most two entries are on the back stack at once. The chosen picture travels through the shared
 * `param` object: a built-in picture from the main-menu grid, or a gallery or camera photo that is
 * scaled, optionally rotated and cropped to a square in `photoBitmap`. The game and photo-menu
 * fragments are reached back through the two listener fields, which stay null until set from
 * outside.
 */
package com.cat.jigsaw

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.cat.jigsaw.enums.Background
import com.cat.jigsaw.fragments.AbsDialogParent
import com.cat.jigsaw.fragments.CustomizeMenu
import com.cat.jigsaw.fragments.DialogRate
import com.cat.jigsaw.fragments.DialogRestartGame
import com.cat.jigsaw.fragments.DialogSettings
import com.cat.jigsaw.fragments.DialogWinner
import com.cat.jigsaw.fragments.MainMenu
import com.cat.jigsaw.fragments.PhotoMenu
import com.cat.jigsaw.fragments.StartPortraitGame
import com.cat.jigsaw.managers.AdManager
import com.cat.jigsaw.managers.BackManager
import com.cat.jigsaw.managers.PicturesManager
import com.cat.jigsaw.managers.SavedGamesManager
import com.cat.jigsaw.managers.Sound
import com.cat.jigsaw.managers.SoundManager
import com.cat.jigsaw.util.PermissionUtil
import com.cat.jigsaw.views.Flag

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : AppCompatActivity(),
    MainMenu.OnMainMenuListener,
    PhotoMenu.OnPhotoMenuListener,
    CustomizeMenu.OnCustomizeMenuListener,
    AbsDialogParent.OnAbsDialogParentListener,
    StartPortraitGame.OnStartGameListener,
    DialogWinner.OnDialogWinnerListener,
    DialogSettings.OnDialogSettingsListener,
    DialogRestartGame.OnDialogRestartGameListener,
    DialogRate.OnDialogRateListener {

    /**
     * Lazy delegates read `applicationContext` on first use, so these managers must not be touched
     * before the activity is attached to its context.
     */
    private val picturesManager by lazy { PicturesManager(applicationContext) }
    val soundManager by lazy { SoundManager(applicationContext) }
    val savedGamesManager by lazy { SavedGamesManager(applicationContext) }
    private val adManager by lazy { AdManager(applicationContext) }
    private val backManager by lazy { BackManager(applicationContext) }
    /**
     * Shared game state: `photoPuzzle` tells whether a user photo was chosen, and `bitmap` holds
     * the square picture the puzzle is built from.
     */
    val param by lazy { Param(applicationContext) }

    /**
     * Working photo in the photo menu; it is replaced after each load or rotation and reset once a
     * crop is taken.
     */
    var photoBitmap: Bitmap = 512.defaultBitmap()
    private var uriCamera: Uri = Uri.EMPTY
    private var fileCamera: File? = null
    /**
     * Request codes for `onActivityResult`; the gallery uses 1 and the camera uses 0.
     */
    private val selectFile = 1
    private var selectCamera = 0
    private val mainMenu: MainMenu = MainMenu()
    private val photoMenu: PhotoMenu = PhotoMenu()
    private val customizeMenu: CustomizeMenu = CustomizeMenu()
    private val startPortraitGame: StartPortraitGame = StartPortraitGame()
    private val dialogSettings: DialogSettings = DialogSettings()
    private val dialogWinner: DialogWinner = DialogWinner()
    private val dialogRestartGame: DialogRestartGame = DialogRestartGame()
    private val dialogRate: DialogRate = DialogRate()
    var onPhotoMenuUpdateListener: OnPhotoMenuUpdateListener? = null
    var onGameListener: OnGameListener? = null
    var isRotatePuzzle = false
    /**
     * Set from the ad manager's return value whenever an ad is requested in `addFragment` or
     * `onBackPressed`.
     */
    var isShowBlackScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The returned Boolean is ignored here; the check is repeated before every gallery, camera
        // or save action.
        PermissionUtil.checkPermission(this)
        findViewById<View>(R.id.mainLayout)
            .setBackgroundResource(backManager.currentBack.bigResId)
        adManager.init()
        addFragment(mainMenu)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PermissionUtil.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // Only the first grant result is checked, because a single permission is requested
            // under this code.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showMessage(getString(R.string.toast_permission_added))
            } else {
                showMessage(getString(R.string.dialog_permission_title))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == selectFile && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // `data.data` may be null if the picker returns no URI.
                createBitmapFromGalleryOrCamera(data.data)
            }
        } else if (requestCode == selectCamera && resultCode == Activity.RESULT_OK) {
            createBitmapFromGalleryOrCamera(uriCamera)
            // The photo is decoded into a bitmap before the temporary capture file is deleted.
            // Deleting it first would leave `uriCamera` pointing at nothing.
            if (fileCamera != null) {
                fileCamera!!.delete()
            }
        }
    }

    private fun showMessage(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onButtonPhotoClickMainMenu() {
        soundManager.playSound(Sound.BUTTON_CLICK)
        addFragment(photoMenu)
    }

    override fun onButtonSettingsClickMainMenu() {
        soundManager.playSound(Sound.BUTTON_CLICK)
        addDialogFragment(dialogSettings)
    }

    override fun onButtonOurGamesClickMainMenu() {
        soundManager.playSound(Sound.BUTTON_CLICK)
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(LINK_TO_ALL_APPS)
            startActivity(intent)
        } catch (e: Exception) { }
    }

    override fun onGridItemClickMainMenu(position: Int) {
        soundManager.playSound(Sound.BUTTON_CLICK)
        param.photoPuzzle = false
        param.pictureNumber = position
        // A built-in picture is passed directly to the customize menu, so it skips the rotate and
        // crop steps used for photos.
        param.bitmap = picturesManager.getCategoryBitmap(position)
        addFragment(customizeMenu)
    }

    override fun onButtonStartGalleryPhotoMenu() {
        if (PermissionUtil.checkPermission(this)) {
            try {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, selectFile)
            } catch (e: ActivityNotFoundException) { }

        }
    }

    override fun onButtonStartCameraPhotoMenu() {
        if (PermissionUtil.checkPermission(this)) {
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            fileCamera = getEmptyFile()
            // Above API level M, the file is shared with the camera app through the FileProvider
            // authority, with read permission granted on the intent. Otherwise a plain file URI is
            // passed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                captureIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                uriCamera = FileProvider.getUriForFile(
                    this,
                    "com.cat.jigsaw.fileProvider",
                    fileCamera!!
                )
            } else {
                uriCamera = Uri.fromFile(fileCamera)
            }
            // The camera writes the full-size image to this URI; `onActivityResult` then decodes
            // it from `uriCamera` rather than from the result intent.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriCamera)
            try {
                startActivityForResult(captureIntent, selectCamera)
            } catch (e: ActivityNotFoundException) { }
        }
    }

    override fun onButtonRotatePhotoMenu() {
        // Rotation and cropping only apply to a loaded photo; `photoPuzzle` is expected to be set
        // when one is loaded.
        if (!param.photoPuzzle) {
            showMessage(getString(R.string.error_choosing_picture))
        } else {
            val w = photoBitmap.width
            val h = photoBitmap.height
            // The target swaps width and height. With a 90-degree rotation, source point (x, y)
            // lands at (−y, x), so the post-translation by h moves it to (h−y, x), inside the h×w
            // target. For example, a 512×800 photo becomes 800×512.
            val resultBitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)

            val matrix = Matrix()
            matrix.setRotate(Const.DEGREES_90)
            matrix.postTranslate(h.toFloat(), 0f)
            canvas.drawBitmap(photoBitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG))

            photoBitmap = resultBitmap
            onPhotoMenuUpdateListener?.setBitmapFromGalleryOrCamera(photoBitmap)
        }
    }

    override fun onButtonStartPhotoMenu(flag: Flag, dX: Float, dY: Float, scaleFactor: Float) {
        if (!param.photoPuzzle) {
            showMessage(getString(R.string.error_choosing_picture))
        } else {
            val size: Int
            val l: Float
            val t: Float
            // A VERTICAL photo is taller than wide, so the square side is its width and only the
            // vertical offset matters; otherwise the side is the height and only the horizontal
            // offset matters. Dividing by `scaleFactor` converts the on-screen drag offset into
            // bitmap pixels. Example: a 512×800 photo with dY = 200 and scaleFactor = 2 gives t =
            // 100, keeping rows 100–611.
            if (flag == Flag.VERTICAL) {
                size = photoBitmap.width
                l = 0f
                t = dY / scaleFactor
            } else {
                size = photoBitmap.height
                l = dX / scaleFactor
                t = 0f
            }

            val targetBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(targetBitmap)
            val path = Path()
            path.addRect(0F, 0F, size.toFloat(), size.toFloat(), Path.Direction.CCW)
            // The clip limits drawing to the size×size square, and drawing at (−l, −t) shifts the
            // chosen region into it.
            canvas.clipPath(path)
            canvas.drawBitmap(photoBitmap, -l, -t, Paint(Paint.ANTI_ALIAS_FLAG))
            param.bitmap = targetBitmap

            // Reset so that the next visit to the photo menu starts from a fresh bitmap.
            photoBitmap = 512.defaultBitmap()

            addFragment(customizeMenu)
        }
    }

    override fun onButtonStartClickCustomizeMenu() {
        addFragment(startPortraitGame)
    }

    override fun onButtonSettingsClickStartGame() {
        addDialogFragment(dialogSettings)
    }

    override fun onButtonRestartClickStartGame() {
        addDialogFragment(dialogRestartGame)
    }

    override fun onDialogWinnerStartStartGame() {
        addDialogFragment(dialogWinner)
    }

    override fun onButtonExitClickDialog() {
        soundManager.playSound(Sound.BUTTON_CLICK)
        // Closes the top entry, which is the open dialog.
        fragmentManager.popBackStack()
    }

    override fun onStartDialogRateDialogWinner() {
        addDialogFragment(dialogRate)
    }

    override fun onButtonSaveImageClickDialogWinner() {
        soundManager.playSound(Sound.BUTTON_CLICK)
        if (PermissionUtil.checkPermission(this)) {
            // A null path means writing the file failed, and no message is shown in that case.
            val path = saveImageToGallery(param.bitmap)
            if (path != null) {
                // The media-scanner broadcast makes the new file appear in the device gallery.
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                mediaScanIntent.data = Uri.fromFile(File(path))
                sendBroadcast(mediaScanIntent)
                showMessage("Successful!")
            }
        }
    }

    override fun onButtonRateClickDialogSettings() {
        soundManager.playSound(Sound.BUTTON_CLICK)
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(LINK_TO_THIS_APP)
            startActivity(intent)
        } catch (e: Exception) { }
    }

    override fun onBackItemClickDialogSettings(background: Background) {
        soundManager.playSound(Sound.BUTTON_CLICK)
        findViewById<View>(R.id.mainLayout)
            .setBackgroundResource(background.bigResId)
        backManager.currentBack = background
    }

    override fun onButtonNoClickDialogRestartGame() {
        fragmentManager.popBackStack()
    }

    override fun onButtonRestartClickDialogRestartGame() {
        // The game is told to restart before the dialog closes.
        onGameListener?.onRestartGame()
        fragmentManager.popBackStack()
    }

    override fun onButtonRateClickDialogRate() {
        soundManager.playSound(Sound.BUTTON_CLICK)
        // The rate dialog is closed before the store page opens, so it is gone when the user comes
        // back.
        fragmentManager.popBackStack()
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(LINK_TO_THIS_APP)
            startActivity(intent)
        } catch (e: Exception) { }
    }

    @SuppressLint("SimpleDateFormat")
    private fun saveImageToGallery(bitmap: Bitmap): String? {
        // The file name is the current time down to the second, saved in the external storage
        // root.
        val now = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
        val path = Environment.getExternalStorageDirectory()
        val file = File(path, "$now.jpeg")
        return try {
            // JPEG quality 100; `use` closes the stream even if `compress` throws.
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Scales the photo so its shorter side is 512 px, keeping the aspect ratio with integer
     * division. Example: 3000×4000 becomes 512×682, since 4000·512/3000 = 682.
     */
    private fun createBitmapFromGalleryOrCamera(uriResult: Uri) {
        val bitmap = getBitmapFromUri(uriResult)
        if (bitmap != null) {
            val width = bitmap.width
            val height = bitmap.height
            val size = 512
            val dstBitmap: Bitmap
            // Scale so that the shorter side becomes the target size
            if (width < height) {
                dstBitmap = Bitmap.createScaledBitmap(bitmap,
                    size,
                    height * size / width, true
                )
            } else {
                dstBitmap = Bitmap.createScaledBitmap(bitmap,
                    width * size / height,
                    size, true
                )
            }
            // The photo menu shows the new image, and `photoBitmap` keeps it for rotation and
            // cropping.
            onPhotoMenuUpdateListener?.setBitmapFromGalleryOrCamera(dstBitmap)
            photoBitmap = dstBitmap
        } else {
            showMessage(getString(R.string.error_file_not_found))
        }
    }

    /**
     * Switches screens. The tag is the class's simple name, so a screen already added or still
     * registered under its tag is not added twice. Popping the current entry first leaves only the
     * new screen on the back stack. Only the customize menu can trigger an ad, and `onBackPressed`
     * suppresses that ad by passing false.
     */
    private fun addFragment(fragment: Fragment, isShowCustomizeAd: Boolean = true) {
        val fragmentName = fragment.javaClass.simpleName
        if (!fragment.isAdded && fragmentManager.findFragmentByTag(fragmentName) == null) {
            if (fragmentManager.backStackEntryCount != 0) {
                fragmentManager.popBackStack()
            }
            if (fragmentName == customizeMenu::class.java.simpleName && isShowCustomizeAd) {
                isShowBlackScreen = adManager.showCustomizeAd()
            }
            commitFragment(fragment, fragmentName)
        }
    }

    /**
     * Unlike `addFragment`, nothing is popped, so the dialog stacks over the current screen and
     * the back-stack count becomes 2.
     */
    private fun addDialogFragment(fragment: Fragment) {
        val name = fragment.javaClass.simpleName
        if (!fragment.isAdded && fragmentManager.findFragmentByTag(name) == null) {
            commitFragment(fragment, name)
        }
    }

    /**
     * Each add is recorded on the back stack, so `popBackStack` undoes it; any exception from the
     * transaction is discarded and the screen stays unchanged.
     */
    private fun commitFragment(fragment: Fragment, name: String) {
        try {
            fragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, name)
                .addToBackStack(null)
                .commit()
        } catch (e: Exception) { }
    }

    override fun onBackPressed() {
        // More than one entry means a dialog is open over a screen, so only the dialog closes.
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else if (fragmentManager.findFragmentByTag(startPortraitGame::class.java.simpleName) != null) {
            onGameListener?.onBackPressed()
            isShowBlackScreen = adManager.showStartAd()
            addFragment(customizeMenu, false)
        } else if (fragmentManager.backStackEntryCount == 1) {
            // On the main menu, back closes the app; from any other single screen it returns to
            // the main menu.
            if (fragmentManager.findFragmentByTag(mainMenu::class.java.simpleName) != null) {
                finish()
            } else {
                addFragment(mainMenu)
            }
        }
    }

    /**
     * Lets the activity push a newly loaded or rotated photo to the photo menu.
     */
    interface OnPhotoMenuUpdateListener {
        fun setBitmapFromGalleryOrCamera(bitmap: Bitmap)
    }

    /**
     * Lets the activity forward back presses and confirmed restarts to the running game.
     */
    interface OnGameListener {
        fun onBackPressed()
        fun onRestartGame()
    }
}
