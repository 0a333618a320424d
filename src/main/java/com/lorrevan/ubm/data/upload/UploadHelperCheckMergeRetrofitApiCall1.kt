package com.lorrevan.ubm.data.upload

import com.lorrevan.ubm.data.model.FileModel
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.calladapter.NetworkResponse

suspend fun UploadHelper.requestCheckMerge(
  uid: String,
  tripId: String
): NetworkResponse<ResponseResult<FileModel>, GenericError> {
  // Returns the repository's NetworkResponse unchanged, so callers must handle both success and
  // error.
  return ubmRepo.checkMerge(uid, tripId)
}
