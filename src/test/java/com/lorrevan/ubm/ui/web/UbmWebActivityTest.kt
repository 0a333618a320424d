/*
 * Calls the activity's JavaScript-bridge methods directly under Robolectric and checks each reply,
 * which is the last script the web view evaluated. Each reply has the form
 * javascript:if(window.NAME){NAME('JSON')}, where NAME is the callback name passed in. The setup
 * gives AlarmScheduler the application context before it builds the activity. The auto switch and
 * the user id are read from AlarmScheduler.
 */
package com.lorrevan.ubm.ui.web

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.lorrevan.ubm.R
import com.lorrevan.ubm.ui.permission.PermissionWizard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scheduler.AlarmScheduler
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UbmWebActivityTest {

    private lateinit var activity: UbmWebActivity
    private lateinit var web: WebView

    @Before
    fun open() {
        val app = RuntimeEnvironment.getApplication()
        AlarmScheduler.setContext(app)
        // Granted, so the permission request made on open completes without asking.
        shadowOf(app).grantPermissions(*PermissionWizard.permissions)
        activity = Robolectric.buildActivity(UbmWebActivity::class.java).setup().get()
        web = activity.findViewById(R.id.web_view_ubm)
    }

    /**
     * Only the latest evaluated script is kept, so each assertion must run before the next bridge
     * call replaces it.
     */
    private fun reply() = shadowOf(web).lastEvaluatedJavascript

    @Test
    fun autoStatusAndSwitchReplyWithTheSchedulersState() {
        activity.getAutoStatus("cb")
        // Auto is expected to start off (code 0), and each switchAuto flips it and answers with
        // the new state: 0, then 1, then 0.
        assertEquals("javascript:if(window.cb){cb('{\"code\":0}')}", reply())
        activity.switchAuto("cb")
        assertEquals("javascript:if(window.cb){cb('{\"code\":1}')}", reply())
        assertTrue(AlarmScheduler.isAutoEnabled())
        activity.switchAuto("cb")
        assertEquals("javascript:if(window.cb){cb('{\"code\":0}')}", reply())
    }

    @Test
    fun systemInfoAndUser() {
        activity.getSystemInfo("info")
        // The reply is also the failure message, so a mismatch prints the whole JSON. contains is
        // used because each check looks for one field of a larger object.
        assertTrue(reply(), reply().contains("\"system\":\"Android_${Build.VERSION.RELEASE}\""))
        assertTrue(reply(), reply().contains("\"applicationId\":\"${activity.packageName}\""))
        AlarmScheduler.setUserId("u-42")
        activity.getUser("user")
        assertEquals("javascript:if(window.user){user('{\"uid\":\"u-42\"}')}", reply())
    }

    @Test
    fun openSettingStartsTheNamedComponentWithExtras() {
        // sn names the callback, componentName is in flattened short form (package/.Class), and
        // page arrives as a string extra.
        activity.openSetting("""{"sn":"s","par":{"componentName":"com.example/.Settings","page":"auto"}}""")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.example/.Settings", started.component!!.flattenToShortString())
        assertEquals("auto", started.getStringExtra("page"))
        assertEquals("javascript:if(window.s){s('{\"code\":1}')}", reply())
        activity.openSetting("""{"sn":"s","par":{"page":"auto"}}""")
        assertEquals("javascript:if(window.s){s('{\"code\":0}')}", reply())
    }

    @Test
    fun loadingIndicatorHidesFromProgress80() {
        val indicator = activity.findViewById<View>(R.id.loading_indicator)
        // 50 leaves the indicator shown and 80 hides it. It becomes INVISIBLE, not GONE, so the
        // layout keeps its space.
        shadowOf(web).webChromeClient.onProgressChanged(web, 50)
        assertEquals(View.VISIBLE, indicator.visibility)
        shadowOf(web).webChromeClient.onProgressChanged(web, 80)
        assertEquals(View.INVISIBLE, indicator.visibility)
    }

    @Test
    fun loadingBallsRedrawWhileTheyBounce() {
        val balls = activity.findViewById<View>(R.id.loading_indicator)
        // The next page load shows the balls again, and they start bouncing anew.
        shadowOf(web).webChromeClient.onProgressChanged(web, 80)
        shadowOf(web).webChromeClient.onProgressChanged(web, 10)
        // Drawing clears the dirty state. After a second of main-looper time the view must be
        // dirty again, so something other than the test invalidated it.
        balls.draw(Canvas(Bitmap.createBitmap(balls.width, balls.height, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(balls.isDirty)
    }
}
