package com.lorrevan.ubm.ui.web

import java.io.Serializable

/**
 * 1. 这个类主要是用来获取用户信息的，目前只获取 uid
 */
data class UserEntity(val uid: String) : Serializable
