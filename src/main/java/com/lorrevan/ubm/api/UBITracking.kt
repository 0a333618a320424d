/*
 * Exposes the SDK's static entry points for enabling and disabling it, running single trips and
 * automatic recording, and opening a permission screen when permissions are missing. A shared
 * flag, isEnable, is set by enableSDK before it configures AlarmScheduler and cleared by
 * disableSDK after the scheduler is released. Trip and auto calls read this flag and report
 * sdkNotInitialized when it is false. Results reach callers through optional onSuccess and
 * onFailure callbacks with codes from ErrorCode. Each method runs its checks in a fixed order, so
 * the first check that fails decides which code is reported.
 */
package com.lorrevan.ubm.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ProcessUtils
import com.lorrevan.ubm.ui.permission.PermissionWizard
import com.lorrevan.ubm.ui.permission.RequestPermissionsActivity
import callback.CallbackUtils
import callback.PermissionResultHolder
import cache.CacheHelper
import scheduler.AlarmScheduler
import tracker.TripStopListener

/**
 * 行程记录器。
 *
 * 使用流程，以启动单次行程为例：
 * 1. 调用 [enableSDK] 启用 SDK。
 * 2. 调用 [startTrip] 启动单次行程。
 * 3. 调用 [stopTrip] 停止单次行程。
 * 4. 调用 [disableSDK] 停用 SDK。
 */
class UBITracking private constructor() {
    @Keep
    companion object {

        /**
         * This flag is shared by every method. It starts false in each new process until enableSDK
         * sets it.
         */
        private var isEnable: Boolean = false

        /**
         * Holds the callback waiting for the permission screen's result. enableSDK prepares it,
         * disableSDK clears it, and startRequestPermissionsActivity installs a callback in it.
         */
        private val requestPermissionsResult = PermissionResultHolder()

        /**
         * 启动请求权限界面。
         */
        private fun startRequestPermissionsActivity(onResult: (Boolean) -> Unit) {

            // Prefers the top activity so the permission screen opens over the current UI, and
            // falls back to the scheduler's context when no activity is on top.
            val ctx: Context = ActivityUtils.getTopActivity()
                ?: AlarmScheduler.currentContext()

            // FLAG_ACTIVITY_NEW_TASK is needed because the fallback context may not be an
            // Activity, and Android requires this flag to start an activity from a non-Activity
            // context.
            ctx.startActivity(Intent(ctx, RequestPermissionsActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK
            })

            // overridePendingTransition exists only on Activity, so the transition is suppressed
            // here only when ctx is one.
            if (ctx is Activity) {
                ctx.overridePendingTransition(0, 0)
            }

            // The callback is stored after the screen is launched. It later receives true or false
            // through the holder rather than as a return value here.
            requestPermissionsResult.setCallback(onResult)
        }

        /**
         * 启用当前SDK，初始化配置项参数。
         *
         * @param userId 用户id。类型为String。
         * @param onSuccess 回调回Success时方法。
         * @param onFailure 回调失败时方法。包括errorCode和errorMessage两个参数，详见ErrorCode。
         */
        @JvmStatic
        @JvmOverloads
        fun enableSDK(
            userId: String,
            provider: UBICredentialProvider,
            onSuccess: (() -> Unit)? = null,
            onFailure: ((errorCode: Int, errorMessage: String) -> Unit)? = null
        ) {

            // The order of checks matters. A call from a secondary process fails with
            // notRunInMainProcess (4003) even when the SDK is enabled. A repeated call in the main
            // process succeeds at once, without checking userId and without replacing the
            // provider.
            if (!ProcessUtils.isMainProcess()) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.notRunInMainProcess)
                return
            }

            if (isEnable) {
                CallbackUtils.notifySuccess(onSuccess)
                return
            }

