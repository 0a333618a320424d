package com.lorrevan.ubm.data.upload.body

import okhttp3.MultipartBody

/**
 * @property filePart file to upload to Oss
 * @property keyPart file name on oss
 * @property policyPart encoded policy info
 * @property accessPart key of Oss
 * @property signaturePart request signature
 * */
data class OssParts(
    val filePart: MultipartBody.Part,
    val keyPart: MultipartBody.Part,
    val policyPart: MultipartBody.Part,
    val accessPart: MultipartBody.Part,
    val statusPart: MultipartBody.Part,
    val signaturePart: MultipartBody.Part,
    val md5Part: MultipartBody.Part,
    val callbackPart: MultipartBody.Part
)
