/*
 * Each battery, price and gas getter and setter passes straight through to the repository, and the
 * getters return a null Float when the repository has no value. Logging out runs through the base
 * class's executeCommand and also updates the observable isLoggedIn flag.
 */
package com.garlano.teslakotlin.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.pojo.ExecuteCommandResponse
import com.garlano.teslakotlin.viewModel.base.CommandExecutorBaseViewModel

class SettingsViewModel(private val repository: Repository) : CommandExecutorBaseViewModel() {
    private val _isLoggedIn = MutableLiveData<Boolean>()
    val isLoggedIn: LiveData<Boolean> = _isLoggedIn

    fun logOut(){
        executeCommand({
            // The repository's Boolean result is posted inverted, so a successful log-out marks
            // the user as logged out, and the same Boolean is wrapped as the command's response.
            repository.logOut().let {
                _isLoggedIn.postValue(!it)
                ExecuteCommandResponse(it)
            }
        }, R.string.loggin_out)
    }

    fun getBatteryCapacity(): Float? = repository.getBatteryCapacity()

    fun setBatteryCapacity(value: Float) = repository.setBatteryCapacity(value)

    fun getKwhPrice(): Float? = repository.getKwhPrice()

    fun setKwhPrice(value: Float) = repository.setKwhPrice(value)

    fun getGasCostPerLiter(): Float? = repository.getGasCostPerLiter()

    fun setGasCostPerLiter(value: Float) = repository.setGasCostPerLiter(value)

    fun getGasConsumption(): Float? = repository.getGasConsumption()

    fun setGasConsumption(value: Float) = repository.setGasConsumption(value)
}
