/*
 * A ViewModel that pages trip history summaries and loads top statistics from a remote repository,
 * and falls back to a local cache when a request fails; it also queues unfinished trips for
 * upload. getSumHistoryList first stores the tab type and start time through resetHeaderStatus,
 * then fetches a page on the IO dispatcher. The result goes either to handleTripListResult, which
 * publishes the page and caches it, or to retrieveDatabaseHistoryData. Cached rows are keyed by
 * selectedType and currentStartTime, so those fields must match the request being written or read.
 * uploadTripById drains the queue that getUnFinishedTrips fills, one trip per call.
 */
package com.lorrevan.ubm.ui.triphistory

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.lorrevan.ubm.data.model.UnMergedTrip
import com.lorrevan.ubm.data.upload.body.toResponseResult
import com.lorrevan.ubm.ui.triphistory.body.UbmHistoryRequest
import com.lorrevan.ubm.ui.triphistory.body.UbmHistoryStatisticsRequest
import com.lorrevan.ubm.ui.triphistory.models.TripDateTypeName
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity
import com.lorrevan.ubm.ui.triphistory.models.TripSummaryBean
import com.lorrevan.ubm.ui.triphistory.models.TripUnfinishedEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scheduler.AlarmScheduler
import util.NumberUtils

class TripHisSumVM(private val repo: TripHisRepository) : ViewModel() {
    /**
     * Starts at 0. A refreshing resetHeaderStatus sets it to 1, the first page requested, and
     * handleListData advances it after each full page.
     */
    private var pageIndex = 0

    companion object {
        private const val TAG = "TripHisSumVM"
        private const val pageSize = 10
    }

    /**
     * Read once when the ViewModel is built and sent with every history and statistics request.
     */
    private val userId: String = AlarmScheduler.getCurrentUserId()

    // data field
    // tab type
    private var selectedType: Int = 1
    /**
     * Together with selectedType, this forms the local cache key, for example "2_" plus the start
     * time.
     */
    private var currentStartTime: String = ""

    // select list data
    private val _historyList = MutableLiveData<List<TripSummaryBean>>()
    val historyList: LiveData<List<TripSummaryBean>>
        get() = _historyList

    // top statistic data
    private val _topStatistic = MutableLiveData<TripStatisticEntity?>()
    val topStatistic: LiveData<TripStatisticEntity?> = _topStatistic

    // trip upload result
    private val _completedUpload = MutableLiveData<Boolean>(false)
    val completedUpload: LiveData<Boolean> = _completedUpload

    // unfinished trips
    private val _unFinishedTrips = MutableLiveData<List<TripUnfinishedEntity>>()
    val unFinishedTrips: LiveData<List<TripUnfinishedEntity>> = _unFinishedTrips

    // no more data
    private val _finishLoadMore = MutableLiveData<Boolean>(false)
    val finishLoadMore: LiveData<Boolean> = _finishLoadMore

    /**
     * Drives the placeholder, choosing between nothing, an empty message and a reload prompt.
     */
    private val _isShowNoData = MutableLiveData<EmptyStatus>()
    val isShowNoData: LiveData<EmptyStatus> = _isShowNoData

    /**
     * One shared instance is reused so that handleListData can find it with contains and avoid a
     * second subtitle row.
     */
    private val subTitleItem = TripSummaryBean().apply {
        setItemType(TripSummaryBean.ITEM_SUBTITLE)
    }

    /**
     * Pages build up here across load-more calls. The same ArrayList object is posted each time,
     * so observers receive one reference that keeps growing.
     */
    private val resultList: ArrayList<TripSummaryBean> by lazy {
        ArrayList<TripSummaryBean>()
    }

    // trips waiting to be uploaded
    private val unUploadTripList: ArrayList<TripUnfinishedEntity> by lazy {
        ArrayList<TripUnfinishedEntity>()
    }

    private suspend fun getLocalTripListByLocalType(queryType: String): List<TripHistoryEntity> {
        return repo.getLocalSelectedEntity(queryType)
    }

    private suspend fun getLocalTripStatics(type: Int): TripStatisticEntity? {
        return repo.getTripResultByType(type)
    }

