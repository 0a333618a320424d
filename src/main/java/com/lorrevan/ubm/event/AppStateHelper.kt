/*
 * Tracks whether the app is in the foreground or background, and whether it got there by the
 * user's own action (home, recents, screen on, unlock) or passively (a ringing call, screen off).
 * Four listeners feed one shared appState: a process lifecycle observer, a screen receiver, a
 * close-system-dialogs receiver that records the key reason, and a call-state listener that flags
 * calls ringing over the app. At onStart and onStop the lifecycle observer reads the markers left
 * by the other listeners, and onStart then clears them. register() starts tracking, unregister()
 * undoes it, and reportState() returns the current state.
 */
package com.lorrevan.ubm.event

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.lorrevan.ubm.log.Logs
import java.lang.ref.WeakReference

/**
 * Log tag shared by every nested listener and reportState().
 */
private const val tag = "PlayPhoneFlow"

class AppStateHelper(val context: Context) {

    /**
     * EMPTY is only the starting value of reportedState; nothing in this class assigns it to
     * appState.
     */
    enum class AppState {
        EMPTY, BACKGROUND_PASSIVE, FOREGROUND_PASSIVE, BACKGROUND_ACTIVE, FOREGROUND_ACTIVE
    }

    /**
     * Set when onStop finds a launcher on top; the next onStart uses it to report
     * FOREGROUND_ACTIVE and then resets it.
     */
    private var leftByHome = false
    /**
     * Starts as FOREGROUND_PASSIVE while reportedState starts as EMPTY, so the first reportState()
     * call always logs.
     */
    private var appState = AppState.FOREGROUND_PASSIVE
    private var reportedState = AppState.EMPTY
    private val processObserver = ProcessLifecycleObserver(this)
    private val screenReceiver = ScreenStateReceiver(this)
    private val closeDialogReceiver = CloseDialogReceiver(this)
    private val phoneListener = PhoneCallListener(this)

    /**
     * Maps process-wide start and stop to appState using the markers the other listeners leave; it
     * holds the helper weakly, so state updates are skipped once the helper is collected.
     */
    class ProcessLifecycleObserver(
        helper: AppStateHelper
    ) : DefaultLifecycleObserver {

        private val helperRef = WeakReference(helper)
        // True between onStart and onStop; CloseDialogReceiver drops reasons while this is false,
        // so only key presses made while the app is visible count.
        var started = false

        fun register() {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }

        fun unregister() {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        }

        // Branch order sets priority: a home/recents reason beats a pending call, which beats an
        // earlier exit to the launcher. The markers are cleared afterwards, so each one applies to
        // a single transition.
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            started = true
            helperRef.get()?.also { helper ->
                when {
                    helper.closeDialogReceiver.isHomeOrRecents() -> {
                        helper.setAppState(AppState.FOREGROUND_ACTIVE)
                        Logs.log(tag, "onStart -> pressedKey -> appState = ${helper.appState}")
                    }
                    helper.phoneListener.isCallPending() -> {
                        // hasCallPending() reads the same flag that matched this branch, so this
                        // yields FOREGROUND_PASSIVE.
                        helper.setAppState(if (helper.phoneListener.hasCallPending()) AppState.FOREGROUND_PASSIVE else AppState.FOREGROUND_ACTIVE)
                        Logs.log(tag, "onStart -> call -> appState = ${helper.appState}")
                    }
                    helper.isLeftByHome() -> {
                        helper.setAppState(AppState.FOREGROUND_ACTIVE)
                        Logs.log(tag, "onStart -> home -> appState = ${helper.appState}")
                    }
                    else -> {
                        // With no marker set, for example the first start after registration,
                        // appState is left unchanged.
                        Logs.log(tag, "onStart -> unknown")
                    }
                }
                helper.closeDialogReceiver.clearReason()
                helper.phoneListener.clearCallPending()
                helper.setLeftByHome(false)
            }
        }

