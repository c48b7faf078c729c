package com.example.aiphotoenhancer.boostart.utils.service

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Only asks below API 29. The answer arrives later through the activity's
 * onRequestPermissionsResult, carrying requestCode (default 1001).
 */
fun newChapterRequestWriteStoragePermission(activity: Activity, requestCode: Int = 1001) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        val isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

        if (!isGranted) {
            // Asynchronous: this returns before the user responds, so the permission may still be
            // missing afterwards.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(permission),
                requestCode
            )
        } else {
            Log.d("Permission", "WRITE_EXTERNAL_STORAGE already granted.")
        }
    } else {
        // Android 10+: the permission is not requested
        Log.d("Permission", "No need to request storage permission on Android 10+.")
    }
}
