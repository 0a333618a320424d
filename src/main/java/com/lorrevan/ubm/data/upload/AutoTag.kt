/*
 * Holds two integers, autoStart and autoEnd, compared by value as a data class.
 */
package com.lorrevan.ubm.data.upload

data class AutoTag(val autoStart: Int, val autoEnd: Int)
