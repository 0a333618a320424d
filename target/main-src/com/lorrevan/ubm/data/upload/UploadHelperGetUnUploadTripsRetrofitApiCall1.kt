package com.lorrevan.ubm.data.upload

import com.lorrevan.ubm.data.model.UnMergedTrip
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import tripid.LocalTripIdProvider

suspend fun UploadHelper.getUnUploadTripsRetrofitApiCall1(
  uid: String
): NetworkResponse<ResponseResult<List<UnMergedTrip>>, GenericError> {
  // Sends the same request as remoteUnMergedTripsRetrofitApiCall1: fixed 1 and 100, plus the
  // current local trip id.
  return ubmRepo.getUnMergedTrips(
    1,
    100,
    uid,
    LocalTripIdProvider.localTripId(context)
  )
}
