/*
 * Checks READ_EXTERNAL_STORAGE at runtime and, when it is missing, asks for it, first showing a
 * rationale dialog if the system says one is due. The answer reaches the activity's
 * permission-result callback with request code 123; the return value only says whether the
 * permission is held right now.
 */
package com.cat.jigsaw.util

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

import com.cat.jigsaw.R

object PermissionUtil {
    /**
     * Request code the activity must match in its permission-result callback.
     */
    val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    fun checkPermission(context: Context): Boolean {
        var hasPermission = true
        // Below Android M permissions are granted at install, so the method returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false
                // The context is cast to Activity, so a non-Activity context throws
                // ClassCastException.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    val alertBuilder = AlertDialog.Builder(context)
                    with(alertBuilder) {
                        setCancelable(true)
                        setTitle(context.getString(R.string.dialog_permission_title))
                        setMessage(context.getString(R.string.dialog_permission_message))
                        // The request fires only on the positive button; cancelling the dialog
                        // leaves it unrequested.
                        setPositiveButton(android.R.string.yes) { _, _ ->
                            ActivityCompat.requestPermissions(context,
                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
                        }
                    }
                    alertBuilder.create().show()

                } else {
                    ActivityCompat.requestPermissions(context,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
                }
            }
        }
        // Stays false while a request is pending, even if the user later grants it.
        return hasPermission
    }
}
