package com.lorrevan.ubm.data.upload.body

import java.io.File

/**
 * One file's upload to the host of an OssPolicy: the policy fields, the file and its md5.
 */
data class Oss(
    val accessID: String,
    val host: String,
    val policy: String,
    val signature: String,
    val dir: String,
    val callback: String,
    val file: File,
    val md5: String
)
