/*
 * Hosts a guide page in a WebView and exposes the activity to its JavaScript as "bridge". The page
 * calls getAutoStatus, getSystemInfo, getUser, openSetting or switchAuto, passing the name of a
 * callback. Each builds a JSON reply with Gson and hands it to executeJS, which on the UI thread
 * calls that global function only while the loaded page has the same scheme, host and port as
 * SETTING_URL. openSetting turns its par object into an explicit Intent and replies code 1 when
 * the activity was started, or 0 otherwise. onCreate binds the layout, starts loading the page,
 * then asks PermissionWizard for permissions.
 */
package com.lorrevan.ubm.ui.web

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.RomUtils
import com.google.gson.Gson
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.UbmActivityWebLayoutBinding
import com.lorrevan.ubm.ui.permission.PermissionWizard
import scheduler.AlarmScheduler
import java.lang.ref.WeakReference

class UbmWebActivity : AppCompatActivity() {

    private lateinit var binding: UbmActivityWebLayoutBinding

    /**
     * 判断当前页面是否与设置页同源
     */
    private fun isSettingPage(url: String?): Boolean {
        // A null url gives false. Uri.getPort is -1 when no port is written, so a page that spells
        // out the scheme's default port, such as :443, does not match.
        val page = url?.let { Uri.parse(it) } ?: return false
        val base = Uri.parse(SETTING_URL)
        return page.scheme == base.scheme && page.host == base.host && page.port == base.port
    }

    /**
     * js 注入
     */
    private fun executeJS(methodName: String, json: String) {
        // With an empty callback name nothing is sent back to the page.
        if (methodName.isEmpty()) return
        // 主线程回调 JS
        runOnUiThread {
            // JavascriptInterface methods run off the main thread, and the WebView may only be
            // touched on the UI thread, so the url is checked here when the reply is actually
            // posted.
            if (!isSettingPage(binding.webViewUbm.url)) return@runOnUiThread
            // 执行 JS 代码
            binding.webViewUbm.evaluateJavascript(
                "javascript:if(window.${methodName}){${methodName}('${json}')}"
            ) {}
        }
    }

    /**
     * 跳转到指定页面
     */
    private fun jumpToPage(setting: OpenSetting?): Int {
        // Returns 1 once startActivity has been called, and 0 for a null setting, a missing par,
        // or any exception.
        return if (setting?.par != null) {
            try {
                val par = setting.par!!
                // JsonObject.get returns null for a missing key, so asString throws and the catch
                // below returns 0.
                val component = par.get(COMPONENT).asString
                if (component == null) {
                    0
                } else {
                    val intent = Intent()
                    // NEW_TASK is added so the target activity is started in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Every key other than COMPONENT becomes a string extra; an object or null
                    // value makes asString throw, which ends in 0 before anything is started.
                    par.keySet().forEach {
                        if (it == COMPONENT) {
                            // unflattenFromString returns null when the string has no '/', which
                            // leaves the intent without a component.
                            intent.component =
                                ComponentName.unflattenFromString(
                                    component
                                )
                        } else {
                            intent.putExtra(it, par.get(it).asString)
                        }
                    }
                    // A failed start, such as ActivityNotFoundException, is caught below and
                    // yields 0.
                    startActivity(intent)
                    1
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        } else 0
    }

    private fun requestLocationPermission() {
        PermissionWizard.requestPermission(this)
    }

    private fun setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.ubm_activity_web_layout)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webViewUbm.webViewClient = BaseWebViewClient(this)
        binding.webViewUbm.webChromeClient = BaseWebChromeClient(this)
        // 设置可以运行 JavaScript
        binding.webViewUbm.settings.javaScriptEnabled = true
        // 让 WebView 支持 DOM storage API
        binding.webViewUbm.settings.domStorageEnabled = true
        // The page can call only the methods of this activity that are marked
        // @JavascriptInterface, under the name "bridge".
        binding.webViewUbm.addJavascriptInterface(this, "bridge")
        // 垂直滚动条
        binding.webViewUbm.isVerticalScrollBarEnabled = false
        // 设置要加载的网页
        binding.webViewUbm.loadUrl(SETTING_URL)
    }