        // Unlike onStart, nothing is cleared here, so the reason and the call flag carry over to
        // the next onStart.
        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            started = false
            helperRef.get()?.also { helper ->
                when {
                    helper.closeDialogReceiver.isHomeOrRecents() -> {
                        helper.setAppState(AppState.BACKGROUND_ACTIVE)
                        Logs.log(tag, "onStop -> pressedKey -> appState = ${helper.appState}")
                    }
                    helper.phoneListener.isCallPending() -> {
                        helper.setAppState(if (helper.phoneListener.hasCallPending()) AppState.BACKGROUND_PASSIVE else AppState.BACKGROUND_ACTIVE)
                        Logs.log(tag, "onStop -> call -> appState = ${helper.appState}")
                    }
                    // Reached only when no key reason or call was recorded; the launcher on top
                    // counts as a user exit, and leftByHome carries this to the next onStart.
                    helper.isHomeScreenOnTop() -> {
                        helper.setAppState(AppState.BACKGROUND_ACTIVE)
                        helper.setLeftByHome(true)
                        Logs.log(tag, "onStop -> home -> appState = ${helper.appState}")
                    }
                    else -> {
                        Logs.log(tag, "onStop -> unknown")
                    }
                }
            }
        }

    }

    /**
     * Screen on and user present (unlock) set FOREGROUND_ACTIVE and screen off sets
     * BACKGROUND_PASSIVE, writing appState directly rather than through setAppState.
     */
    class ScreenStateReceiver(
        helper: AppStateHelper
    ) : BroadcastReceiver() {

        private val helperRef = WeakReference(helper)

        override fun onReceive(context: Context?, intent: Intent?) {
            Logs.log(tag, "ScreenReceiver -> action = ${intent?.action}")
            // A null intent or action becomes an empty string, which matches no branch.
            when (intent?.action ?: "") {
                Intent.ACTION_SCREEN_ON -> {
                    helperRef.get()?.apply {
                        // Applied only when this app's package owns the top task, so screen events
                        // while another app is showing leave appState alone.
                        if (isTopActivityOwnApp()) {
                            appState = AppState.FOREGROUND_ACTIVE
                            Logs.log(tag, "handleScreenOn -> appState = $appState")
                        }
                    }
                }
                Intent.ACTION_SCREEN_OFF -> {
                    helperRef.get()?.apply {
                        if (isTopActivityOwnApp()) {
                            appState = AppState.BACKGROUND_PASSIVE
                            Logs.log(tag, "handleScreenOff -> appState = $appState")
                        }
                    }
                }
                Intent.ACTION_USER_PRESENT -> {
                    helperRef.get()?.apply {
                        if (isTopActivityOwnApp()) {
                            appState = AppState.FOREGROUND_ACTIVE
                            Logs.log(tag, "handleUserPresent -> appState = $appState")
                        }
                    }
                }
            }
        }

    }

    class CloseDialogReceiver(
        helper: AppStateHelper
    ) : BroadcastReceiver() {
        private val helperRef = WeakReference(helper)
        /**
         * Last reason extra from ACTION_CLOSE_SYSTEM_DIALOGS; null when cleared, when the extra is
         * absent, or before any broadcast.
         */
        private var reason: String? = null

        fun clearReason() {
            reason = null
        }

        /**
         * Only the homekey and recentapps reasons count; any other value, or null, gives false.
         */
        fun isHomeOrRecents(): Boolean {
            return "recentapps" == reason || "homekey" == reason
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if ((intent?.action ?: "") == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                helperRef.get()?.also {
                    // Because also is inline, this return leaves onReceive, so the reason is
                    // dropped while the process is stopped. If the helper was collected, the check
                    // is skipped and the reason is still stored.
                    if (!it.processObserver.started) return
                }
                reason = intent?.getStringExtra("reason")
                Logs.log(tag, "reason = $reason")
            }
        }

    }

    /**
     * Flags a call that rang while this app was on top, so the following stop and start are
     * treated as passive.
     */
    class PhoneCallListener(
        helper: AppStateHelper
    ) : PhoneStateListener() {

        private val helperRef = WeakReference(helper)
        private var callPending = false
        /**
         * Both states start at IDLE, so the first RINGING after registration can pass the
         * idle-to-ringing test.
         */
        private var previousState = TelephonyManager.CALL_STATE_IDLE
        private var currentState = TelephonyManager.CALL_STATE_IDLE

        fun register() {
            helperRef.get()?.also {
                it.context?.also { context ->
                    val tm: TelephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    tm.listen(this, PhoneStateListener.LISTEN_CALL_STATE)
                }
            }
        }

        fun clearCallPending() {
            callPending = false
        }

        fun isCallPending(): Boolean = callPending

        fun hasCallPending(): Boolean = callPending

        fun unregister() {
            helperRef.get()?.also {
                it.context?.also { context ->
                    val tm: TelephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    tm.listen(this, PhoneStateListener.LISTEN_NONE)
                }
            }
        }

        //Incoming call: IDLE -> RINGING -> OFFHOOK -> IDLE
        //Outgoing call: IDLE -> OFFHOOK -> IDLE
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            currentState = state
            Logs.log(tag, "onCallStateChanged -> oldState = $previousState, currentState = $currentState")
            helperRef.get()?.also {
                // An incoming call over the app goes IDLE to RINGING, which sets the flag; the
                // later OFFHOOK and IDLE callbacks never clear it. An outgoing call skips RINGING,
                // so it never sets the flag.
                if (previousState == TelephonyManager.CALL_STATE_IDLE && it.isTopActivityOwnApp() && currentState == TelephonyManager.CALL_STATE_RINGING) {
                    callPending = true
                }
            }
            // Saved after the check, so the next callback compares against this state.
            previousState = currentState
        }

    }

    /** Starts listening: process lifecycle, screen, close-dialog reasons and calls. */
    fun register() {
        // Each receiver is registered on the helper's context, which is the context unregister()
        // removes it from.
        processObserver.register()
        phoneListener.register()
        context.registerReceiver(screenReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        })
        context.registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    /**
     * Needs a matching earlier register(); unregisterReceiver throws IllegalArgumentException for
     * a receiver that is not registered.
     */
    fun unregister() {
        processObserver.unregister()
        phoneListener.unregister()
        context.unregisterReceiver(screenReceiver)
        context.unregisterReceiver(closeDialogReceiver)
    }

    private fun setAppState(value: AppState) {
        appState = value
    }

    private fun setLeftByHome(value: Boolean) {
        leftByHome = value
    }

    private fun isLeftByHome(): Boolean = leftByHome

    private fun isTopActivityOwnApp(): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the single most recent task is read; with no task or no top activity, the empty
        // string never equals the package name.
        val task: ActivityManager.RunningTaskInfo? = manager.getRunningTasks(1)?.firstOrNull()
        val runningActivity = task?.topActivity?.packageName ?: ""
        return runningActivity == context.packageName
    }

    private fun isHomeScreenOnTop(): Boolean {
        // home包名
        val homeList: MutableList<String> = ArrayList()
        //获取PackageManager
        val packageManager = context.packageManager
        //通过PackageManager获取Home包所在层的Activity
        val intent = Intent(Intent.ACTION_MAIN)
        // ACTION_MAIN with CATEGORY_HOME resolves launcher activities. The package of every match
        // is collected, so any installed launcher counts, not only the default one.
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfo =
            packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
        for (info in resolveInfo) {
            homeList.add(info.activityInfo.packageName)
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val task: ActivityManager.RunningTaskInfo? = manager.getRunningTasks(1)?.firstOrNull()
        val topActivity = task?.topActivity?.packageName ?: ""
        // True when the top task's package is one of the launcher packages; the empty fallback
        // matches none.
        return homeList.contains(topActivity)
    }

    /**
     * Returns appState and records it as reported. It logs the state's label only when the state
     * differs from the last reported value: FOREGROUND_PASSIVE then BACKGROUND_ACTIVE logs once,
     * and a repeat call logs nothing.
     */
    fun reportState(): AppState {
        if (reportedState != appState) {
            val stateTitle = when (appState) {
                AppState.EMPTY -> "默认状态"
                AppState.BACKGROUND_PASSIVE -> "后台被动"
                AppState.FOREGROUND_PASSIVE -> "前台被动"
                AppState.BACKGROUND_ACTIVE -> "后台主动"
                AppState.FOREGROUND_ACTIVE -> "前台主动"
            }
            Logs.log(tag, stateTitle)
        }
        reportedState = appState
        return reportedState
    }

}
