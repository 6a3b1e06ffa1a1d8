/*
 * Runs the door unlock/lock body, discards its response, then returns the start body's response.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse

suspend fun MainViewModel.executeUnlockAndStartCommand(id: String): ExecuteCommandResponse {
    unlockAndLockDoorsCommandBodyExecution(id)
    return startCommandBodyExecution(id)
}
