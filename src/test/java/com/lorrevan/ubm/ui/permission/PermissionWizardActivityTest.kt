/*
 * Opens PermissionWizardActivity under Robolectric and checks its tabs, labels and the result code
 * it sets on back, both without and with PermissionWizard.permissions granted. It also checks that
 * a denial through the permission library's BridgeActivity leads to a snackbar. open idles the
 * main looper after setup, so work posted during creation has run before the views are read.
 * waitFor is the package-level helper from RequestPermissionsActivityTest.kt.
 */
package com.lorrevan.ubm.ui.permission

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lorrevan.ubm.R
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionWizardActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun open() = Robolectric.buildActivity(PermissionWizardActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun pagesShowTheirPermissionAndBackAnswersDenied() {
        val activity = open()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_permission)
        // Two tabs, in this order.
        assertEquals(listOf("位置权限", "电池优化"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals("获取位置权限", activity.findViewById<TextView>(R.id.text_view_permission_name).text)
        assertEquals("去授权", activity.findViewById<Button>(R.id.button_permission).text)
        activity.onBackPressed()
        // Back with nothing granted sets PERMISSION_DENIED as the result.
        assertEquals(PermissionWizardActivity.PERMISSION_DENIED, shadowOf(activity).resultCode)
    }

    @Test
    fun grantedPermissionsShowGrantedAndAnswerGranted() {
        // Granted before opening, so the activity sees them from its first page.
        shadowOf(app).grantPermissions(*PermissionWizard.permissions)
        val activity = open()
        assertEquals("已授权", activity.findViewById<Button>(R.id.button_permission).text)
        activity.onBackPressed()
        assertEquals(PermissionWizardActivity.PERMISSION_GRANTED, shadowOf(activity).resultCode)
    }

    @Test
    fun denialShowsGoToSettingSnackbar() {
        val activity = open()
        activity.findViewById<Button>(R.id.button_permission).performClick()
        // The permission library asks through its own BridgeActivity; the wait is for that start.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == BridgeActivity::class.java.name }
        // Taking nextStartedActivity consumes the start the wait above saw.
        val bridge = Robolectric.buildActivity(BridgeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val asked = shadowOf(bridge).lastRequestedPermission.requestedPermissions
        // Request code 1, and −1, PackageManager.PERMISSION_DENIED, for every permission asked.
        bridge.onRequestPermissionsResult(1, asked, IntArray(asked.size) { -1 })
        // The snackbar's text view exists only once the snackbar has been added to the hierarchy.
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("去设置", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
    }
}
