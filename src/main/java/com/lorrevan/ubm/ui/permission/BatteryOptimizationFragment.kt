/*
 * Battery-optimization page of the wizard: the grant counts as held when PowerManager reports that
 * the app ignores battery optimizations, and the request opens the system prompt for that
 * exemption. Below Android 6.0 both methods treat the exemption as already held.
 */
package com.lorrevan.ubm.ui.permission

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BatteryOptimizationFragment : AbstractPermissionFragment() {
    /**
     * When RomUtils reports that ROM, the label is refreshed once more a second after resuming, in
     * the view's lifecycle scope so the update is dropped if the view is destroyed first.
     */
    override fun onResume() {
        super.onResume()
        if (RomUtils.isXiaomi()) {
            viewLifecycleOwner.lifecycleScope.launch {
                delay(1000L)
                updateButtonText()
            }
        }
    }

    override fun getPermissionTabName(): String {
        return "电池优化"
    }

    override fun permissionTitle(): String {
        return "忽略电池优化"
    }

    override fun permissionDesc(): String {
        return "UBI需要忽略电池优化才能正常工作，请点击下方按钮，" +
                "并在弹出的对话框中点击 确定或者在跳转的页面打开忽略电池优化开关~~"
    }

    override fun permissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0才用, 才可以对电池进行优化
            return true
        }
        val pm = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!pm.isIgnoringBatteryOptimizations(requireContext().packageName)) {
            return false
        }
        return true
    }

    @SuppressLint("BatteryLife")
    override fun requestPermission(onGranted: () -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0才用, 才可以对电池进行优化
            return
        }
        // onGranted is not called here; the label updates through onResume once the user comes
        // back. Any failure to start the activity is only printed.
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:${requireContext().packageName}")
            //代码中,直接跳系统设置~
            requireContext().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
