/*
 * Shows the trip-history summary screen: a header of top statistics, a banner for trips not yet
 * uploaded, a paged list of history cards and a footer for the empty state. The view model is
 * built in onCreate over the network API and two DAOs, and its LiveData drives every view update
 * through the observers. Header choices reach the view model through ClickProxyHandler, which
 * stores the current selection in tripSelectResult so later load-more calls reuse its date type
 * and start time. Upload results come back through OnFinishResultCallBack, and a detail screen
 * returning RESULT_OK reloads the list.
 */
package com.lorrevan.ubm.ui.triphistory

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorrevan.ubm.R
import com.lorrevan.ubm.UbmUIDatabase
import com.lorrevan.ubm.databinding.UbmActivityHistorySumLayoutBinding
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity
import com.lorrevan.ubm.ui.triphistory.adapter.TripHisSumAdapter
import com.lorrevan.ubm.ui.triphistory.models.TripDateTypeName
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import com.lorrevan.ubm.ui.triphistory.models.TripSumSelectedResult
import com.lorrevan.ubm.ui.triphistory.models.TripSummaryBean
import com.lorrevan.ubm.ui.view.CommonHeadView
import com.lorrevan.ubm.ui.view.TripSumBottomView
import com.lorrevan.ubm.ui.view.TripUnUploadView
import com.lorrevan.ubm.ui.view.UbmHisHeaderView
import upload.UploadCallback
import java.lang.ref.WeakReference

/**
 * 行程曲线统计列表
 */
class UbmTripHistorySumActivity: AppCompatActivity(){

    @Keep
    companion object{
        const val TAG = "TripHistorySumActivity"

        /**
         * Request code used when opening trip details; onActivityResult checks it to decide
         * whether to reload the list.
         */
        const val RELOAD_REQUEST_CODE = 80001

        fun makeUBMIntent(context: Context): Intent {
            return Intent(context,UbmTripHistorySumActivity::class.java)
        }
    }

    private lateinit var binding:UbmActivityHistorySumLayoutBinding
    private lateinit var tripHistBottomView: TripSumBottomView
    private lateinit var tripHeaderView: UbmHisHeaderView
    private lateinit var tripUploadView: TripUnUploadView
    private lateinit var onFinishHandler:OnFinishResultCallBack

    /**
     * Last selection from the header; stays null until a chart or status choice arrives, and
     * load-more does nothing while it is null.
     */
    private var tripSelectResult:TripSumSelectedResult? = null

    private lateinit var tripSumAdapter: TripHisSumAdapter
    private val clickProxyHandler = ClickProxyHandler(this)

    lateinit var tripSumViewModel: TripHisSumVM

    /**
     * Forwards header selections to the activity, which is held only through a WeakReference, so
     * each block runs only while the activity can still be reached.
     */
    class ClickProxyHandler(context: Context){

        val ref:WeakReference<Context> = WeakReference(context)

        private fun handleWithActivity(block:(activity:UbmTripHistorySumActivity)->Unit){
            ref.get()?.let {
                block(it as UbmTripHistorySumActivity)
            }
        }

        /**
         * Both a chart-position choice and the initial selection fetch the list with true as the
         * first argument. A status change fetches only the top statistics.
         */
        fun onChooseChartPosition(selection:TripSumSelectedResult){
            handleWithActivity {activity ->
                activity.tripSelectResult = selection
                val dateType = activity.getSelectedDateType(selection.dateType)
                activity.tripSumViewModel.getSumHistoryList(true,dateType,selection.startTime)
            }
        }

        fun onChooseSelectStatus(selection:TripSumSelectedResult){
            handleWithActivity {activity ->
                activity.tripSelectResult = selection
                val type = activity.getSelectedDateType(selection.dateType)
                activity.tripSumViewModel.getTripSumTopData(type)
            }
        }

