/*
 * Puts remote calls through UbmApi and local storage through TripResultDao behind one class, so
 * callers reach both sources from one object. Remote methods build request bodies from plain
 * arguments and return a NetworkResponse pairing a ResponseResult payload with an ErrorResult,
 * leaving success and failure handling to the caller. Local methods pass straight through to the
 * DAO, and getResultFlowData returns a Flow instead of suspending.
 */
package com.lorrevan.ubm.ui.tripdetails

import com.lorrevan.ubm.data.upload.body.ErrorResult
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import com.lorrevan.ubm.ui.tripdetails.dao.TripResultDao
import com.lorrevan.ubm.ui.tripdetails.models.EventDesc
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripResultRequest
import com.lorrevan.ubm.ui.tripdetails.models.TripSafeFactorRequest
import com.lorrevan.ubm.ui.tripdetails.models.UbmTripMarkerRequest

import kotlinx.coroutines.flow.Flow

class TripResultRepository(
    private val ubmApi: UbmApi,
    private val tripResultDao: TripResultDao
) {
    suspend fun getTripResultRemote(
        userId: String,
        tripId: String,
        polling: String
    ): NetworkResponse<ResponseResult<TripResultEntity>, ErrorResult> {
        // Packs the user id, trip id and polling flag into one request body.
        return ubmApi.getTripResultRemote(TripResultRequest(userId, tripId, polling))
    }

    /**
     * Builds a TripSafeFactorRequest from the user id alone; the payload type is EventDesc.
     */
    suspend fun getSafeDesc(userId: String): NetworkResponse<ResponseResult<EventDesc>, ErrorResult> {
        return ubmApi.getSafeDescRemote(TripSafeFactorRequest(userId))
    }

    suspend fun getUbmTripMarker(request: UbmTripMarkerRequest): NetworkResponse<ResponseResult<String>, ErrorResult> {
        return ubmApi.getUbmTripMarker(request)
    }

    suspend fun getTripResultById(tripId: String): TripResultEntity? {
        return tripResultDao.getTripResultById(tripId)
    }

    suspend fun deleteByTripId(tripId: String) {
        tripResultDao.deleteByTripId(tripId)
    }

    suspend fun insertTripResult(entity: TripResultEntity) {
        tripResultDao.insertTripResult(entity)
    }

    /**
     * This is not a suspend function: the DAO's Flow emits lists of results, and the caller
     * collects them in its own coroutine.
     */
    fun getResultFlowData(id: String): Flow<List<TripResultEntity>> {
        return tripResultDao.getResultFlowData(id)
    }
}
