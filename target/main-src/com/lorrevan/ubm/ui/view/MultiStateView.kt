package com.lorrevan.ubm.ui.view

/**
 * View state codes, one distinct value each from 0 to 3.
 */
private const val VIEW_STATE_CONTENT = 0

private const val VIEW_STATE_ERROR = 1

private const val VIEW_STATE_EMPTY = 2

private const val VIEW_STATE_LOADING = 3
