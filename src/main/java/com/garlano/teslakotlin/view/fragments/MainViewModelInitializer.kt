/*
 * Zero-argument factory for MainViewModel that captures an application and repository, and passes
 * both to a fresh MainViewModel on every invoke.
 */
package com.garlano.teslakotlin.view.fragments

import android.app.Application
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.viewModel.MainViewModel

private class MainViewModelInitializer(
    private val application: Application,
    private val source: Repository
) : Function0<MainViewModel> {

    override operator fun invoke(): MainViewModel {
        return MainViewModel(application, source)
    }
}
