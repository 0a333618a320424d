/*
 * Loads one trip's result for the details screen and publishes it through LiveData. getTripResult
 * watches the repository's local flow, shows any cached row at once, and asks the server when
 * nothing is cached or no remote refresh has yet succeeded. Server replies are saved back through
 * the repository, and error codes lead to a delayed retry, to closing the screen with a message,
 * or to falling back to the stored row. Each shown result becomes an ordered list of cards, and
 * its route file is kept on disk so its path can be posted. Later calls compress route points,
 * build the speed chart around the top-speed point, mark a trip as not driven by the user, and
 * fetch the safety explainer link, while the retry counter, the refresh flag and the card list are
 * shared across these coroutines.
 */
package com.lorrevan.ubm.ui.tripdetails

import android.text.TextUtils

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.lorrevan.ubm.R
import com.lorrevan.ubm.data.model.RoutePoint
import com.lorrevan.ubm.data.upload.body.toResponseResult
import com.lorrevan.ubm.ui.charting.data.Entry
import com.lorrevan.ubm.ui.charting.data.LineData
import com.lorrevan.ubm.ui.charting.data.LineDataSet
import com.lorrevan.ubm.ui.charting.interfaces.datasets.ILineDataSet
import com.lorrevan.ubm.ui.tripdetails.models.InvalidTripDescEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripBasicItemEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripCarbonData
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsAutoCard
import com.lorrevan.ubm.ui.tripdetails.models.TripDetailsBean
import com.lorrevan.ubm.ui.tripdetails.models.TripLineData
import com.lorrevan.ubm.ui.tripdetails.models.TripRecordInvalidData
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity
import com.lorrevan.ubm.ui.tripdetails.models.UbmTripMarkerRequest
import com.lorrevan.ubm.ui.view.CompressHelper
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.Collections

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min

import scheduler.AlarmScheduler

import compress.ListCompressor

/**
 * Every read and write of trip data goes through repo, and the screen only sees the read-only
 * LiveData returned by the getters further down.
 */
