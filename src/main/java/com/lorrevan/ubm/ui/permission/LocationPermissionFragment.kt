/*
 * Location page of the wizard, which requests location in two stages through AndPermission: first
 * fine and coarse together, then background location if the system still reports it missing. The
 * grant check covers all three, so the page shows granted only when every one is held. The
 * callback from the base class runs only after a fresh check succeeds. A denial at either stage
 * shows a snackbar pointing to settings, and only while the fragment still has a view.
 */
package com.lorrevan.ubm.ui.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.lorrevan.ubm.R
import com.yanzhenjie.permission.AndPermission

class LocationPermissionFragment : AbstractPermissionFragment() {

    private val locationPermission = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    override fun getPermissionTabName(): String {
        return "位置权限"
    }

    override fun permissionTitle(): String {
        return "获取位置权限"
    }

    override fun permissionDesc(): String {
        return "UBI需要位置权限才能正常工作，请点击下方按钮，" +
                "并在弹出的对话框中点击 始终允许 ~~"
    }

    /**
     * Counts as granted only when fine, coarse and background location are all held; background
     * location exists from Android 10 on.
     */
    override fun permissionGranted(): Boolean {
        for (permission in locationPermission) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        // Background location is required as well
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Second stage: the grant is checked again through permissionGranted, so the callback fires
     * only if fine, coarse and background are all held at that point.
     */
    private fun requestBackgroundLocation(onGranted: () -> Unit) {
        AndPermission.with(activity)
            .runtime()
            .permission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            .rationale { _, _, executor -> executor.execute() }
            .onGranted { _ ->
                if (permissionGranted()) {
                    onGranted()
                }
            }
            .onDenied { _ -> view?.let { Snackbar.make(it, getText(R.string.go_to_setting), Snackbar.LENGTH_SHORT).show() } }
            .start()
    }

    override fun requestPermission(onGranted: () -> Unit) {
        // The rationale step continues the executor at once, so no explanation is shown before the
        // system dialog.
        AndPermission.with(activity)
            .runtime()
            .permission(*locationPermission)
            .rationale { _, _, executor -> executor.execute() }
            .onGranted { _ ->
                if (permissionGranted()) {
                    onGranted()
                } else {
                    requestBackgroundLocation(onGranted)
                }
            }
            .onDenied { _ -> view?.let { Snackbar.make(it, getText(R.string.go_to_setting), Snackbar.LENGTH_SHORT).show() } }
            .start()
    }
}
