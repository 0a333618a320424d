/*
 * Shows the result screen for one trip: a map header above a vertical list, both filled from a
 * view model that loads the trip by id. onCreate styles the status bar, builds the view model and
 * inflates the layout in the loading state, then reads the intent extras, builds the map header
 * and list, and registers LiveData observers before the click listeners. When a track file path
 * arrives, MapDataHelper parses it, and LocalParseFileResult posts route compression and
 * chart-line requests back to the view model; their results are drawn on the header.
 * ClickProxyHandler and LocalParseFileResult reach the activity only through weak references.
 */
package com.lorrevan.ubm.ui.tripdetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.lorrevan.ubm.R
import com.lorrevan.ubm.UbmUIDatabase
import com.lorrevan.ubm.data.model.RoutePoint
import com.lorrevan.ubm.databinding.UbmLayoutActivityTripDetailsBinding
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.ui.tripdetails.adapter.TripResultDetailsAdapter
import com.lorrevan.ubm.ui.tripdetails.maphelper.DetailsMapHeader
import com.lorrevan.ubm.ui.tripdetails.maphelper.MapDataHelper
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean
import com.lorrevan.ubm.ui.tripdetails.models.TripEventEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity
import com.lorrevan.ubm.ui.view.CommonHeadView
import com.lorrevan.ubm.ui.view.CompressHelper
import com.lorrevan.ubm.ui.view.MultiStateView
import com.lorrevan.ubm.ui.web.UbmBrowserDialogFragment
import java.lang.ref.WeakReference
import scheduler.AlarmScheduler

class TripResultDetailsActivity : AppCompatActivity() {

    @Keep
    companion object {
        const val TAG = "TripResultDetailsActivity"
        /**
         * initBaseData compares the source extra only with EXTRA_SOURCE_FROM_RUNNING; any other
         * value, including this one, leaves polling at "0".
         */
        const val EXTRA_SOURCE_FROM_HOME = "UBM首页"   //首页来源
        const val EXTRA_SOURCE_FROM_RUNNING = "行程记录"   //行程来源
        const val EXTRA_TID = "EXTRA_TID"
        const val EXTRA_SOURCE = "EXTRA_SOURCE"

        /**
         * Puts an empty source in the intent, so a screen opened this way loads with polling "0".
         */
        fun makeIntent(context: Context, tripId: String?): Intent {
            return Intent(context, TripResultDetailsActivity::class.java).also {
                it.putExtra(EXTRA_TID, tripId)
                it.putExtra(EXTRA_SOURCE, "")
            }
        }

        fun makeIntent(context: Context, tripId: String?, source: String): Intent {
            return Intent(context, TripResultDetailsActivity::class.java).also {
                it.putExtra(EXTRA_TID, tripId)
                it.putExtra(EXTRA_SOURCE, source)
            }
        }
    }

    private lateinit var binding: UbmLayoutActivityTripDetailsBinding

    private lateinit var tripId: String
    private lateinit var userId: String
    /**
     * Flag passed as a string to getTripResult; it is "1" only when the screen was opened with
     * EXTRA_SOURCE_FROM_RUNNING.
     */
    private var polling: String = "0"
    private lateinit var tripViewModel: TripResultDetailsVM
    private lateinit var detailsHeader: DetailsMapHeader
    private lateinit var compressHelper: CompressHelper
    private lateinit var mapDataHelper: MapDataHelper
    private lateinit var localParseFileResult: LocalParseFileResult
    /**
     * Created while the activity is constructed and handed to the map header, which calls back
     * through it.
     */
    private val clickProxyHandler = ClickProxyHandler(this)
    private lateinit var tripProviderAdapter: TripResultDetailsAdapter
    private var tripResult: TripResultEntity? = null
    private var mPhone = ""
    /**
     * Starts empty and is replaced only by a non-empty not_driver_url; showMarkerDialog opens
     * whatever it holds at click time.
     */
    private var markUrl = ""
    /**
     * One dialog instance serves both the safe-risk URL and the marker page, so a request made
     * while it is showing is ignored.
     */
    private var safeDialog: UbmBrowserDialogFragment? = null
    /**
     * 基础数据研判
     */
    private fun initBaseData() {
        // A missing extra becomes "", which counts as a non-running source.
        val source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        if (source == EXTRA_SOURCE_FROM_RUNNING) {
            polling = "1"
        }
        initReport(source)

        userId = AlarmScheduler.getCurrentUserId()
        // A missing trip id becomes "" and is still passed to getTripResult and markerTripInvalid.
        tripId = intent.getStringExtra(EXTRA_TID) ?: ""
    }

