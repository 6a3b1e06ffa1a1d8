/*
 * Delegates to the shared start-command body and returns its response unchanged.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse

suspend fun MainViewModel.executeStartCommand(id: String): ExecuteCommandResponse {
    return startCommandBodyExecution(id)
}
