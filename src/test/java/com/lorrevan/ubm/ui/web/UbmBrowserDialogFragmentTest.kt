/*
 * Robolectric tests for UbmBrowserDialogFragment, hosted in a plain AppCompatActivity. show() gets
 * a title, a URL and a button text, and idling the main looper lets the fragment transaction run
 * before any view is looked up. The first test checks the title, the URL loaded into the WebView
 * and that the button dismisses the dialog. The second recreates the activity and checks that the
 * fragment manager brings the dialog back with the same texts.
 */
package com.lorrevan.ubm.ui.web

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorrevan.ubm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UbmBrowserDialogFragmentTest {

    @Test
    fun showsTitleUrlAndButtonAndTheButtonDismisses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = UbmBrowserDialogFragment()
        dialog.show(activity.supportFragmentManager, "说明", "https://example.com/help", "知道了")
        // The fragment is added asynchronously; idling runs the pending transaction.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertEquals(dialog, activity.supportFragmentManager.findFragmentByTag("UbmBrowserDialogFragment"))
        val root = dialog.requireView()
        assertEquals("说明", root.findViewById<TextView>(R.id.title).text)
        assertEquals("https://example.com/help", shadowOf(root.findViewById<WebView>(R.id.web_view_dialog)).lastLoadedUrl)
        // The button is found by position as the root's third child, so a change in the layout's
        // order would break this lookup.
        val button = (root as ViewGroup).getChildAt(2) as TextView
        assertEquals("知道了", button.text)
        button.performClick()
        // The dismissal also goes through the looper before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun recreatedDialogKeepsItsTexts() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        UbmBrowserDialogFragment().show(controller.get().supportFragmentManager, "说明", "https://example.com/help", "知道了")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys the activity and builds a new one, and the restored dialog is looked
        // up in the new activity's fragment manager.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val root = controller.get().supportFragmentManager.findFragmentByTag("UbmBrowserDialogFragment")!!.requireView()
        assertEquals("说明", root.findViewById<TextView>(R.id.title).text)
        assertEquals("https://example.com/help", shadowOf(root.findViewById<WebView>(R.id.web_view_dialog)).lastLoadedUrl)
    }
}
