package com.lorrevan.ubm.data.upload

import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.calladapter.NetworkResponse

suspend fun UploadHelper.requestCheckMergeAuto(
  uid: String,
  tripId: String,
  autoTag: AutoTag
): NetworkResponse<ResponseResult<Any>, GenericError> {
  // autoStart and autoEnd go before uid and tripId, following checkMergeAuto's parameter order.
  return ubmRepo.checkMergeAuto(autoTag.autoStart, autoTag.autoEnd, uid, tripId)
}
