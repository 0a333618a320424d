package com.lorrevan.ubm.data.upload

import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import com.lorrevan.ubm.util.UbmLogUtils
import java.io.File

suspend fun UploadHelper.requestConfirmUpload(
  fileUpload: File,
  trigger: String,
  uid: String,
  tripId: String,
  md5: String,
  dir: String
): NetworkResponse<ResponseResult<Any>, GenericError> {
  // Logged before the request, so the entry exists even when the upload fails.
  UbmLogUtils.persistLog(
    "UPLOAD_BUG_TAG",
    "the file is notifying is ${fileUpload.name} and the trigger is $trigger"
  )
  // Only the file name is sent. dir needs a trailing separator, e.g. "trip/" plus "a.pb".
  return ubmRepo.uploadFile(uid, tripId, md5, dir + fileUpload.name)
}
