/*
 * Delegates to the shared door unlock/lock body and returns its response unchanged.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse

suspend fun MainViewModel.executeUnlockOrLockDoorsCommand(id: String): ExecuteCommandResponse{
    return unlockAndLockDoorsCommandBodyExecution(id)
}