class TripResultDetailsVM internal constructor(private val repo: TripResultRepository) :
    ViewModel() {

    /**
     * Last result shown; getTripLineData reads its current value, so the chart and the not-by-user
     * card depend on a result having been posted and dispatched first.
     */
    private val _tripResultData = MutableLiveData<TripResultEntity>()
    private val tripResultData: LiveData<TripResultEntity> = _tripResultData

    /**
     * Receives the card list from buildDataList, ordered exception, safety events, auto record,
     * basic info, carbon.
     */
    private val _tripListData = MutableLiveData<List<TripDetailsBean>>()
    private val tripListData: LiveData<List<TripDetailsBean>> = _tripListData

    /**
     * Starts false; handleResult sets it true, and markerTripInvalid raises it while its request
     * runs and lowers it after success.
     */
    private val _showContent = MutableLiveData(false)
    private val showContent: LiveData<Boolean> = _showContent


    /**
     * Holds the local route file path, or an empty string when no file is available.
     */
    private val _pbFilePath = MutableLiveData<String>()
    private val pbFilePath: LiveData<String> = _pbFilePath

    private val _tripLineData = MutableLiveData<TripLineData>()
    private val tripLineData: LiveData<TripLineData> = _tripLineData


    /**
     * Becomes true only when the server answers code 101008, right after the message toast.
     */
    private val _isFinish = MutableLiveData(false)
    private val isFinish: LiveData<Boolean> = _isFinish


    private val _isMarkerSuccess = MutableLiveData(false)
    private val isMarkerSuccess: LiveData<Boolean> = _isMarkerSuccess


    private val _weeklyTasksSafeRiskUrl = MutableLiveData<String>()
    private val weeklyTasksSafeRiskUrl: LiveData<String> = _weeklyTasksSafeRiskUrl


    /**
     * Posted only when the current result has mark_button equal to 1.
     */
    private val _tripNotByUserRecord = MutableLiveData<TripRecordInvalidData>()
    private val tripNotByUserRecord: LiveData<TripRecordInvalidData> = _tripNotByUserRecord


    private val _compressResult: MutableLiveData<CompressHelper.CompressResult> =
        MutableLiveData()
    private val compressResult: LiveData<CompressHelper.CompressResult> = _compressResult

    /**
     * Route points inside a chosen time range, exactly as CompressHelper returns them.
     */
    private val _selectedRoute: MutableLiveData<List<RoutePoint>> =
        MutableLiveData()

    private val selectedRoute: LiveData<List<RoutePoint>> = _selectedRoute

    /**
     * Has no initial value, so observers receive nothing until the database fallback finds no row.
     */
    private val _showError = MutableLiveData<Boolean>()


    private var retryCount = 0

    /**
     * Handles each emission of the repository flow: an empty list sends the request straight to
     * the server, while a cached row is shown first and is followed by a server request until one
     * remote reply has been saved; polling is handed to the remote call unchanged.
     */
    fun getTripResult(tripId: String, polling: String) {
        viewModelScope.launch {
            repo.getResultFlowData(tripId).collect { listData ->

                val data = listData.firstOrNull()

                if (data == null) {
                    LogUtils.dTag(
                        TAG,
                        "handleResult 从网络获取行程详情 ${localRefresh}"
                    )
                    //直接从网络获取获得详情
                    getTripDetailsRemoteResult(tripId, polling)
                    return@collect
                }

                LogUtils.dTag(TAG, "handleResult ${localRefresh}")

                handleResult(data, tripId)

                // localRefresh turns true only after a remote reply has been saved, so later
                // emissions show the data without asking the server again.
                if (!localRefresh) {
                    getTripDetailsRemoteResult(tripId, polling)
                }
            }
        }
    }

    /**
     * One list shared by all builds; each buildDataList call clears and refills it and then posts
     * it.
     */
    private val detailsData by lazy { mutableListOf<TripDetailsBean>() }


    /**
     * 构建数据列表
     */
    private fun buildDataList(result: TripResultEntity?) {
        // A null result leaves the previously posted list as it is.
        if (result == null) return
        detailsData.clear()
        // The cards are added in call order, and that order is the order of the posted list.
        addExceptionCard(result)
        addSafeAndBasicItem(result)
        addCarbonItem(result)
        _tripListData.postValue(detailsData)
    }


    /**
     * 添加异常提示
     */
    private fun addExceptionCard(result: TripResultEntity) {
        //行程记录异常
        if (result.is_normal != 1 && null != result.abnormal_trip_text) {
            // Reached only when is_normal is anything other than 1 and abnormal text exists, so a
            // normal trip gets no exception card.
            val invalidTripDescEntity = InvalidTripDescEntity()
            invalidTripDescEntity.button = result.abnormal_trip_text.button
            invalidTripDescEntity.desc = result.abnormal_trip_text.desc
            invalidTripDescEntity.title = result.abnormal_trip_text.title
            invalidTripDescEntity.setItemType(TripDetailsBean.ITEM_INVALID_TRIP)

            detailsData.add(invalidTripDescEntity)
        }
    }


    /**
     * 添加安全信息统计和基础信息
     */
    private fun addSafeAndBasicItem(result: TripResultEntity) {
        // Example: event counts 0 and 2 make this true, so the safety card is added and
        // isShowGradient is false; all zeros or no statistics keep it false and the gradient on.
        var showEventCard = false

        if (!result.event_statistics.isNullOrEmpty()) {
            result.event_statistics?.forEach {
                if (it.num.toInt() > 0) {
                    showEventCard = true
                    return@forEach
                }
            }
        }

        // A fresh entity carries only the statistics, so the safety card holds none of the other
        // trip fields.
        val tripResultEntity = TripResultEntity()
        tripResultEntity.event_statistics = result.event_statistics
        tripResultEntity.setItemType(TripDetailsBean.ITEM_SAFE_FACTOR)

        val basicSafe = TripBasicItemEntity()
        basicSafe.start_time = result.start_time
        basicSafe.start_poi = result.start_poi
        basicSafe.end_poi = result.end_poi
        basicSafe.duration = result.duration
        basicSafe.mileage_in_kilometre = result.mileage_in_kilometre
        basicSafe.avg_speed_in_kilometers_per_hour =
            result.avg_speed_in_kilometers_per_hour
        basicSafe.isShowGradient = !showEventCard
        basicSafe.driving_tags = result.driving_tags
        basicSafe.setItemType(TripDetailsBean.ITEM_BASIC_INFO)

        if (showEventCard) {
            detailsData.add(tripResultEntity)
        }
        // The auto record card sits between the safety card and the basic info card and is told
        // whether the safety card was added.
        addAutoRecordCard(result, showEventCard)
        detailsData.add(basicSafe)
    }


    /**
     * Fallback for failed server calls: shows the stored row, or raises the error flag when there
     * is none.
     */
    private suspend fun retrieveDataFromDatabaseAndShow(tripId: String) {
        val data = getLocalTripResult(tripId)

        if (data == null) {
            // Neither the server nor the database has the trip: the screen shows its error state.
            _showError.postValue(true)
            return
        }

        LogUtils.dTag(TAG, "get the local data")

        handleResult(data, tripId)
    }

    private suspend fun getLocalTripResult(tripId: String): TripResultEntity? {
        return repo.getTripResultById(tripId)
    }

    /**
     * Posts the result and content flag before building the cards, then suspends for the route
     * file, so the path arrives after the other data.
     */
    private suspend fun handleResult(result: TripResultEntity, tripId: String) {
        _tripResultData.postValue(result)
        _showContent.postValue(true)
        buildDataList(result)
        // Posts "" when there is no route key or the download fails, pauses or finds the same file
        // already downloading, so observers must treat an empty path as "no route file".
        _pbFilePath.postValue(downloadPbFile(result.route_oss_key, tripId))
    }

    /**
     * Set after the first successful remote save; getTripResult reads it to skip further server
     * requests.
     */
    private var localRefresh = false

    /**
     * Read once when the ViewModel is constructed; every request and every saved row uses this
     * value.
     */
    private val userId = AlarmScheduler.getCurrentUserId()


    private suspend fun downloadPbFile(
        routeOssKey: String?,
        tripId: String
    ): String {
        //下载pb 文件
        if (TextUtils.isEmpty(routeOssKey)) {
            return ""
        }
        val fileName = "$tripId.pb"
        // Resolves to ubm/lorrevan under the app's external files directory.
        val pbFile = File(Utils.getApp().getExternalFilesDir(null), "/ubm/$DIR")
        // Creates the folder tree before the first download so the target path can be written.
        if (!pbFile.exists()) {
            pbFile.mkdirs()
        }

        val file = File(pbFile, fileName)

        // Files are named by trip id, so a trip whose file is already on disk returns that path
        // without downloading again.
        if (file.exists()) {
            return file.absolutePath
        }

        // The wait for the download runs on the IO dispatcher while the calling coroutine stays
        // suspended.
        return withContext(Dispatchers.IO) {
            startDownloadPbFile(routeOssKey, file)
        }
    }

    /**
     * Turns the FileDownloader callbacks into one suspension: completion resumes with the saved
     * path, while pause, error and warn resume with an empty string; pending and progress leave
     * the wait running.
     */
    private suspend fun startDownloadPbFile(routeOssKey: String?, file: File) =
        suspendCoroutine<String> { cont ->
            LogUtils.dTag(TAG, "start launch download io $routeOssKey ")
            FileDownloader.getImpl().create(routeOssKey)
                .setPath(file.absolutePath)
                .setListener(object : FileDownloadListener() {

                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        cont.resume("")
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        LogUtils.dTag(TAG, "start launch  download io completed")
                        cont.resume(file.absolutePath)
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        LogUtils.dTag(TAG, "start launch  download io error")
                        cont.resume("")
                    }

                    override fun warn(task: BaseDownloadTask?) {
                        cont.resume("")
                    }
                }).start()
        }

    /**
     * Fetches on the IO dispatcher and branches on the reply: data is saved, success without data
     * or code 100001 retries, 101008 shows the message and finishes, and any other failure falls
     * back to the database. A successful reply is saved through the repository and is not posted
     * from here.
     */
    private fun getTripDetailsRemoteResult(tripId: String, pollingLine: String) {
        viewModelScope.launch {
            val result =
                withContext(Dispatchers.IO) {
                    repo.getTripResultRemote(userId, tripId, pollingLine)
                }.toResponseResult()

            if (result.isSuccessful) {
                val data = result.data

                if (null != data) {
                    refreshTripResult(tripId, data)
                    // Set only after the insert returns, so the flag reflects stored data.
                    localRefresh = true
                    LogUtils.dTag(TAG, "getTripResult from web")
                } else {
                    retryTripDetails(tripId, pollingLine)
                }
            } else if (result.code == 100001) {
                retryTripDetails(tripId, pollingLine)
            } else if (result.code == 101008) {
                showExceptTripMsg(result.msg)
                _isFinish.postValue(true)
            } else {
                retrieveDataFromDatabaseAndShow(tripId)
            }
        }
    }

    /**
     * Empty messages produce no toast.
     */
    private fun showExceptTripMsg(msg: String) {
        if (msg.isNotEmpty()) {
            ToastUtils.showShort(msg)
        }
    }

    /**
     * Waits DELAY_TIME before the next attempt; cancelling the scope during the delay stops the
     * retry.
     */
    private suspend fun retryTripDetails(tripId: String, pollingLine: String) {
        delay(DELAY_TIME)
        retryNetWork(tripId, pollingLine)
    }

    private fun retryNetWork(tripId: String, pollingLine: String) {
        // retryCount is never reset and is shared by every remote call in this ViewModel, including
        // the one from markerTripInvalid. This allows at most 6 retries in total, 3 s apart.
        if (retryCount < MAX_RETRY) {
            retryCount++
            getTripDetailsRemoteResult(tripId, pollingLine)
        }
    }

    /**
     * The user id read at construction is written onto the entity so the saved row is tied to that
     * user.
     */
    private suspend fun refreshTripResult(tripId: String, tripResultData: TripResultEntity) {
        tripResultData.userId = userId
        repo.insertTripResult(tripResultData)
    }


    /**
     * 获取安全因子解说
     */
    fun getSafeEventDesc() {
        // Only a successful reply with data posts the link; any other reply leaves the previous
        // value unchanged.
        viewModelScope.launch {
            val result =
                withContext(Dispatchers.IO) {
                    repo.getSafeDesc(userId)
                }.toResponseResult()

            if (result.isSuccessful) {
                result.data?.let {
                    _weeklyTasksSafeRiskUrl.postValue(it.event_url)
                }
            }
        }
    }


    /**
     * 停留标记是否有效
     */
    fun markerTripInvalid(
        tripId: String
    ) {
        val ubmTripMarkerRequest =
            UbmTripMarkerRequest(userId, tripId, 1)

        // Raised before the request and lowered only on success, so a failed request leaves it
        // true.
        _showContent.postValue(true)

        viewModelScope.launch {
            val result =
                withContext(Dispatchers.IO) {
                    repo.getUbmTripMarker(ubmTripMarkerRequest)
                }.toResponseResult()


            if (result.isSuccessful) {
                _showContent.postValue(false)
                // A successful mark is followed by a fresh remote fetch with polling "0", which
                // uses the same shared retry counter.
                getTripDetailsRemoteResult(tripId, "0")
                _isMarkerSuccess.postValue(true)
            }
        }

    }

    fun getCompressResult(): LiveData<CompressHelper.CompressResult> {
        return compressResult
    }


    fun getPbFilePath(): LiveData<String> {
        return pbFilePath
    }


    /**
     * Runs in viewModelScope, which uses the main dispatcher, so the range lookup runs wherever
     * getSelectedTimeEventRoute itself switches to.
     */
    fun getSelectedEventRoute(
        compressHelper: CompressHelper,
        startTimeStamp: Long,
        endTimeStamp: Long
    ) {
        viewModelScope.launch {
            _selectedRoute.postValue(
                compressHelper.getSelectedTimeEventRoute(
                    startTimeStamp,
                    endTimeStamp
                )
            )
        }
    }

    fun getSelectedRoute(): LiveData<List<RoutePoint>> {
        return selectedRoute
    }

    fun getShowError(): LiveData<Boolean> = _showError

    fun getShowContent(): LiveData<Boolean> {
        return showContent
    }

    fun getTripLineData(): LiveData<TripLineData> {
        return tripLineData
    }

    fun getTripListData(): LiveData<List<TripDetailsBean>> {
        return tripListData
    }

    fun getTripNotByUserRecord(): LiveData<TripRecordInvalidData> {
        return tripNotByUserRecord
    }

    fun getTripResultData(): LiveData<TripResultEntity> {
        return tripResultData
    }

    fun getWeeklyTasksSafeRiskUrl(): LiveData<String> {
        return weeklyTasksSafeRiskUrl
    }

    fun isFinish(): LiveData<Boolean> {
        return isFinish
    }

    fun isMarkerSuccess(): LiveData<Boolean> {
        return isMarkerSuccess
    }


    /**
     * 开始对某一段轨迹进行压缩
     */

    fun startCompressRoute(compressHelper: CompressHelper, routeList: List<RoutePoint>) {
        // Posts whatever compressRoute returns; like the range lookup, it starts on the main
        // dispatcher.
        viewModelScope.launch {
            val compressResult = compressHelper.compressRoute(routeList)
            _compressResult.postValue(compressResult)
        }
    }


    /**
     * Cancels the scope so pending retries and delays end with the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }


    /**
     * Compression and chart building each run on the IO dispatcher. The chart gets a mutable copy,
     * so compressedList, stored below as routePoints, keeps no inserted peak point.
     */
    fun getTripLineData(routeList: List<RoutePoint>, maxPoint: RoutePoint) {
        viewModelScope.launch {
            val compressedList = withContext(Dispatchers.IO) {
                compressList(routeList)
            }

            val lineData = withContext(Dispatchers.IO) {
                getBottomLineData(compressedList.toMutableList(), maxPoint)
            }

            val tripLine = TripLineData()
            // These read the current value of the result LiveData; when no result has been
            // dispatched yet, trip id becomes null and duration falls back to 0.
            tripLine.tripId = _tripResultData.value?.trip_id
            tripLine.highSpeed = "${_tripResultData.value?.max_speed_in_kilometers_per_hour}km/h"
            tripLine.duration_in_seconds = _tripResultData.value?.duration_in_seconds ?: 0
            tripLine.maxPoint = maxPoint
            tripLine.routePoints = compressedList
            tripLine.lineData = lineData

            tripLine.setItemType(TripDetailsBean.ITEM_CHART_LINE)

            _tripLineData.postValue(tripLine)


            // The not-by-user card is posted only when mark_button is 1, with its fields copied
            // from the same current result.
            if (_tripResultData.value?.mark_button == 1) {
                val tripRecordInvalidData = TripRecordInvalidData()
                tripRecordInvalidData.setItemType(TripDetailsBean.ITEM_NOT_BY_USER)

                tripRecordInvalidData.not_driver_url = _tripResultData.value?.not_driver_url

                tripRecordInvalidData.not_driver_mark = _tripResultData.value?.not_driver_mark!!
                tripRecordInvalidData.mark_button = _tripResultData.value?.mark_button!!

                tripRecordInvalidData.tripId = _tripResultData.value?.trip_id

                _tripNotByUserRecord.postValue(tripRecordInvalidData)
            }
        }
    }

    /**
     * The carbon card is added only for energy above zero; zero or negative energy leaves it out.
     */
    private fun addCarbonItem(tripResultEntity: TripResultEntity) {
        val tripCarbonData = TripCarbonData()
        val energy = tripResultEntity.energy
        if (energy > 0) {
            tripCarbonData.energy = energy
            tripCarbonData.jump_url = tripResultEntity.jump_url
            detailsData.add(tripCarbonData)
        }
    }

    private fun addAutoRecordCard(tripResultEntity: TripResultEntity, recordShow: Boolean) {
        if (!tripResultEntity.auto_record_should_show) return

        // jumpUrl is set to an empty string here, and isSafeShow mirrors whether the safety card
        // was added just before.
        val autoCard = TripDetailsAutoCard()
        autoCard.jumpUrl = ""
        autoCard.url = tripResultEntity.img
        autoCard.tripId = tripResultEntity.trip_id
        autoCard.isSafeShow = recordShow

        detailsData.add(autoCard)
    }


    private fun compressList(routePointsList: List<RoutePoint>): List<RoutePoint> {
        // integer division: the factor grows by whole steps per 1000 points
        val sizeFactor = min(5f, max((routePointsList.size / 1000).toFloat(), 1f))

        // Example: 500 points give 500/1000 = 0, raised to 1, so ListCompressor gets 50; 2,500
        // points give 2 and 100; 7,000 points give 7, capped at 5, and 250.
        val compressedList = ListCompressor(routePointsList, sizeFactor * 50).compress()
        LogUtils.dTag(TAG, "real reform size" + compressedList.size + "Factor is " + sizeFactor)
        return compressedList
    }

    /**
     * Each entry's x value is its position in the list, not its time, so the inserted peak moves
     * every later point one step to the right.
     */
    @WorkerThread
    fun getBottomLineData(
        routePoints: MutableList<RoutePoint>,
        maxSpeedPoint: RoutePoint
    ): LineData {

        // A peak later than every point gets an index equal to the size and is not added; a peak
        // with the same timestamp as an existing point goes in front of that point.
        if (routePoints.isNotEmpty()) {
            //先准确找到要插入最高速度点的位置
            val i = getInsertIndexByTime(routePoints, maxSpeedPoint)
            // routePoints is mutated here, and the caller passes a copy made with toMutableList.
            if (i != -1 && i < routePoints.size) {
                routePoints.add(i, maxSpeedPoint)
            }
        }

        val entries: MutableList<Entry> = ArrayList()


        for (i in routePoints.indices) {
            entries.add(
                Entry(
                    i.toFloat(),
                    routePoints[i].speed_in_kilometers_per_hour.toFloat()
                )
            )
        }

        // Empty label; circles are turned off, so the radius and circle colors take effect only if
        // circle drawing is switched on.
        val lineDataSet = LineDataSet(entries, "")
        lineDataSet.lineWidth = 4f
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.circleRadius = 2f
        lineDataSet.circleHoleRadius = 2f

        // One color from resources serves the line, the circles and their holes.
        val strokeColor: Int = ColorUtils.getColor(R.color.color_2d75e4)
        lineDataSet.setCircleColor(strokeColor)
        lineDataSet.circleHoleColor = strokeColor
        lineDataSet.color = strokeColor
        lineDataSet.setDrawValues(false)

        //隐藏高亮线 也就是不显示十字点
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        // Horizontal Bezier mode draws a smoothed curve between the points.
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

        val dataSets: MutableList<ILineDataSet> = ArrayList()
        dataSets.add(lineDataSet)


        return LineData(dataSets)
    }


    /**
     * Requires routePoints sorted by ascending timestamp. A match returns its own index; a miss
     * returns the insertion point. Example: timestamps [10, 20, 30] and p at 25 give 2. Returns
     * -1 only for an empty list.
     */
    private fun getInsertIndexByTime(routePoints: List<RoutePoint>, p: RoutePoint): Int {

        if (routePoints.isNotEmpty()) {
            // Orders by timestamp alone, so points with equal times compare as equal whatever
            // their speed.
            val binarySearch = Collections.binarySearch(
                routePoints, p
            ) { o1, o2 ->
                (if (o1.timestamp > o2.timestamp) 1 else if (o1.timestamp == o2.timestamp) 0 else -1)
            }
            return if (binarySearch < 0) -binarySearch - 1 else binarySearch
        }

        return -1
    }

    /**
     * MAX_RETRY and DELAY_TIME bound the shared retry loop, and DIR names the folder that holds
     * route files.
     */
    companion object {
        private const val TAG = "TripResultDetailsVM"
        private const val DIR = "lorrevan"
        private const val MAX_RETRY = 6
        private const val DELAY_TIME = 3000L

    }
}
