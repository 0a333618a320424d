/*
 * Drives RequestPermissionsActivity through its prompts under Robolectric and checks the
 * PermissionResultEvent it posts on the default EventBus. Results collects those events between
 * register and unregister. Each test first sets GPS and any grants, then builds the activity.
 * Denials are played through the permission library's BridgeActivity by answering −1 for every
 * permission asked. Dialogs are driven through ShadowDialog. Covered cases: all granted gives
 * true; denied with the app-details hint cancelled gives false; GPS off opens location settings; a
 * battery prompt with no settings screen still gives true; foreground grants made in app details
 * lead on to a background location request.
 */
package com.lorrevan.ubm.ui.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.yanzhenjie.permission.bridge.BridgeActivity
import event.PermissionResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Idles the main looper until [what] holds; shared by the permission screens' tests. */
internal fun waitFor(what: () -> Boolean) {
    // Waits at most 5 s of wall time; check throws IllegalStateException "timed out".
    val end = System.currentTimeMillis() + 5000
    while (!what()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // idle() runs only main-looper tasks due now, without advancing the clock; the sleep lets
        // other threads progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class RequestPermissionsActivityTest {

    class Results {
        val got = mutableListOf<Boolean>()
        @Subscribe
        fun on(event: PermissionResultEvent) {
            // Events are appended in order, so comparing with a one-item list also checks that
            // exactly one event came.
            got.add(event.granted)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val results = Results()

    /**
     * Registered before each test and unregistered after, so the default bus keeps no test's
     * collector.
     */
    @Before
    fun register() = EventBus.getDefault().register(results)

    @After
    fun unregister() = EventBus.getDefault().unregister(results)

    private fun gps(on: Boolean) = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    @Test
    fun grantedPermissionsAnswerTrue() {
        gps(true)
        shadowOf(app).grantPermissions(*PermissionWizard.permissions)
        // With GPS on, all permissions granted and battery optimisation already ignored, the test
        // drives no dialog and still gets true.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .setIgnoringBatteryOptimizations(app.packageName, true)
        Robolectric.buildActivity(RequestPermissionsActivity::class.java).setup()
        waitFor { results.got.isNotEmpty() }
        assertEquals(listOf(true), results.got)
    }

    @Test
    fun deniedPermissionsAnswerFalse() {
        gps(true)
        // Nothing is granted, so the library has to ask.
        Robolectric.buildActivity(RequestPermissionsActivity::class.java).setup()
        // The library asks through its own bridge screen; the user denies there.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == BridgeActivity::class.java.name }
        val bridge = Robolectric.buildActivity(BridgeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val asked = shadowOf(bridge).lastRequestedPermission.requestedPermissions
        bridge.onRequestPermissionsResult(1, asked, IntArray(asked.size) { -1 })
        // Denied for good: the app-details hint is offered, and the user declines it.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Cancelling the dialog is the user declining the app-details hint.
        ShadowDialog.getLatestDialog().cancel()
        waitFor { results.got.isNotEmpty() }
        assertEquals(listOf(false), results.got)
    }

    @Test
    fun gpsOffOpensLocationSettingsPrompt() {
        gps(false)
        val activity = Robolectric.buildActivity(RequestPermissionsActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the click's posted work so the settings start is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // Location settings are started for a result, not with a plain start.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun batteryPromptWithNoSettingsScreenStillAnswers() {
        gps(true)
        shadowOf(app).grantPermissions(*PermissionWizard.permissions)
        // Robolectric now throws ActivityNotFoundException for intents no activity resolves, so
        // the battery settings screen cannot open.
        shadowOf(app).checkActivities(true)
        Robolectric.buildActivity(RequestPermissionsActivity::class.java).setup()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { results.got.isNotEmpty() }
        // The activity still answers true after failing to open that screen.
        assertEquals(listOf(true), results.got)
    }

    /**
     * Waits for BridgeActivity to be started, then builds it from that intent, consuming the
     * start.
     */
    private fun nextBridge(): BridgeActivity {
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == BridgeActivity::class.java.name }
        return Robolectric.buildActivity(BridgeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun foregroundGrantedInAppDetailsGoesOnToBackgroundLocation() {
        gps(true)
        // No permissions granted, so the first bridge request is for the foreground permissions.
        val activity = Robolectric.buildActivity(RequestPermissionsActivity::class.java).setup().get()
        val bridge = nextBridge()
        val asked = shadowOf(bridge).lastRequestedPermission.requestedPermissions
        bridge.onRequestPermissionsResult(1, asked, IntArray(asked.size) { -1 })
        // Denied for good: the user opens the app details page and grants them there.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the click's work so the app-details start is recorded before it is read below.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).grantPermissions(*asked)
        // The result comes back as RESULT_CANCELED with no data, so going on depends on the grants
        // just made.
        shadowOf(activity).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_CANCELED, null)
        val background = shadowOf(nextBridge()).lastRequestedPermission.requestedPermissions
        // The second request asks for background location alone.
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), background.toList())
    }
}
