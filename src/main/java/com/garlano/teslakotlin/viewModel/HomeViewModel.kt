/*
 * Keeps a private repository and adds nothing else to CommandExecutorBaseViewModel.
 */
package com.garlano.teslakotlin.viewModel

import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.viewModel.base.CommandExecutorBaseViewModel

class HomeViewModel(private val repository: Repository) : CommandExecutorBaseViewModel() {

}
