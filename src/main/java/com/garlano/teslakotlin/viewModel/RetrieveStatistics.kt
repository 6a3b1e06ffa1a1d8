package com.garlano.teslakotlin.viewModel

import androidx.lifecycle.viewModelScope
import com.garlano.teslakotlin.model.enums.FetchState
import kotlinx.coroutines.launch

fun MainViewModel.retrieveStatisticsLambda(vehicleId: String?) {
    viewModelScope.launch {
        // With no Task, no continuation runs, so the fetch state is reset here instead.
        vehicleId?.let { repository.getStatistics(it) }?.continueWith(
            StatisticsTaskContinuation(this@retrieveStatisticsLambda)
        ) ?: _fetchState.postValue(FetchState.NONE)
    }
}