        fun onInitChooseSelectStatus(selection:TripSumSelectedResult){
            handleWithActivity {activity ->
                activity.tripSelectResult = selection
                val type = activity.getSelectedDateType(selection.dateType)
                activity.tripSumViewModel.getSumHistoryList(true,type,selection.startTime)
            }
        }

    }

    /**
     * Maps a date-type name to its numeric value, for example WEEK.dateName gives WEEK.value. Any
     * unmatched name, including an empty one, falls back to DAY.value.
     */
    private fun getSelectedDateType(dateType:String):Int{
        return when(dateType){
            TripDateTypeName.DAY.dateName -> TripDateTypeName.DAY.value
            TripDateTypeName.WEEK.dateName -> TripDateTypeName.WEEK.value
            TripDateTypeName.MONTH.dateName -> TripDateTypeName.MONTH.value
            else -> TripDateTypeName.DAY.value
        }
    }

    /**
     * Order matters: the views and adapter must exist before the observers and listeners touch
     * those lateinit fields.
     */
    private fun init(){
        //设置状态栏
        initStatusBar()

        initView()

        initData()

        registerObserver()

        setListener()
    }

    /**
     * Starts with the DEFAULT date type for the top statistics and queries the trips not yet
     * uploaded.
     */
    private fun initData(){
        tripSumViewModel.getTripSumTopData(TripDateTypeName.DEFAULT.value)
        tripSumViewModel.getUnFinishedTrips(this)
    }

    /**
     * Initialised when the activity is constructed, before onCreate, so it is ready when
     * setListener attaches it.
     */
    private val commonHeadCallback = TripHistoryCommonHeadCallback(this)

