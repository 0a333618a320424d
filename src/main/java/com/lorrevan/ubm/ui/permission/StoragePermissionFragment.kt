/*
 * Supplies the storage case of AbstractPermissionFragment: it checks read and write external
 * storage, requests them, and provides fixed tab, title and description text. permissionGranted
 * reports whether both are already held. requestPermission asks for them and calls the given
 * callback only when the request succeeds.
 */
package com.lorrevan.ubm.ui.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.lorrevan.ubm.R
import com.yanzhenjie.permission.AndPermission

class StoragePermissionFragment : AbstractPermissionFragment() {
    private val storagePermission = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Returns false at the first permission that is not granted. It needs an attached context,
     * because requireContext throws otherwise.
     */
    override fun permissionGranted(): Boolean {
        for (permission in storagePermission) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * The rationale step continues at once without explaining anything. A denial never calls
     * onGranted and only shows a short hint.
     */
    override fun requestPermission(onGranted: () -> Unit) {
        AndPermission
            .with(activity)
            .runtime()
            .permission(*storagePermission)
            .rationale { context, permissions, executor ->
                executor.execute()
            }.onGranted { permissions ->
                onGranted.invoke()
            }.onDenied { permissions ->
                view?.let {
                    // The hint appears only while the fragment still has a view; otherwise the
                    // denial passes silently.
                    Snackbar.make(
                        it,
                        getText(R.string.go_to_setting),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }.start()
    }

    override fun getPermissionTabName(): String {
        return "存储权限"
    }

    override fun permissionDesc(): String {
        return "UBI需要存储权限才能正常工作，请点击下方按钮，并在弹出的对话框中点击 始终允许 ~~"
    }

    override fun permissionTitle(): String {
        return "获取存储权限"
    }
}
