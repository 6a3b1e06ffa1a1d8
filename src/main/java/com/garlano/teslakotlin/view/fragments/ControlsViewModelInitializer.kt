/*
 * Zero-argument factory that builds a ControlsViewModel from the application and repository given
 * at construction; each invoke call creates a new instance.
 */
package com.garlano.teslakotlin.view.fragments

import android.app.Application
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.viewModel.ControlsViewModel

private class ControlsViewModelInitializer(
    private val application: Application,
    private val source: Repository
) : Function0<ControlsViewModel> {

    override operator fun invoke(): ControlsViewModel {
        return ControlsViewModel(application, source)
    }
}