            // An empty userId is the only input rejected. Any non-empty string passes.
            if (userId.isEmpty()) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.invalidParam)
                return
            }

            isEnable = true

            // Readies the permission result holder for this enabled session.
            requestPermissionsResult.prepare()

            // The scheduler is initialised and its schedulers started before the credential
            // provider and user are attached. start runs last, once both are set.
            AlarmScheduler.init()
            AlarmScheduler.startSchedulers()
            AlarmScheduler.setCredentialProvider(provider)
            AlarmScheduler.bindUser(AlarmScheduler.currentContext(), userId)
            AlarmScheduler.setUserId(userId)
            AlarmScheduler.start()

            CallbackUtils.notifySuccess(onSuccess)
        }

        /**
         * 禁用当前SDK并清理所有相关资源。
         *
         * @param onSuccess 回调回Success时方法。
         * @param onFailure 回调失败时方法。包括errorCode和errorMessage两个参数，详见ErrorCode。
         */
        @JvmStatic
        @JvmOverloads
        fun disableSDK(
            onSuccess: (() -> Unit)? = null,
            onFailure: ((errorCode: Int, errorMessage: String) -> Unit)? = null
        ) {

            // Disabling an SDK that is not enabled still reports success, so repeated calls are
            // harmless.
            if (!isEnable) {
                CallbackUtils.notifySuccess(onSuccess)
                return
            }

            // Alarms are cancelled, the user id is blanked and any pending listener is dropped
            // before the scheduler is released.
            AlarmScheduler.cancelAlarms(AlarmScheduler.currentContext())
            AlarmScheduler.setUserId("")
            AlarmScheduler.pendingListener = null
            AlarmScheduler.release()

            // onSuccess fires before isEnable is cleared, so a callback that calls isEnabled still
            // sees true.
            CallbackUtils.notifySuccess(onSuccess)

            isEnable = false

            requestPermissionsResult.clear()
        }

        //------------------------------------------------------------------------------------------

        /**
         * 启动单次行程。
         *
         * SDK自动记录这段时间内发生的行程。
         *
         * @param onSuccess 回调回Success时方法。
         * @param onFailure 回调失败时方法。包括errorCode和errorMessage两个参数，详见ErrorCode。
         */
        @JvmStatic
        @JvmOverloads
        fun startTrip(
            onSuccess: (() -> Unit)? = null,
            onFailure: ((errorCode: Int, errorMessage: String) -> Unit)? = null
        ) {
            // Checks run in this order: process, then permission, then the enabled flag. A
            // disabled SDK without permissions therefore reports noPermissions (3000), not
            // sdkNotInitialized (2000).
            if (!ProcessUtils.isMainProcess()) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.notRunInMainProcess)
                return
            }

            if (!PermissionWizard.checkPermissionGranted(AlarmScheduler.currentContext())) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.noPermissions)
                return
            }

            if (!isEnable) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.sdkNotInitialized)
                return
            }

            // Success is reported as soon as tracking is requested. The call does not wait for any
            // confirmation from the scheduler.
            AlarmScheduler.startTripTracking(AlarmScheduler.currentContext())

            CallbackUtils.notifySuccess(onSuccess)
        }

        /**
         * 没有权限时，快速启动单次行程。
         *
         * 此方法会进入权限请求流程。
         * 如果已有权限，则执行与[startTrip]一样的动作。
         *
         * @param onSuccess 回调回Success时方法。
         * @param onFailure 回调失败时方法。包括errorCode和errorMessage两个参数，详见ErrorCode。
         */
        @JvmStatic
        @JvmOverloads
        fun quickStartTrip(
            onSuccess: (() -> Unit)? = null,
            onFailure: ((errorCode: Int, errorMessage: String) -> Unit)? = null
        ) {
            if (!ProcessUtils.isMainProcess()) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.notRunInMainProcess)
                return
            }

            // This local helper is shared by the granted path and the permission callback, so both
            // apply the same enabled check. On the callback path, isEnable is read only after the
            // permission screen returns.
            fun start() {
                if (!isEnable) {
                    CallbackUtils.notifyFailure(onFailure, ErrorCode.sdkNotInitialized)
                    return
                }
                AlarmScheduler.startTripTracking(AlarmScheduler.currentContext())
                CallbackUtils.notifySuccess(onSuccess)
            }

            if (PermissionWizard.checkPermissionGranted(AlarmScheduler.currentContext())) {
                start()
                return
            } else {
                // The permission screen opens even when the SDK is disabled. In that case
                // sdkNotInitialized is reported only after the user grants permission, while a
                // denial reports noPermissions.
                startRequestPermissionsActivity { success ->
                    if (success) {
                        start()
                        return@startRequestPermissionsActivity
                    }

                    CallbackUtils.notifyFailure(onFailure, ErrorCode.noPermissions)
                }
            }
        }

        /**
         * 停止单次行程。
         *
         * @param onSuccess 回调回Success时方法。
         * @param onFailure 回调失败时方法。包括errorCode和errorMessage两个参数，详见ErrorCode。
         */
        @JvmStatic
        @JvmOverloads
        fun stopTrip(
            onSuccess: (() -> Unit)? = null,
            onFailure: ((errorCode: Int, errorMessage: String) -> Unit)? = null
        ) {
            if (!ProcessUtils.isMainProcess()) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.notRunInMainProcess)
                return
            }

            // Stopping while disabled counts as success without contacting the scheduler.
            if (!isEnable) {
                CallbackUtils.notifySuccess(onSuccess)
                return
            }

            // Unlike startTrip, the outcome comes from the listener, and the tripId given to
            // onTripStopped is not passed on to the caller.
            AlarmScheduler.stopTripTracking(
                AlarmScheduler.currentContext(),
                object : TripStopListener {
                    // Success comes only through the listener's onTripStopped callback, so it may
                    // arrive after this method returns.
                    override fun onTripStopped(tripId: String) {
                        CallbackUtils.notifySuccess(onSuccess)
                    }

                    override fun onTripFailed(code: Int, msg: String?) {
                        // The scheduler's code and message are passed through as given, not via
                        // CallbackUtils, and a null message becomes an empty string.
                        onFailure?.invoke(code, msg ?: "")
                    }
                })
        }

        /**
         * 是否有正在运行中的单次行程。
         *
         * @return 是否有正在运行中的单次行程。
         */
        @JvmStatic
        fun isTripOnGoing(): Boolean = AlarmScheduler.isTripRunning(AlarmScheduler.currentContext())

        //------------------------------------------------------------------------------------------
        // 自动行程

        /**
         * 启动自动记录。
         *
         * @param onSuccess 回调回Success时方法。
         * @param onFailure 回调失败时方法。包括errorCode和errorMessage两个参数，详见ErrorCode。
         */
        @JvmStatic
        @JvmOverloads
        fun startAuto(
            onSuccess: (() -> Unit)? = null,
            onFailure: ((errorCode: Int, errorMessage: String) -> Unit)? = null
        ) {
            // Unlike startTrip, there is no main-process check here. Permission is checked before
            // the enabled flag, so noPermissions takes precedence when both fail.
            if (!PermissionWizard.checkPermissionGranted(AlarmScheduler.currentContext())) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.noPermissions)
                return
            }

            if (!isEnable) {
                CallbackUtils.notifyFailure(onFailure, ErrorCode.sdkNotInitialized)
                return
            }

            // Success follows as soon as automatic tracking is requested.
            AlarmScheduler.startAutoTracking(AlarmScheduler.currentContext())

            CallbackUtils.notifySuccess(onSuccess)
        }

        /**
         * 没有权限时，快速启动自动记录。
         *
         * 此方法会进入权限请求流程。
         * 如果已有权限，则执行与[startAuto]一样的动作。
         *
         * @param onSuccess 回调回Success时方法。
         * @param onFailure 回调失败时方法。包括errorCode和errorMessage两个参数，详见ErrorCode。
         */
        @JvmStatic
        @JvmOverloads
        fun quickStartAuto(
            onSuccess: (() -> Unit)? = null,
            onFailure: ((errorCode: Int, errorMessage: String) -> Unit)? = null
        ) {
            // This follows the same pattern as quickStartTrip's helper, but this whole method
            // skips the main-process check.
            fun start() {
                if (!isEnable) {
                    CallbackUtils.notifyFailure(onFailure, ErrorCode.sdkNotInitialized)
                    return
                }
                AlarmScheduler.startAutoTracking(AlarmScheduler.currentContext())
                CallbackUtils.notifySuccess(onSuccess)
            }

            if (PermissionWizard.checkPermissionGranted(AlarmScheduler.currentContext())) {
                start()
                return
            } else {
                // If the user denies permission, the caller gets noPermissions. If the user grants
                // it, start then applies the enabled check.
                startRequestPermissionsActivity { success ->
                    if (success) {
                        start()
                        return@startRequestPermissionsActivity
                    }
                    CallbackUtils.notifyFailure(onFailure, ErrorCode.noPermissions)
                }
            }
        }

        /**
         * 停止自动记录。
         *
         * @param onSuccess 回调回Success时方法。
         * @param onFailure 回调失败时方法。包括errorCode和errorMessage两个参数，详见ErrorCode。
         */
        @JvmStatic
        @JvmOverloads
        fun stopAuto(
            onSuccess: (() -> Unit)? = null,
            onFailure: ((errorCode: Int, errorMessage: String) -> Unit)? = null
        ) {
            // There is no main-process check here. As with stopTrip, a disabled SDK reports
            // success.
            if (!isEnable) {
                CallbackUtils.notifySuccess(onSuccess)
                return
            }

            AlarmScheduler.stopAutoTracking(AlarmScheduler.currentContext())

            // Success is reported right after the stop request, not through a listener as in
            // stopTrip.
            CallbackUtils.notifySuccess(onSuccess)
        }

        /**
         * 是否启动自动记录。
         *
         * @return 是否启动自动记录。
         */
        @JvmStatic
        fun isAutoOn(): Boolean = AlarmScheduler.autoOn

        //------------------------------------------------------------------------------------------

        /**
         * 当前SDK是否启用。
         *
         * @return 当前SDK是否启用。
         */
        @JvmStatic
        fun isEnabled(): Boolean = isEnable

        /**
         * 清除本地所有持久数据。
         */
        @JvmStatic
        fun clearCache() {
            // Clears the whole cache held by CacheHelper without reading isEnable or calling the
            // scheduler, so it runs the same whether or not the SDK is enabled.
            CacheHelper.cache.clear()
        }
    }
}