    private fun initStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.color_232E53))
        }else{
            BarUtils.setStatusBarColor(this, Color.BLACK)
        }
    }

    private fun initView(){
        tripHeaderView = UbmHisHeaderView(this).also {
            it.setClickHandler(clickProxyHandler)
        }

        tripHistBottomView = TripSumBottomView(this)

        tripHistBottomView.emptyView.setOnReloadClick {
            tripSumViewModel.refreshCurrentList()
        }

        tripUploadView = TripUnUploadView(this)

        //RecyclerView 配置
        val layoutManager = LinearLayoutManager(this)

        layoutManager.orientation = LinearLayoutManager.VERTICAL

        binding.recycleview.layoutManager = layoutManager

        // Header index 0 holds the statistics header and index 1 the upload banner, so history
        // cards always sit below both.
        tripSumAdapter = TripHisSumAdapter().apply {
            /**
             * 顶部和底部自己加吧，将顶部的控件和底部的控件加载到adapter中
             */
            addHeaderView(tripHeaderView,0)
            addHeaderView(tripUploadView,1)
            addFooterView(tripHistBottomView)
        }

        binding.recycleview.adapter = tripSumAdapter

        // Load-more starts enabled but already marked as ended. It is re-enabled or disabled later
        // by the finishLoadMore observer.
        tripSumAdapter.loadMoreModule.apply {
            isEnableLoadMore = true
            loadMoreEnd(true)
            isEnableLoadMoreIfNotFullPage = true
        }

        // Passes false as the first argument, unlike a fresh header selection, and reuses the
        // stored selection's type and start time.
        tripSumAdapter.loadMoreModule.setOnLoadMoreListener {
            LogUtils.dTag(TAG,"getSumHistoryList LOAD MORE")
            tripSelectResult?.let {
                val type = getSelectedDateType(it.dateType)
                tripSumViewModel.getSumHistoryList(false,type,it.startTime)
            }
        }

        onFinishHandler = OnFinishResultCallBack(this)
    }

    private fun registerObserver(){

        tripSumViewModel.let { vm->
            vm.historyList.observe(this, Observer { dataList->
                tripSumAdapter.setList(dataList)
            })

            // Null statistics are ignored, so the header keeps its previous data.
            vm.topStatistic.observe(this, Observer {
                it?.let(tripHeaderView::setUbmTopData)
            })

            vm.finishLoadMore.observe(this, Observer {
                LogUtils.dTag(TAG,"is Finish is , $it")
                // Only an explicit true disables load-more, while false or null re-enable it.
                if(it == true){
                    tripSumAdapter.loadMoreModule.isEnableLoadMore = false
                }else{
                    tripSumAdapter.loadMoreModule.isEnableLoadMore = true
                }
            })

            vm.isShowNoData.observe(this, Observer {
                tripHistBottomView.setStatus(it)
            })

            vm.unFinishedTrips.observe(this, Observer { tripList ->
                //查询未上传的数据
                if(tripList.isNotEmpty()){
                    tripUploadView.visibility = View.VISIBLE
                    val tripSum = tripList[0]
                    tripSum.number = tripList.size
                    tripUploadView.setData(tripSum)
                }
            })

            vm.completedUpload.observe(this, Observer {
                // Hides the banner only once a true value arrives.
                if (it == true){
                    tripUploadView.visibility = View.GONE
                }

            })
        }
    }

    private fun setListener(){
        binding.commonHeadLayout.setOnCallback(commonHeadCallback)

        tripSumAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as TripSummaryBean
            // Only history-card items open details. Other item types are cast to TripSummaryBean
            // but otherwise ignored.
            if(bean.itemType == TripSummaryBean.ITEM_HISTORY_CARD){
                val tripDetail = bean as TripHistoryEntity
                startActivityForResult(TripResultDetailsActivity.makeIntent(this,tripDetail.trip_id),
                    RELOAD_REQUEST_CODE)
            }
        }

        tripUploadView.setOnViewItemClickListener {
            //点击去上传
            tripSumViewModel.uploadTripById(this,onFinishHandler)
            tripUploadView.changeUploadView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == RELOAD_REQUEST_CODE && resultCode == RESULT_OK){
            tripSumViewModel.refreshCurrentList()
        }
    }

    //用于回调上传
    class OnFinishResultCallBack(context: Context) : UploadCallback {
        private val ref = WeakReference<Context>(context)

        override fun onFinish(result: String?) {
            // Returns quietly if the activity is gone or is not this activity type.
            val activity = ref.get() as? UbmTripHistorySumActivity ?: return
            activity.tripSumViewModel.uploadTripById(activity,activity.onFinishHandler)
        }

        override fun onFail(result: String?) {
            ToastUtils.showShort("行程上传失败，请在历史行程中重新上传~")
            val activity = ref.get() as? UbmTripHistorySumActivity ?: return
            activity.tripUploadView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // The binding must be inflated before init, because initView configures
        // binding.recycleview.
        binding = UbmActivityHistorySumLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.lifecycleOwner = this

        val database = UbmUIDatabase.getDatabase(this)

        // The repository gets the API instance plus the summary and statistic DAOs from the same
        // database.
        val factory = TripHisSumViewModelFactory(TripHisRepository(UbmApi.getInstance(),
                database.getTripSummaryDao(),
                database.getTripStatisticDao()))

        // Assigned before init because initData and the observers use it immediately.
        // ViewModelProvider returns the existing instance after a configuration change.
        tripSumViewModel = ViewModelProvider(this,factory).get(TripHisSumVM::class.java)

        init()

        binding.bindViews()
    }

    /**
     * Header-bar callback holding the activity weakly. The right-text click looks up the activity
     * but does nothing with it and returns Unit either way.
     */
    class TripHistoryCommonHeadCallback(activity: UbmTripHistorySumActivity): CommonHeadView.OnCallback {

        private val reference:WeakReference<UbmTripHistorySumActivity> = WeakReference(activity)

        /**
         * Always returns false.
         */
        override fun onLeftImgClick(): Boolean {
            return false
        }

        override fun onRightImgClick() {}

        override fun onRightTextClick() = reference.get()?.let {
        }?:Unit

        override fun onRightQaClick() {}
    }

}