    private fun handleListData(list: List<TripHistoryEntity>) {
        val resultSize = list.size
        if (!resultList.contains(subTitleItem)) {
            resultList.add(subTitleItem)
        }

        resultList.addAll(list)
        _historyList.postValue(resultList)
        // A page shorter than pageSize ends paging; a full page of 10 advances pageIndex, for
        // example from 1 to 2, for the next request.
        if (resultSize < pageSize) {
            _finishLoadMore.postValue(true)
        } else {
            pageIndex += 1
        }

        _isShowNoData.postValue(EmptyStatus.NOT_SHOW)
    }

    private fun handleStaticsData(entity: TripStatisticEntity?) {
        _topStatistic.postValue(entity)
    }

    /**
     * An empty page stops paging. The empty placeholder shows only when the first page is empty;
     * an empty later page just ends load-more.
     */
    private suspend fun handleTripListResult(result: List<TripHistoryEntity>) {
        if (result.isNotEmpty()) {
            handleListData(result.toMutableList())
            // The page is cached under the current key so that a later failed request can read it
            // back.
            insertLocalTripHistoryData(result.toMutableList())
        } else {
            _finishLoadMore.postValue(true)
            if (pageIndex == 1) {
                _isShowNoData.postValue(EmptyStatus.SHOW_EMPTY)
            }
        }
    }

    /**
     * The entities are tagged in place. These are the same objects already appended to resultList,
     * because toMutableList copies only the list.
     */
    private suspend fun insertLocalTripHistoryData(entity: List<TripHistoryEntity>) {
        entity.forEach { tripEntity ->
            tripEntity.localTypeAndStartTime =
                selectedType.toString() + "_" + currentStartTime
            LogUtils.dTag(TAG, " query is ${tripEntity.localTypeAndStartTime}")
        }

        repo.insertTripSummary(entity)
    }

    private suspend fun insertLocalTripStatics(entity: TripStatisticEntity) {
        repo.insertTripResult(entity)
    }

    /**
     * A refresh restarts from page 1 with just the subtitle shown and re-enables load-more. Type
     * and start time are stored on every call, so the cache key follows the latest request.
     */
    private fun resetHeaderStatus(refresh: Boolean, newType: Int, startTime: String) {
        LogUtils.dTag(TAG, "resetHeaderStatus  $refresh")
        if (refresh) {
            pageIndex = 1
            resultList.clear()
            resultList.add(subTitleItem)
            _historyList.postValue(resultList)
            _finishLoadMore.postValue(false)
        }
        selectedType = newType
        currentStartTime = startTime
    }

    /**
     * Runs only after a failed remote history request and reads rows cached under the current type
     * and start time.
     */
    private suspend fun retrieveDatabaseHistoryData() {
        // load history data from local db
        val query = selectedType.toString() + "_" + currentStartTime

        LogUtils.dTag(TAG, "get the local history query is ${query}  4000124814848233")

        val localData = getLocalTripListByLocalType(query)
        // Only a first page is read back: a failed load-more would append the cached rows again.
        if (localData.isNotEmpty() && pageIndex == 1) {
            LogUtils.dTag(TAG, "get the local history")
            handleListData(localData.toMutableList())
        } else {
            LogUtils.dTag(TAG, "get the local history failed")
            // Load-more stays enabled and a reload prompt appears, so the user can try the request
            // again.
            _finishLoadMore.postValue(false)
            _isShowNoData.postValue(EmptyStatus.SHOW_RELOAD)
        }

        LogUtils.dTag(TAG, "localData List size is ${localData.size}")
    }

    /**
     * Fallback for a failed statistics request. Having no cached row leads to the same reload
     * prompt as a failed history lookup.
     */
    private suspend fun retrieveDatabaseTopStatics(type: Int) {
        val localData = getLocalTripStatics(type)
        if (localData != null) {
            LogUtils.dTag(TAG, "get the local top data")
            handleStaticsData(localData)
        } else {
            _finishLoadMore.postValue(false)
            _isShowNoData.postValue(EmptyStatus.SHOW_RELOAD)
        }
    }

