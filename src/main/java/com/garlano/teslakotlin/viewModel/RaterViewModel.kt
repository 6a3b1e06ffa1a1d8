/*
 * Two commands write rater state through the repository's shared preferences. Each runs as a
 * coroutine in viewModelScope, so callers return at once and the work is cancelled if the
 * ViewModel is cleared.
 */
package com.garlano.teslakotlin.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.teslakotlin.model.Repository
import kotlinx.coroutines.launch

class RaterViewModel(private val repository: Repository) : ViewModel() {
    /** COMMANDS **/
    fun consumeRaterEvent(){
        viewModelScope.launch {
            repository.sharedPreferences.consumeRater()
        }
    }

    fun resetRaterSettings(){
        viewModelScope.launch {
            repository.sharedPreferences.resetSessionsCount()
            repository.sharedPreferences.resetConsumedRaterState()
        }
    }
}
