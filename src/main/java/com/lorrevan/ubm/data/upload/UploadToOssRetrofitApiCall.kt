package com.lorrevan.ubm.data.upload

import com.lorrevan.ubm.data.upload.body.Oss

/**
 * Retrofit API 统一封装上传方法
 * */
internal suspend fun requestUploadToOss(
    helper: UploadHelper,
    oss: Oss
) =
    helper.ubmRepo.uploadToOss(oss)