    // request data function
    fun getSumHistoryList(
        refresh: Boolean,
        type: Int,
        startTime: String
    ) {
        // Runs before the guard below, so even a skipped load-more updates the stored type and
        // start time.
        resetHeaderStatus(refresh, type, startTime)

        // The count includes the subtitle. For load-more, a subtitle plus 5 trips gives 6, which
        // is under 10, so no request is sent. A subtitle plus 9 trips gives 10, so a request goes
        // out.
        if (resultList.size < pageSize && !refresh) {
            return
        }

        viewModelScope.launch {
            // Only the network call runs on IO. The handlers post through LiveData.postValue, so
            // their updates reach observers on the main thread.
            val response = withContext(Dispatchers.IO) {
                repo.getUbmHistoryList(
                    UbmHistoryRequest(
                        userId,
                        type,
                        startTime,
                        pageIndex
                    )
                )
            }

            val result = response.toResponseResult()

            if (result.isSuccessful) {
                // A successful response with null data posts nothing, leaving list, paging and
                // placeholder state unchanged.
                result.data?.let {
                    handleTripListResult(it)
                }
            } else {
                retrieveDatabaseHistoryData()
            }
        }
    }

    /**
     * On success the statistics are flagged for the default type, adjusted, cached and published.
     * On failure the cached row for that type is used.
     */
    fun getTripSumTopData(newType: Int) {
        viewModelScope.launch {
            // load remote top data
            val response = withContext(Dispatchers.IO) {
                repo.getUbmHistoryTopData(
                    UbmHistoryStatisticsRequest(
                        userId,
                        newType
                    )
                )
            }

            val result = response.toResponseResult()
            if (!result.isSuccessful) {
                retrieveDatabaseTopStatics(newType)
            } else {
                result.data?.let { topData ->
                    // for default type
                    if (newType == TripDateTypeName.DEFAULT.value) {
                        topData.isDefault = true
                    }

                    topData.default_x = NumberUtils.atLeast(0, topData.default_x)

                    // Cached before publishing, so a later failure for the same type can find this
                    // row.
                    insertLocalTripStatics(topData)
                    handleStaticsData(topData)
                }
            }
        }
    }

    fun refreshCurrentList() {
        // Without statistics there is no bar to list yet: their arrival loads the list.
        if (_topStatistic.value == null) return getTripSumTopData(TripDateTypeName.DEFAULT.value)
        // Reloads page 1 with the type and start time stored by the previous history request.
        getSumHistoryList(true, selectedType, currentStartTime)
    }

    /**
     * Each call hands the oldest queued trip to AlarmScheduler.uploadTrip and removes it straight
     * away, whatever the outcome. A call on an empty queue posts completedUpload true.
     */
    fun uploadTripById(
        context: Context,
        notify: UbmTripHistorySumActivity.OnFinishResultCallBack
    ) {
        if (unUploadTripList.isNotEmpty()) {
            val tripId = unUploadTripList[0].trip_id
            AlarmScheduler.uploadTrip(context, tripId, notify)
            unUploadTripList.removeAt(0)
        } else {
            LogUtils.dTag(TAG, "the trip already uploaded")
            _completedUpload.postValue(true)
        }
    }

    /**
     * Converts each UnMergedTrip into a TripUnfinishedEntity carrying its create time, uid and
     * trip id. It publishes the list and replaces the upload queue with it.
     */
    fun getUnFinishedTrips(context: Context) {
        viewModelScope.launch {
            val unFinishedTripList: List<UnMergedTrip> =
                AlarmScheduler.loadUnMergedTrips(context)
            // transfer the UnMergedTrip item to the unfinished entity
            val list = arrayListOf<TripUnfinishedEntity>()
            unFinishedTripList.forEach { trip ->
                val unfinishedEntity = TripUnfinishedEntity()
                unfinishedEntity.apply {
                    ctime = trip.createTime
                    uid = trip.uid
                    trip_id = trip.tripId
                }
                list.add(unfinishedEntity)
            }
            // Clearing first keeps repeated calls from queuing the same trips twice.
            unUploadTripList.clear()
            _unFinishedTrips.postValue(list)

            unUploadTripList.addAll(list)
        }
    }

    /**
     * NOT_SHOW follows any displayed page, SHOW_EMPTY an empty first page, and SHOW_RELOAD a
     * failed request whose cache lookup also failed.
     */
    enum class EmptyStatus(val value: Int) {
        NOT_SHOW(0), SHOW_EMPTY(1), SHOW_RELOAD(2)
    }
}
