package com.garlano.teslakotlin.viewModel

import androidx.lifecycle.viewModelScope
import com.garlano.teslakotlin.model.enums.FetchState
import kotlinx.coroutines.launch

fun MainViewModel.retrieveStatistics(vehicleId: String) {
    viewModelScope.launch {
        // With no Task, no continuation runs, so the fetch state is reset here instead.
        repository.getStatistics(vehicleId)?.continueWith(
            StatisticsTaskContinuation(this@retrieveStatistics)
        ) ?: _fetchState.postValue(FetchState.NONE)
    }
}
