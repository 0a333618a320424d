/*
 * Static helpers that check and request location-related permissions from any Context, without a
 * fragment. The request runs in two steps, first the foreground pair and then background location.
 * It reports nothing back, so callers learn the outcome only by calling checkPermissionGranted
 * afterwards.
 */
package com.lorrevan.ubm.ui.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.yanzhenjie.permission.AndPermission

class PermissionWizard {

    @Keep
    companion object {

        internal val foregroundLocationPermission = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )

        internal val activityRecognitionPermission = arrayOf(
            Manifest.permission.ACTIVITY_RECOGNITION
        )

        /**
         * Four entries in this order: fine, coarse, background location, activity recognition.
         */
        internal val permissions = foregroundLocationPermission +
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) +
                activityRecognitionPermission

        private fun requestBackgroundLocation(context: Context) {
            AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                .rationale { _, _, executor -> executor.execute() }
                .onGranted { _ -> }
                .onDenied { _ -> }
                .start()
        }

        /**
         * False as soon as any single entry of the set is missing. Before Android 10 only the
         * foreground pair exists.
         */
        fun checkPermissionGranted(context: Context): Boolean {
            for (permission in permissions) {
                // Before Android 10 the loop skips background location and activity recognition;
                // for example, on Android 9 with fine and coarse granted the result is true.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && permission !in foregroundLocationPermission) continue
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        fun requestPermission(context: Context) {
            // Background location is asked for only after the foreground pair is granted, and a
            // denial at either step is silent.
            AndPermission.with(context)
                .runtime()
                .permission(*foregroundLocationPermission)
                .rationale { _, _, executor -> executor.execute() }
                .onGranted { _ -> requestBackgroundLocation(context) }
                .onDenied { _ -> }
                .start()
        }
    }
}
