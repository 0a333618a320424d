/*
 * Gives the trip-history screen one entry point to two local stores and the remote API. Trip
 * summaries and statistics are read from and written to their DAOs, while history lists and top
 * statistics are fetched through UbmApi. Every method is a suspend pass-through with no caching,
 * mapping or error handling of its own. Callers must therefore call it from a coroutine and
 * interpret the NetworkResponse themselves.
 */
package com.lorrevan.ubm.ui.triphistory

import com.lorrevan.ubm.data.upload.body.ErrorResult
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import com.lorrevan.ubm.ui.triphistory.body.UbmHistoryRequest
import com.lorrevan.ubm.ui.triphistory.body.UbmHistoryStatisticsRequest
import com.lorrevan.ubm.ui.triphistory.dao.TripStatisticDao
import com.lorrevan.ubm.ui.triphistory.dao.TripSummaryDao
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity

class TripHisRepository(
    private val ubmApi: UbmApi,
    private val tripSummaryDao: TripSummaryDao,
    private val tripStatisticDao: TripStatisticDao
) {

    suspend fun getLocalSelectedEntity(localType: String): List<TripHistoryEntity> {
        return tripSummaryDao.getLocalSelectedEntity(localType)
    }

    suspend fun insertTripSummary(list: List<TripHistoryEntity>) {
        tripSummaryDao.insertTripSummary(list)
    }

    /**
     * The result is nullable, so callers must handle the case where no statistic entry exists for
     * this type.
     */
    suspend fun getTripResultByType(type: Int): TripStatisticEntity? {
        return tripStatisticDao.getTripResultByType(type)
    }

    suspend fun insertTripResult(entity: TripStatisticEntity) {
        tripStatisticDao.insertTripResult(entity)
    }

    suspend fun getUbmHistoryList(
        request: UbmHistoryRequest
    ): NetworkResponse<ResponseResult<List<TripHistoryEntity>>, ErrorResult> {
        return ubmApi.getUbmTripHistoryByType(request)
    }

    suspend fun getUbmHistoryTopData(
        request: UbmHistoryStatisticsRequest
    ): NetworkResponse<ResponseResult<TripStatisticEntity>, ErrorResult> {
        return ubmApi.getUbmTripStaticTop(request)
    }

}
