/*
 * Runs a suspend command in viewModelScope and reports its progress to the UI through snackbar
 * state exposed as LiveData. executeCommand first shows a non-error snackbar with the progress
 * message, then awaits the command, then hides the snackbar on success or shows an error with the
 * error message on failure. Each update goes through changeSnackbarState, so equal states are
 * filtered before observers see them.
 */
package com.garlano.teslakotlin.viewModel.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.model.pojo.SnackbarState
import kotlinx.coroutines.launch

open class CommandExecutorBaseViewModel : ViewModel() {

    private val _showSnackbarState = MutableLiveData<SnackbarState>()

    val showSnackbarState: LiveData<SnackbarState> get() = _showSnackbarState

    fun changeSnackbarState(state: SnackbarState) {
        // Equality is decided by SnackbarState's equals, and a repeated state is dropped so
        // observers are not notified again.
        if (state != _showSnackbarState.value) {
            _showSnackbarState.value = SnackbarState(
                state.isVisible,
                state.isError,
                state.detailedErrorMessage,
                state.contentResId
            )
        }
    }

    fun executeCommand(
        func: suspend () -> ExecuteCommandResponse,
        message: Int? = R.string.command_message_text,
        errorMessage: Int? = R.string.command_error_message_text,
    ) {
        viewModelScope.launch {
            changeSnackbarState(SnackbarState(true, false, null, message))

            // On success this yields hidden, non-error, message; on failure it yields visible,
            // error, errorMessage plus the response's detailedErrorMessage.
            func().apply {
                changeSnackbarState(
                    SnackbarState(
                        !completed,
                        !completed,
                        detailedErrorMessage,
                        if (completed) message else errorMessage
                    )
                )
            }
        }
    }
}
