/*
 * Launches the statistics fetch in viewModelScope, leaving result handling to
 * StatisticsTaskContinuation.
 */
package com.garlano.teslakotlin.viewModel

import androidx.lifecycle.viewModelScope
import com.garlano.teslakotlin.model.enums.FetchState
import kotlinx.coroutines.launch

fun MainViewModel.launchStatisticsRetrieval(vehicleId: String?) {
    viewModelScope.launch {
        // A null vehicleId, or no Task from the repository, just sets the fetch state to NONE.
        vehicleId?.let { repository.getStatistics(it) }?.continueWith(
            StatisticsTaskContinuation(this@launchStatisticsRetrieval)
        ) ?: _fetchState.postValue(FetchState.NONE)
    }
}
