package com.lorrevan.ubm.ui.tripdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds only TripResultDetailsVM, passing it the repository; any other requested class throws
 * IllegalArgumentException.
 */
class TripResultDetailsViewModelFactory(
    private val repo: TripResultRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TripResultDetailsVM::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TripResultDetailsVM(repo) as T
        }
        throw IllegalArgumentException("Wrong ViewModel class: ${modelClass.name}")
    }
}