    /**
     * The back key first walks back through the page history and closes the activity only when
     * there is none.
     */
    override fun onBackPressed() {
        if (binding.webViewUbm.canGoBack()) {
            // WebView 的返回键监听
            binding.webViewUbm.goBack()
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "白名单引导"
        setupBinding()
        setupWebView()
        // Runs after loadUrl has been called, so the page starts loading while permissions are
        // requested.
        requestLocationPermission()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // 处理 ActionBar HomeIcon 点击事件
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Replies {"code":1} when AlarmScheduler reports auto tracking as enabled, otherwise
     * {"code":0}.
     */
    @JavascriptInterface
    fun getAutoStatus(sn: String) {
        // code 如果是 1 代表自启动，0 代表没有自启动
        executeJS(
            sn, Gson().toJson(hashMapOf("code" to if (AlarmScheduler.isAutoEnabled()) 1 else 0))
        )
    }

    @JavascriptInterface
    fun getSystemInfo(sn: String) {
        // The version field is always "1.0.0"; romVersion is "name-version", or "unknown" when no
        // ROM info is returned.
        val info = SystemInfo(
            Build.BRAND,
            Build.MODEL,
            "1.0.0",
            "Android_${Build.VERSION.RELEASE}",
            RomUtils.getRomInfo()?.let { "${it.name}-${it.version}" } ?: "unknown",
            packageName
        )
        // Only serialization can fail here; executeJS just posts the call to the UI thread.
        try {
            executeJS(sn, Gson().toJson(info))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun getUser(sn: String) {
        // The reply has the single field uid, taken from AlarmScheduler.
        executeJS(sn, Gson().toJson(UserEntity(AlarmScheduler.getCurrentUserId())))
    }

    @JavascriptInterface
    fun openSetting(json: String?) {
        // Invalid JSON gives a null setting; jumpToPage then returns 0 and no reply is sent,
        // because there is no sn.
        val setting = try {
            Gson().fromJson(json, OpenSetting::class.java)
        } catch (e: Exception) {
            null
        }
        runOnUiThread {
            // The page is checked before any activity is started, not just before the reply.
            if (!isSettingPage(binding.webViewUbm.url)) return@runOnUiThread
            val code = try {
                jumpToPage(setting)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            // A reply goes back only when the request carries an sn.
            setting?.sn?.let {
                executeJS(it, Gson().toJson(hashMapOf("code" to code)))
            }
        }
    }

    @JavascriptInterface
    fun switchAuto(sn: String) {
        // The status is read again after the toggle, so the reply reports the resulting state
        // rather than the requested one.
        runOnUiThread {
            if (!isSettingPage(binding.webViewUbm.url)) return@runOnUiThread
            if (AlarmScheduler.isAutoEnabled()) {
                // 已开启关闭
                AlarmScheduler.stopAutoTracking(AlarmScheduler.context)
            } else {
                // 已关闭开启
                AlarmScheduler.startAutoTracking(AlarmScheduler.context)
            }
            executeJS(
                sn, Gson().toJson(hashMapOf("code" to if (AlarmScheduler.isAutoEnabled()) 1 else 0))
            )
        }
    }

    class BaseWebViewClient(activity: UbmWebActivity) : WebViewClient() {
        private val activityRef: WeakReference<UbmWebActivity> = WeakReference(activity)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // 防止加载网页时调起系统浏览器。// true:自己处理跳转逻辑;false:不处理跳转
            return false
        }
    }

    /**
     * Holds the activity weakly so that the WebView's client does not keep it alive. The indicator
     * stays visible up to progress 79 and is hidden from 80 on.
     */
    class BaseWebChromeClient(activity: UbmWebActivity) : WebChromeClient() {
        private val activityRef: WeakReference<UbmWebActivity> = WeakReference(activity)
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // 网页加载时的进度条显示
            activityRef.get()?.run {
                binding.loadingIndicator.visibility =
                    if (newProgress >= 80) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    @Keep
    companion object {
        /**
         * Serves both as the first page loaded and as the origin that isSettingPage compares
         * against.
         */
        private const val SETTING_URL = "https://h5.webapp.example/ubm/index.html#/act/driving/setting"
        /**
         * Builds a plain explicit Intent with no extras.
         */
        fun makeWebIntent(context: Context): Intent = Intent(context, UbmWebActivity::class.java)
        /**
         * The key in OpenSetting.par whose value is read as a flattened ComponentName.
         */
        private const val COMPONENT = "componentName"
    }
}
