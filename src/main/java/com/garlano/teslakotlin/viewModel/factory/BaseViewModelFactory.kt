/*
 * ViewModel factory that returns whatever creator builds, unchecked-cast to the requested
 * ViewModel class.
 */
package com.garlano.teslakotlin.viewModel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BaseViewModelFactory<T>(val creator: () -> T) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return creator() as T
    }
}
