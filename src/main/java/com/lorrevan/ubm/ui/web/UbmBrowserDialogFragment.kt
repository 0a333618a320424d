/*
 * Shows a web page in a dialog that spans the screen width and 70% of the app screen height, with
 * a title and one button that dismisses it. Callers use the four-argument show, which stores the
 * texts in fields before the fragment is attached. onViewCreated then binds them and loads the
 * url, and onSaveInstanceState keeps them so a recreated fragment can restore them. If the
 * framework show throws, the fragment is added with a state-loss commit, and a flag makes later
 * dismiss calls tolerate state loss as well.
 */
package com.lorrevan.ubm.ui.web

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.ScreenUtils
import com.lorrevan.ubm.databinding.UbmFragmentBrowserDialogBinding

class UbmBrowserDialogFragment : DialogFragment() {

    /**
     * The three texts are set by show(manager, title, url, button) or restored from saved state;
     * reading one before either happens throws UninitializedPropertyAccessException.
     */
    private lateinit var url: String
    private lateinit var title: String
    private lateinit var button: String
    private lateinit var binding: UbmFragmentBrowserDialogBinding
    /**
     * Becomes true only in the fallback path of show, and is read by dismiss.
     */
    private var allowStateLoss = false

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webViewDialog.webViewClient = object : WebViewClient() {
            // 防止加载网页时调起系统浏览器。// true:自己处理跳转逻辑;false:不处理跳转
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }
        }
        // 让 WebView 支持 DOM storage API
        binding.webViewDialog.settings.domStorageEnabled = true
        // 垂直滚动条
        binding.webViewDialog.isVerticalScrollBarEnabled = false
        binding.webViewDialog.loadUrl(url)
    }

    override fun dismiss() {
        // After onStop the lifecycle drops below STARTED, and a plain dismiss commit after state
        // is saved throws IllegalStateException, so this fragment dismisses with state loss
        // instead.
        if (allowStateLoss && !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            dismissAllowingStateLoss()
        } else {
            super.dismiss()
        }
    }

    /**
     * False when no dialog has been created yet, or after it is gone.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UbmFragmentBrowserDialogBinding.inflate(inflater, container, false)
        // The button goes through the overridden dismiss, so the state-loss handling applies to it
        // too.
        binding.setOnButtonClickListener {
            dismiss()
        }
        return binding.root
    }

    // 为了确保 Dialog 高度有效需要在 onStart 设置高度
    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            // For example, an app screen height of 2000 px gives a dialog height of 1400 px.
            it.height = (ScreenUtils.getAppScreenHeight() * 0.7).toInt()
            dialog?.window?.setAttributes(it)
        }
        dialog?.window?.decorView?.background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated instance takes its texts from the state saved in onSaveInstanceState.
        savedInstanceState?.getStringArray("texts")?.let { (t, u, b) -> title = t; url = u; button = b }
        binding.title.text = title
        binding.button.text = button
        // Must run after url is assigned, because it loads url immediately.
        setupWebView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The order here must match the destructuring in onViewCreated.
        outState.putStringArray("texts", arrayOf(title, url, button))
    }

    // 重载 show 方法
    fun show(
        manager: FragmentManager,
        title: String,
        url: String,
        button: String
    ) {
        this.title = title
        this.url = url
        this.button = button
        this.show(manager, UbmBrowserDialogFragment::class.java.simpleName)
    }

    // 官方 show 方法该方法也是可以的，主要是防崩。
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            // The flag is set before adding, so a later dismiss while stopped uses
            // dismissAllowingStateLoss.
            allowStateLoss = true
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
    }
}
