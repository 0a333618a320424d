package com.lorrevan.ubm.data.upload

import com.lorrevan.ubm.data.model.TripInfo
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import kotlinx.coroutines.sync.withLock
import tripid.LocalTripIdProvider

suspend fun UploadHelper.requestTripInfo(
  uid: String
): NetworkResponse<ResponseResult<TripInfo>, GenericError> {
  // Holding the mutex serializes this with other holders; kotlinx Mutex isn't reentrant, so nested
  // withLock deadlocks.
  return mutex.withLock {
    ubmRepo.tripInfo(uid, LocalTripIdProvider.localTripId(context))
  }
}
