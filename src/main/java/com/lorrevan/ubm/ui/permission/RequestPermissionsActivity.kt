/*
 * Walks the user through the location setup in a fixed order and reports one yes-or-no answer.
 * First it checks that GPS is on. Next it asks for the foreground location and
 * activity-recognition permissions, then for background location, and finally it offers to lift
 * battery optimization. Each step that leaves the app, such as location settings, the app details
 * page or the battery prompt, returns through a launcher that is registered in onCreate. That
 * result callback decides the next step. Every path ends in sendResultAndFinish, which posts a
 * PermissionResultEvent and closes the activity.
 */
package com.lorrevan.ubm.ui.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ProcessUtils
import com.lorrevan.ubm.R
import event.PermissionResultEvent
import utils.LocationUtils
import com.yanzhenjie.permission.AndPermission

class RequestPermissionsActivity : AppCompatActivity() {
    private lateinit var batteryOptimizationLauncher: ActivityResultLauncher<Intent>
    private lateinit var locationLauncher: ActivityResultLauncher<Intent>
    private lateinit var openGPSLauncher: ActivityResultLauncher<Intent>
    // Until background location has been asked for, a return from the app details page checks
    // only the foreground permissions and then asks for it.
    private var backgroundLocationRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)

        // The three launchers are registered in onCreate because the Activity Result API requires
        // registration before the activity is started; each callback continues the flow where the
        // matching settings screen left it.
        batteryOptimizationLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback {
                    onDisableBatteryOptimizationResult(it)
                })

        locationLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback {
                    onOpenSettingForLocationPermissionResult(it)
                })

        openGPSLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback {
                    onOpenGPSResult(it)
                })

        //先前置判断GPS是否打开
        if (LocationUtils.isGpsEnabled(this)) {
            // The success chain goes from the foreground permissions to background location and
            // then to the battery check. Any denial along that chain reports false.
            requestPermissions(this, {
                checkBatteryOptimization()
            }, {
                sendResultAndFinish(false)
            })
        } else {
            showOpenGPSDialog()
        }
    }

    //电池优化会影响后台运行。
    private fun checkBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBatteryOptimizationDisabled(this)) {
                sendResultAndFinish(true)
            } else {
                // No paths from here report false. Every branch of the battery step, including
                // allowing, refusing, dismissing and a failed launch, ends with true, so battery
                // optimization never decides the result.
                AlertDialog.Builder(this).apply {
                    setMessage(R.string.disable_battery_optimization_rationale)
                    setPositiveButton(
                        R.string.goto_setting
                    ) { _, _ -> disableBatteryOptimization() }
                    setOnCancelListener { sendResultAndFinish(true) }
                }.show()
            }
        } else {
            //小于M的版本。一直关闭状态。
            sendResultAndFinish(true)
        }
    }

    private fun disableBatteryOptimization() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            // The package URI tells the system prompt which app to exempt.
            intent.data = Uri.parse("package:$packageName")
            // launch throws ActivityNotFoundException when no screen handles this action; the
            // caller is then answered as if the prompt were dismissed.
            batteryOptimizationLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            sendResultAndFinish(true)
        }
    }

    private fun isBatteryOptimizationDisabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        // 使用 PowerManager 查看当前 App 是否已加入系统电池优化的白名单中
        val powerManager = context.getSystemService(POWER_SERVICE) as PowerManager
        // This returns true when the app is already on the battery-optimization whitelist, so the
        // dialog is skipped.
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * The result code is ignored, and the answer is true whether or not the user granted the
     * exemption.
     */
    private fun onDisableBatteryOptimizationResult(result: ActivityResult) {
        sendResultAndFinish(true)
    }

    private fun onOpenGPSResult(result: ActivityResult) {
        // The settings screen's result code is ignored. The GPS state is read again, and if GPS is
        // still off the request fails with no second prompt.
        if (LocationUtils.isGpsEnabled(this)) {
            requestPermissions(this, {
                checkBatteryOptimization()
            }, {
                sendResultAndFinish(false)
            })
        } else {
            sendResultAndFinish(false)
        }
    }

    private fun onOpenSettingForLocationPermissionResult(result: ActivityResult) {
        //是否授权了定位权限。
        var locationPermissionGranted = true
        // All checked permissions must be granted. The loop stops at the first missing one. An
        // empty list leaves the flag true.
        for (permission in PermissionWizard.permissions) {
            if (permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION && !backgroundLocationRequested) continue
            locationPermissionGranted =
                locationPermissionGranted and (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) == PackageManager.PERMISSION_GRANTED)
            if (!locationPermissionGranted)
                break
        }
        if (locationPermissionGranted) {
            //here, permission is granted。
            if (backgroundLocationRequested) checkBatteryOptimization()
            else requestBackgroundLocation(this, { checkBatteryOptimization() }, { sendResultAndFinish(false) })
        } else {
            //未授权
            sendResultAndFinish(false)
        }
    }

    /**
     * The user first sees a rationale dialog. Confirming opens this app's details page, and the
     * return is handled by onOpenSettingForLocationPermissionResult. Cancelling the dialog or
     * failing to open the page calls onCancel instead.
     */
    private fun openDetailsLocation(onCancel: () -> Unit) {
        val onOk = {
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                locationLauncher.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                onCancel()
            }
        }
        showRequestPermissionRationaleDialog(
            this, R.string.open_app_details_for_location_permission_rationale, onOk, onCancel
        )
    }

    //请求后台定位信息
    private fun requestBackgroundLocation(
        activity: Activity, onOk: (() -> Unit)? = null, onDenied: ((List<String>) -> Unit)? = null
    ) {
        // The flag is set before the request starts, so a later return from the details page also
        // checks background location instead of asking for it again.
        backgroundLocationRequested = true
        AndPermission
            .with(activity)
            .runtime()
            .permission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            .rationale { context, permissions, executor ->
                showRequestPermissionRationaleDialog(
                    activity,
                    R.string.open_background_location_permission_rationale, {
                        executor.execute()
                    }, {
                        // Dismissing this rationale counts as a denial of background location
                        // alone.
                        onDenied?.invoke(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                    }
                )
            }
            .onGranted {
                onOk?.invoke()
            }
            .onDenied { permissions ->
                if (!shouldShowRequestPermissionRationale(permissions)) {
                    // This branch runs when none of the denied permissions would show a rationale,
                    // which commonly means the system will no longer prompt. Only the settings
                    // page can grant them then.
                    openDetailsLocation {
                        onDenied?.invoke(permissions)
                    }
                } else {
                    onDenied?.invoke(permissions)
                }
            }.start()

    }

    //获取定位信息的权限
    private fun requestPermissions(
        activity: Activity, onOk: (() -> Unit)? = null, onDenied: ((List<String>) -> Unit)? = null
    ) {
        val permissions = PermissionWizard.run {
            // The two permission groups are merged into one runtime request, so a single system
            // dialog covers them.
            arrayOf(*foregroundLocationPermission, *activityRecognitionPermission)
        }

        AndPermission
            .with(activity)
            .runtime()
            .permission(permissions)
            .rationale { context, permissions, executor ->
                showRequestPermissionRationaleDialog(
                    activity,
                    R.string.open_common_permissions_rationale, {
                        executor.execute()
                    }, {
                        // Cancelling the rationale reports only the foreground location
                        // permissions as denied, not the full requested array.
                        onDenied?.invoke(PermissionWizard.foregroundLocationPermission.toList())
                    }
                )
            }.onGranted {
                //获取到了定位等权限。继续获取后台定位信息。
                requestBackgroundLocation(activity, onOk, onDenied)

            }.onDenied { permissions ->
                if (!shouldShowRequestPermissionRationale(permissions)) {
                    // The details-page detour is offered here as well. Its return handler sees
                    // backgroundLocationRequested as false and moves on to the background request
                    // if everything else is now granted.
                    openDetailsLocation {
                        onDenied?.invoke(permissions)
                    }
                } else {
                    onDenied?.invoke(permissions)
                }
            }.start()
    }

    /**
     * This is the single exit point. Subscribers receive the outcome through the default EventBus,
     * and passing 0, 0 to overridePendingTransition removes the closing animation.
     */
    private fun sendResultAndFinish(granted: Boolean) {
        ProcessUtils.getCurrentProcessName()
        EventBus.getDefault().post(PermissionResultEvent(granted))
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Returns true as soon as any listed permission should show a rationale. For example, if the
     * list holds two permissions and only the second should show one, the answer is true. An empty
     * list returns false.
     */
    private fun shouldShowRequestPermissionRationale(permissions: List<String>): Boolean {
        if (permissions.isNotEmpty()) {
            for (permission in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The location settings screen returns through openGPSLauncher to onOpenGPSResult.
     */
    private fun showOpenGPSDialog() {
        val onOk = {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            openGPSLauncher.launch(intent)
        }
        showRequestPermissionRationaleDialog(this, R.string.open_gps_rationale, onOk, {
            sendResultAndFinish(false)
        })
    }

    private fun showRequestPermissionRationaleDialog(
        context: Context, @StringRes textResId: Int,
        onOk: () -> Unit, onCancel: () -> Unit
    ) {
        // The dialog has only a positive button. Declining is possible only by cancelling with
        // back or an outside tap, which runs onCancel. A button click dismisses the dialog without
        // cancelling it, so onCancel does not also run.
        AlertDialog.Builder(context).apply {
            setMessage(textResId)
            setPositiveButton(R.string.open_permission_now) { _, _ -> onOk.invoke() }
            setOnCancelListener {
                onCancel.invoke()
            }
        }.show()
    }
}
