package com.lorrevan.ubm.data.upload

import com.lorrevan.ubm.data.model.UnMergedTrip
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import tripid.LocalTripIdProvider

suspend fun UploadHelper.requestUnMergedTrips(
  uid: String
): NetworkResponse<ResponseResult<List<UnMergedTrip>>, GenericError> {
  // The local trip id is read fresh on each call.
  return ubmRepo.getUnMergedTrips(
    1,
    100,
    uid,
    LocalTripIdProvider.localTripId(context)
  )
}
