/*
 * Supplies the statistics screen with cost inputs read from the repository, a currency value
 * backed by shared preferences, and the selected radio button index. Each getter re-reads the
 * repository on every access. When nothing is stored it falls back to zero, or to the string "1"
 * for the efficiency unit.
 */
package com.garlano.teslakotlin.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.local.shared_preferences.live_data.SharedPreferenceLiveData

class StatisticsViewModel(val repository: Repository) : ViewModel(){
    val subscribedCurrency: SharedPreferenceLiveData<String> = repository.subscribeCurrency()
    private val _selectedRadioBtn = MutableLiveData(0)
    /**
     * Delegating to the mutable property exposes the same object as read-only LiveData, starting
     * at index 0.
     */
    val selectedRadioBtn: LiveData<Int> by this::_selectedRadioBtn

    fun changeSelectedRadioBtn(index: Int){
        _selectedRadioBtn.value = index
    }

    val batteryCapacity
        get() = repository.getBatteryCapacity() ?: 0f

    @get:JvmName("getkWhPrice")
    val kWhPrice
        get() = repository.getKwhPrice() ?: 0f

    val gasCost
        get() = repository.getGasCostPerLiter() ?: 0f

    val gasEfficiencyUnit
        get() = repository.getGasEfficiency() ?: "1"

    val gasConsumption
        get() = repository.getGasConsumption() ?: 0f
}
