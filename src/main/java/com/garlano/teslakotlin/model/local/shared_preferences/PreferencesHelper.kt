/*
 * Keeps the app's auth data, unit and cost settings, selected vehicle, and rater and session
 * counters in the default SharedPreferences. Each setting's key is read from a string resource
 * once, when the helper is built. Reads go through small typed getters that fall back to a default
 * for each setting. Writes go through setters that open an editor, put one value and call apply(),
 * so the in-memory value changes at once and the disk write happens in the background. The
 * access-token model is kept as a Gson JSON string, and the subscribe methods wrap the same
 * preferences, key and default in SharedPreference*LiveData objects.
 */
package com.garlano.teslakotlin.model.local.shared_preferences

import android.content.Context

import androidx.preference.PreferenceManager

import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.local.shared_preferences.live_data.SharedPreferenceLiveData
import com.garlano.teslakotlin.model.local.shared_preferences.live_data.SharedPreferencesBooleanLiveData
import com.garlano.teslakotlin.model.local.shared_preferences.live_data.SharedPreferencesFloatLiveData
import com.garlano.teslakotlin.model.local.shared_preferences.live_data.SharedPreferencesStringLiveData
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.utils.SingletonHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class PreferencesHelper(context: Context): TrackerSettingsInterface {

    /* Shared prefs */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /* Prefs data keys */
    private val PREF_KEY_ACCESS_TOKEN = context.resources.getString(R.string.access_token)
    /**
     * Every key is resolved in the constructor, so a setting's storage name is whatever its string
     * resource holds; if that resource text changes, values stored under the old text are no
     * longer read.
     */
    private val PREF_KEY_REFRESH_TOKEN_JWT = context.resources.getString(R.string.refresh_token_jwt_key)
    private val PREF_KEY_PASSWORD = context.resources.getString(R.string.password_key)

    private val PREF_KEY_AUTO_LOGIN_KEY = context.resources.getString(R.string.auto_login_key)
    private val PREF_KEY_DISTANCE_UNITS_KEY = context.resources.getString(R.string.distance_units_key)
    private val PREF_KEY_BATTERY_CAPACITY_KEY = context.resources.getString(R.string.battery_capacity_key)
    private val PREF_KEY_TEMPERATURE_UNITS_KEY = context.resources.getString(R.string.temperature_units_key)
    private val PREF_KEY_CURRENCY_KEY = context.resources.getString(R.string.currency_key)
    private val PREF_KEY_GAS_EFFICIENCY = context.resources.getString(R.string.gas_efficiency_key)
    private val PREF_KEY_GAS_COST = context.resources.getString(R.string.gas_per_liter_price_key)
    private val PREF_KEY_GAS_CONSUMPTION = context.resources.getString(R.string.gas_consumption_key)
    private val PREF_KEY_ENERGY_COST_KWH_KEY = context.resources.getString(R.string.kwh_price_key)
    private val PREF_KEY_AUTH_START_CAR_KEY = context.resources.getString(R.string.biometric_start_car_key)
    /**
     * These keys are public, unlike the others above, and are read through Context.getString,
     * which returns the same string as resources.getString.
     */
    val PREF_KEY_CONSUMED_RATER = context.getString(R.string.pref_key_consumed_rated)
    val PREF_KEY_SESSION_COUNT = context.getString(R.string.pref_key_session_count)
    val PREF_KEY_SESSION_STARTED_TIME = context.getString(R.string.pref_key_session_started_timestamp)
    val PREF_KEY_SESSION_EXIT_TIME = context.getString(R.string.pref_key_session_exit_timestamp)
    val PREF_KEY_SELECTED_VECHILE_KEY = context.getString(R.string.selected_vehicle_key)


    /**
     * This overload reads with a null default, so an unset key yields null.
     */
    private fun getStringSetting(key: String): String? {
        return getStringSetting(key, null)
    }

    private fun getStringSetting(key: String, def_value: String?): String? {
        return preferences.getString(key, def_value)
    }


    private fun getIntSetting(key: String, def_value: Int): Int {
        return preferences.getInt(key, def_value)
    }

    private fun getFloatSetting(key: String, def_value: Float): Float {
        return preferences.getFloat(key, def_value)
    }

    private fun getBooleanSetting(key: String, def_value: Boolean): Boolean {
        return preferences.getBoolean(key, def_value)
    }

    private fun getLongSetting(key: String, default_value: Long): Long {
        return preferences.getLong(key, default_value)
    }


    /**
     * A null value returns before an editor is opened, so passing null never clears a stored
     * string: setStringSetting(key, null) leaves any existing value in place.
     */
    private fun setStringSetting(key: String, value: String?) {
        if (value == null) return
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    private fun setIntSetting(key: String, value: Int) {
        val editor = preferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    private fun setFloatSetting(key: String, value: Float) {
        val editor = preferences.edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    private fun setLongSetting(key: String, value: Long) {
        val editor = preferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    private fun setBooleanSetting(key: String, value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getRefreshTokenJWT(): String? {
        return getStringSetting(PREF_KEY_REFRESH_TOKEN_JWT, null)
    }

    fun setRefreshTokenJWT(token: String) {
        setStringSetting(PREF_KEY_REFRESH_TOKEN_JWT, token)
    }

    /**
     * Decodes the stored JSON back into AuthenticateDeviceModel with a new Gson. An unset key
     * gives null, and text that Gson rejects with JsonSyntaxException also gives null instead of
     * throwing.
     */
    fun getAccessToken(): APIResponse.AuthenticateDeviceModel? {
        val gson = Gson()
        val accessToken = preferences.getString(PREF_KEY_ACCESS_TOKEN, null)
        return accessToken?.let {
            try {
                gson.fromJson(it, APIResponse.AuthenticateDeviceModel::class.java)
            } catch (err: JsonSyntaxException) {
                null
            }
        }
    }

    /**
     * Unlike setStringSetting, null is written through here: putString with null removes the key,
     * so getAccessToken returns null afterwards.
     */
    fun setAccessToken(value: APIResponse.AuthenticateDeviceModel?) {
        val editor = preferences.edit()
        if (value != null) {
            val json = Gson().toJson(value)
            editor.putString(PREF_KEY_ACCESS_TOKEN, json)
        }
        else editor.putString(PREF_KEY_ACCESS_TOKEN, null)

        editor.apply()
    }

    /**
     * Auto-login counts as on until a false has been stored.
     */
    fun getAutoLoginValue(): Boolean {
        return getBooleanSetting(PREF_KEY_AUTO_LOGIN_KEY, true)
    }

    /**
     * The unit, currency and gas-efficiency settings are stored as strings and fall back to "1"
     * when unset; the matching subscribe methods pass the same default, so the getter and the
     * LiveData agree on an unset key.
     */
    fun getDistanceUnits(): String? {
        return getStringSetting(PREF_KEY_DISTANCE_UNITS_KEY, "1")
    }

    fun getTemperatureUnits(): String? {
        return getStringSetting(PREF_KEY_TEMPERATURE_UNITS_KEY, "1")
    }

    fun getCurrency(): String? {
        return getStringSetting(PREF_KEY_CURRENCY_KEY, "1")
    }

    fun getGasEfficiency(): String? {
        return getStringSetting(PREF_KEY_GAS_EFFICIENCY, "1")
    }

    /**
     * Float settings read 0.0f when unset, so although the return type is nullable, the result is
     * never null.
     */
    fun getBatteryCapacity(): Float? {
        return getFloatSetting(PREF_KEY_BATTERY_CAPACITY_KEY, 0.0f)
    }
    fun setBatteryCapacity(capacity: Float) {
        setFloatSetting(PREF_KEY_BATTERY_CAPACITY_KEY, capacity)
    }


    fun getKwhPrice(): Float? {
        return getFloatSetting(PREF_KEY_ENERGY_COST_KWH_KEY, 0.0f)
    }

    fun setKwhPrice(price: Float) {
        setFloatSetting(PREF_KEY_ENERGY_COST_KWH_KEY, price)
    }

    fun getGasCostPerLiter(): Float? {
        return getFloatSetting(PREF_KEY_GAS_COST, 0.0f)
    }

    fun setGasCostPerLiter(cost: Float) {
        setFloatSetting(PREF_KEY_GAS_COST, cost)
    }

    fun getGasConsumption(): Float? {
        return getFloatSetting(PREF_KEY_GAS_CONSUMPTION, 0.0f)
    }

    fun setGasConsumption(consumption: Float) {
        setFloatSetting(PREF_KEY_GAS_CONSUMPTION, consumption)
    }

    fun getPassword(): String? {
        return getStringSetting(PREF_KEY_PASSWORD, null)
    }

    fun setPassword(password: String) {
        setStringSetting(PREF_KEY_PASSWORD, password)
    }

    /**
     * Each subscribe call builds a new LiveData object over the shared preferences instance. The
     * biometric start-car flag defaults to true here, and this class has no plain getter or setter
     * for it.
     */
    fun subscribeStartCarBiometricAuthState(): SharedPreferenceLiveData<Boolean> {
        return SharedPreferencesBooleanLiveData(preferences, PREF_KEY_AUTH_START_CAR_KEY, true)
    }

    fun subscribeDistanceUnits(): SharedPreferenceLiveData<String> {
        return SharedPreferencesStringLiveData(preferences, PREF_KEY_DISTANCE_UNITS_KEY, "1")
    }

    fun subscribeTemperatureUnits(): SharedPreferenceLiveData<String> {
        return SharedPreferencesStringLiveData(preferences, PREF_KEY_TEMPERATURE_UNITS_KEY, "1")
    }

    fun subscribeCurrencyUnits(): SharedPreferenceLiveData<String> {
        return SharedPreferencesStringLiveData(preferences, PREF_KEY_CURRENCY_KEY, "1")
    }

    fun subscribeGasEfficiency(): SharedPreferenceLiveData<String> {
        return SharedPreferencesStringLiveData(preferences, PREF_KEY_GAS_EFFICIENCY, "1")
    }
    fun subscribeGasCost(): SharedPreferenceLiveData<Float> {
        return SharedPreferencesFloatLiveData(preferences, PREF_KEY_GAS_COST, 0.0f)
    }
    fun subscribeGasConsumption(): SharedPreferenceLiveData<Float> {
        return SharedPreferencesFloatLiveData(preferences, PREF_KEY_GAS_CONSUMPTION, 0.0f)
    }

    fun subscribeBatteryCapacity(): SharedPreferenceLiveData<Float> {
        return SharedPreferencesFloatLiveData(preferences, PREF_KEY_BATTERY_CAPACITY_KEY, 0.0f)
    }
    fun subscribeKwhPrice(): SharedPreferenceLiveData<Float> {
        return SharedPreferencesFloatLiveData(preferences, PREF_KEY_ENERGY_COST_KWH_KEY, 0.0f)
    }

    /**
     * An unset vehicle id defaults to the empty string here, while getVehicleId returns null for
     * the same unset key.
     */
    fun subscribeVehicleId(): SharedPreferenceLiveData<String> {
        return SharedPreferencesStringLiveData(preferences, PREF_KEY_SELECTED_VECHILE_KEY, "")
    }

    /**
     * The parameter is non-null and setStringSetting writes every non-null string, so a stored
     * vehicle id can be replaced through this helper but not cleared.
     */
    fun setVehicleId(vehicleId: String) {
        setStringSetting(PREF_KEY_SELECTED_VECHILE_KEY, vehicleId)
    }

    fun getVehicleId(): String? {
        return getStringSetting(PREF_KEY_SELECTED_VECHILE_KEY)
    }

    /**
     * Hands the constructor reference to SingletonHolder, with Context as its argument type.
     */
    companion object: SingletonHolder<PreferencesHelper, Context>(::PreferencesHelper)

    /* TrackerSettings interface methods */
    override fun isRaterConsumed(): Boolean {
        /**
         * The rater flag reads false until consumeRater stores true; resetConsumedRaterState
         * writes false rather than removing the key.
         */
        return getBooleanSetting(PREF_KEY_CONSUMED_RATER, false)
    }

    override fun consumeRater() {
        setBooleanSetting(PREF_KEY_CONSUMED_RATER, true)
    }

    override fun setSessionStartedTimestamp(timestamp: Long) {
        setLongSetting(PREF_KEY_SESSION_STARTED_TIME, timestamp)
    }

    override fun setLastExitedAppTimestamp(timestamp: Long) {
        setLongSetting(PREF_KEY_SESSION_EXIT_TIME, timestamp)
    }

    /**
     * Reads the current count and stores that value plus one. From an unset key (0), the first
     * call stores 1 and the next stores 2. apply() updates memory at once, so a following
     * getSessionsCount sees the new value.
     */
    override fun incrementSessionCount() {
        setIntSetting(PREF_KEY_SESSION_COUNT, getSessionsCount() + 1)
    }

    /**
     * Both session timestamps read 0L when they were never set, so 0 stands for "not recorded".
     */
    override fun getSessionStartedTimestamp(): Long {
        return getLongSetting(PREF_KEY_SESSION_STARTED_TIME, 0L)
    }

    override fun getLastExitedAppTimestamp(): Long {
        return getLongSetting(PREF_KEY_SESSION_EXIT_TIME, 0L)
    }

    override fun getSessionsCount(): Int {
        return getIntSetting(PREF_KEY_SESSION_COUNT, 0)
    }

    /**
     * Stores 0 explicitly, which reads the same as an unset key.
     */
    override fun resetSessionsCount() {
        setIntSetting(PREF_KEY_SESSION_COUNT, 0)
    }

    override fun resetConsumedRaterState() {
        setBooleanSetting(PREF_KEY_CONSUMED_RATER, false)
    }
}