    /**
     * 地图初始化
     */
    private fun initGdMapHeader(savedInstanceState: Bundle?) {
        detailsHeader = DetailsMapHeader(this, clickProxyHandler)
        detailsHeader.initMap(savedInstanceState)
    }

    /**
     * 初始化列表
     */
    private fun initRecycleView() {
        val  layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recycleView.layoutManager = layoutManager
        tripProviderAdapter = TripResultDetailsAdapter().apply {
            // The header must already exist, so initGdMapHeader has to run before this method.
            addHeaderView(detailsHeader)
        }.also {
            binding.recycleView.adapter = it
        }
        // Starts the load here; LiveData gives its latest value to observers that are added later
        // in registerObserver.
        tripViewModel.getTripResult(tripId, polling)
    }

    private fun initReport(source: String) {
        val params = hashMapOf("source" to source)
    }

    /**
     * 设置状态栏
     */
    private fun initStatusBar() {
        // From API level M the status bar gets the transparent colour; on older versions it is set
        // to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans))
        } else {
            BarUtils.setStatusBarColor(this, Color.BLACK)
        }
        BarUtils.setStatusBarLightMode(this.window, false)
    }

    private fun initViewModel() {
        // The view model takes a repository built from the network API and the local trip DAO, so
        // it needs a factory.
        val factory = TripResultDetailsViewModelFactory(TripResultRepository(UbmApi.getInstance(),UbmUIDatabase.getDatabase(this).getTripResultDao()))
        tripViewModel = ViewModelProvider(this, factory).get(TripResultDetailsVM::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        initStatusBar()

        initViewModel()
        // The binding is assigned before init, because initRecycleView and the observers use
        // binding.recycleView and multiStateView.
        binding = UbmLayoutActivityTripDetailsBinding.inflate(layoutInflater).also { setContentView(it.root) }
        binding.onBindingsReady()
        BarUtils.setStatusBarLightMode(window, false)

        // Stays in the loading state until showContent emits true (or showError after a failed first load).
        binding.multiStateView.viewState = MultiStateView.ViewState.LOADING
        // The view model must exist before this call, since initRecycleView calls getTripResult.
        init(savedInstanceState)
    }

    private fun init(savedInstanceState: Bundle?) {
        // Runs first so that tripId and polling are set before initRecycleView sends the load
        // request.
        initBaseData()
        initGdMapHeader(savedInstanceState)
        initRecycleView()
        compressHelper = CompressHelper(this)
        mapDataHelper = MapDataHelper(this)
        localParseFileResult = LocalParseFileResult(this)

        registerObserver()
        setListener()
    }

    private fun registerObserver() {
        lifecycle.addObserver(detailsHeader)
        lifecycle.addObserver(mapDataHelper)

        // Null entities are skipped, so tripResult keeps the previous trip.
        tripViewModel.getTripResultData().observe(this, { entity ->
            if (entity != null) {
                detailsHeader.setData(entity)
                tripResult = entity
            }
        })

        //显示正常界面
        tripViewModel.getShowContent().observe(this, {
            // Only true switches to the content state; false or null leaves the current state as
            // it is.
            if (it == true ) {
                binding.multiStateView.viewState = MultiStateView.ViewState.CONTENT
            }
        })
        tripViewModel.getShowError().observe(this, {
            if (it == true) binding.multiStateView.viewState = MultiStateView.ViewState.ERROR
        })

        tripViewModel.getTripListData().observe(this, {
            tripProviderAdapter.setList(it)
        })

        tripViewModel.getPbFilePath().observe(this, { path ->
            if (!TextUtils.isEmpty(path)) {
                mapDataHelper.parseNetWorkData(path, localParseFileResult)
            }
        })

        // The chart-line item is added only if the list has no ITEM_CHART_LINE item yet, so
        // repeated emissions never add a second one.
        tripViewModel.getTripLineData().observe(this, {
            val result = tripProviderAdapter.data.filter {
                it.itemType == TripDetailsBean.ITEM_CHART_LINE
            }
            if (result.isEmpty()) {
                LogUtils.dTag(TAG, "tripProviderAdapter ADD DATA  ")
                tripProviderAdapter.addData(it)
            }
        })

        // A not_driver_mark of 0 adds the record as a list item; any other value removes it.
        tripViewModel.getTripNotByUserRecord().observe(this, {
            if (!it?.not_driver_url.isNullOrEmpty()) {
                markUrl = it.not_driver_url
            }
            if (it.not_driver_mark == 0) {
                tripProviderAdapter.addData(it)
            } else {
                tripProviderAdapter.remove(it)
            }
        })

        tripViewModel.isFinish().observe(this, {
            if (it == true) {
                finish()
            }
        })

        tripViewModel.getWeeklyTasksSafeRiskUrl().observe(this, {
            // An empty URL opens no dialog.
            if (it.length > 0) {
                if (safeDialog == null) safeDialog = UbmBrowserDialogFragment()
                if (safeDialog != null && !safeDialog!!.isShowing) {
                    safeDialog!!.show(supportFragmentManager, getString(R.string.trip_home_weekly_tasks_safe_risk_title), it, getString(R.string.trip_home_weekly_tasks_safe_risk_button))
                }
            }
        })
        // Reports RESULT_OK to the caller once marking the trip as invalid succeeds.
        tripViewModel.isMarkerSuccess().observe(this, {
            if (it == true) {
                setResult(Activity.RESULT_OK)
            }
        })
        tripViewModel.getCompressResult().observe(this, {
            detailsHeader.drawPolyLine(it)
        })

        // An empty selection leaves the drawn route unchanged.
        tripViewModel.getSelectedRoute().observe(this, {
            if (it.isNotEmpty()) {
                detailsHeader.selectPolyLine(it)
            }
        })
    }

    private fun setListener() {
        // Both header icons do the same thing: ask for the safety event description and set
        // RESULT_OK.
        binding.commonHead.setOnCallback(object : CommonHeadView.SimpleCallback() {
            override fun onRightImgClick() {
                super.onRightImgClick()
                LogUtils.dTag(TAG, "click qa icon")
                getFactorEventDesc()
                setResult(Activity.RESULT_OK)
            }

            override fun onRightQaClick() {
                super.onRightQaClick()
                LogUtils.dTag(TAG, "click qa icon")
                getFactorEventDesc()
                setResult(Activity.RESULT_OK)
            }

        })

        // tv_setting_button asks the view model to mark the trip invalid; the outcome comes back
        // through isMarkerSuccess.
        tripProviderAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_qa_invalid -> showMarkerDialog()
                R.id.tv_setting_button ->
                    tripViewModel.markerTripInvalid(tripId)
            }
        }
    }

    private fun showMarkerDialog() {
        if (safeDialog == null) safeDialog = UbmBrowserDialogFragment()
        if (safeDialog != null && !safeDialog!!.isShowing ) {
            safeDialog!!.show(supportFragmentManager, getString(R.string.trip_details_invalid_tag_record), markUrl, getString(R.string.trip_home_weekly_tasks_safe_risk_button))
        }
    }

    /**
     * 开始 解码驾驶行为
     */
    private fun startCompressRoute() {
        // Uses the route points MapDataHelper has parsed; the compressed result arrives through
        // getCompressResult and is drawn by drawPolyLine.
        tripViewModel.startCompressRoute(compressHelper, mapDataHelper.getRouteData())
    }


    fun changePolyLineStatus(start: Long, end: Long) {
        // The matching segment arrives through getSelectedRoute and is highlighted by
        // selectPolyLine.
        tripViewModel.getSelectedEventRoute(compressHelper, start, end)
    }


    //根据最大速度点获取行程线数据
    fun drawLineDataResult(maxRoute: RoutePoint){
        // Posting defers the request to the UI thread's queue instead of running it inside the
        // parser callback.
        binding.recycleView.post {
            tripViewModel.getTripLineData(mapDataHelper.getRouteData(), maxRoute)
        }
    }

    //分段绘制地图行驶数据
    fun drawTripResult() {
         // Same deferral as drawLineDataResult, used once parsing has completed.
         binding.recycleView.post {
             startCompressRoute()
        }
    }

    //查询因子事件数据
    fun getFactorEventDesc() {
        tripViewModel.getSafeEventDesc()
    }

    fun onMapScreenShot(bitmap: Bitmap?) {
    }

    /**
     * The handler keeps only a weak reference, so it does not keep the activity alive; once the
     * activity is collected, calls do nothing.
     */
    class ClickProxyHandler(context: Context) {
        val ref = WeakReference(context)
        private fun handleWithActivity(consumer: (TripResultDetailsActivity) -> Unit) {
            val activity = ref.get()
            if (activity != null) {
                consumer(activity as TripResultDetailsActivity)
            }
        }
        fun clickMapScreenShot(bitmap: Bitmap?) = handleWithActivity { it.onMapScreenShot(bitmap) }
        fun onQaClick(v: View) = handleWithActivity {
            it.getFactorEventDesc()
            LogUtils.dTag(TAG, "click qa item click")
        }
        fun onChangePolyLineStatus(entity: TripEventEntity) {

            // A range is sent only if both timestamps are positive, end is later than start and
            // is_continuous is 1; for example, 1000 to 5000 passes, but 5000 to 5000 is skipped.
            if(entity.start_timestamp>0 && entity.end_timestamp >0 && entity.end_timestamp >  entity.start_timestamp ) {
                if(entity.is_continuous.toInt() ==  1) {
                    handleWithActivity { it.changePolyLineStatus(entity.start_timestamp,entity.end_timestamp) }
                }
            }
        }
    }

    /**
     * 解析bp文件轨迹
     */
    class LocalParseFileResult(activity: Context) : MapDataHelper.OnParseFileResult {
        private val ref = WeakReference(activity)

        /**
         * Returns null once the activity has been collected.
         */
        private fun getDataHelper(): MapDataHelper? {
            if (ref.get()!=null) {
                return (ref.get() as TripResultDetailsActivity).mapDataHelper
            }
            return null
        }

        override fun onSuccess(routeDataList: List<RoutePoint>) {
            // Compression starts only when the helper reports isCompleted, so a parse that is
            // still partial draws nothing.
            if (getDataHelper()?.isCompleted == true ) {
                (ref.get() as TripResultDetailsActivity).drawTripResult()
            }
        }

        override fun onFailed() {

        }

        /**
         * The nullable cast makes this a no-op once the activity is gone.
         */
        override fun onMaxSpeedRoutePoint(maxRoute: RoutePoint) {
            (ref.get() as TripResultDetailsActivity?)?.drawLineDataResult(maxRoute)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog that is still showing is dismissed when the activity is destroyed.
        if (safeDialog != null && safeDialog!!.isShowing) {
            safeDialog!!.dismiss()
        }
    }
}
