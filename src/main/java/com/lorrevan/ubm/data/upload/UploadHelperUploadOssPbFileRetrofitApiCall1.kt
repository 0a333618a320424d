package com.lorrevan.ubm.data.upload

import com.google.gson.Gson
import com.lorrevan.ubm.data.model.OssPolicy
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.net.calladapter.NetworkResponse

suspend fun UploadHelper.requestUploadPolicy(
  uid: String,
  tripId: String,
  md5Map: HashMap<*, *>
): NetworkResponse<ResponseResult<OssPolicy>, GenericError> {
  // The map is sent as one Gson JSON string; an empty map becomes "{}".
  val md5MapJson: String = Gson().toJson(md5Map)
  return ubmRepo.uploadMd5Map(uid, tripId, md5MapJson)
}
