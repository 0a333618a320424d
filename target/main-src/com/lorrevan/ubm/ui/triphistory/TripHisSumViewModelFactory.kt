package com.lorrevan.ubm.ui.triphistory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TripHisSumViewModelFactory(private val repo: TripHisRepository) :
    ViewModelProvider.NewInstanceFactory() {
     override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only TripHisSumVM can be built. Any other class fails at once with
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(TripHisSumVM::class.java)) {
            return TripHisSumVM(repo) as T
        }
        throw IllegalArgumentException("Wrong ViewModel class: ${modelClass.name}")
    }
}
