package com.lorrevan.ubm.ui.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import v4.b_2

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
         * Full set for checkPermissionGranted: fine, coarse and background location plus activity
         * recognition.
         */
        internal val permissions = foregroundLocationPermission +
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) +
                activityRecognitionPermission

        /**
         * Outcomes are ignored; callers learn the state by calling checkPermissionGranted.
         */
        private fun requestBackgroundLocation(context: Context) {
            b_2.d(context)
                .a()
                .a(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                .d { _, _, executor -> executor.execute() }
                .e { _ -> }
                .c { _ -> }
                .start()
        }

        /**
         * False as soon as any single entry of the set is missing.
         */
        fun checkPermissionGranted(context: Context): Boolean {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        /**
         * Background location is requested only from the foreground request's handler, as a
         * separate request.
         */
        fun requestPermission(context: Context) {
            b_2.d(context)
                .a()
                .a(*foregroundLocationPermission)
                .d { _, _, executor -> executor.execute() }
                .e { _ -> requestBackgroundLocation(context) }
                .c { _ -> }
                .start()
        }
    }
}
