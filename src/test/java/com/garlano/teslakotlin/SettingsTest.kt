/*
 * Drives the Settings tab of MainActivity and checks what each setting changes: stored values in
 * PreferencesHelper, preference summaries and titles, texts on other tabs, and the commands
 * written to the "commands" Firestore collection. Each test calls openSettings, which builds a new
 * activity, selects tab 4 and waits until the vehicle name and the first numbers are shown. setUp
 * clears the Firestore documents and signs in, so reportedCommands lists only this test's changes.
 * After each tap the main looper is idled, because dialogs and fragment transactions are posted to
 * it.
 */
package com.garlano.teslakotlin

import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.local.shared_preferences.PreferencesHelper
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.view.components.SettingsDialog
import com.garlano.teslakotlin.view.fragments.SettingsFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Job 13: the Settings tab (pager index 4) and what each setting changes, on the stand-in's account. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferencesHelper.getInstance(app)
    /**
     * The controller is kept so a test can recreate the activity as a rotation would.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var settings: SettingsFragment

    @Before
    fun setUp() {
        StandIn.start()
        wifi()
        // Clearing first means reportedCommands sees only what this test reports.
        FirebaseFirestore.getInstance().documents.clear()
        runBlocking { Repository.getInstance(app).authenticate("driver@example.com", "drive-2-work") }
    }

    @After
    fun tearDown() = StandIn.stop()

    /** Opens the main screen on the Settings tab once the first vehicle's data is shown. */
    private fun openSettings() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        // Tab index 4 is Settings.
        main.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(4)!!.select()
        settings = main.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment
        // The temperature and distance texts begin with a digit only once vehicle data has loaded.
        waitUntil(30000) {
            pref<Preference>(R.string.selected_vehicle_key).summary == "Silver Arrow" &&
                listOf(R.id.air_condition_temp_text, R.id.distance_value).all { text(it).firstOrNull()?.isDigit() == true }
        }
        // One second of looper time lets delayed posts finish before the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * The key is a string resource id, turned into the preference key text.
     */
    private fun <T : Preference> pref(key: Int): T = settings.findPreference(app.getString(key))!!

    private fun text(id: Int) = main.findViewById<TextView>(id)!!.text.toString()

    /** Taps the list preference and the entry in its dialog. */
    private fun choose(key: Int, entry: String) {
        val list = pref<ListPreference>(key)
        list.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, list.entries.indexOf(entry), 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps an energy-cost preference and types into its number dialog; the dialog is returned open. */
    private fun openNumberDialog(key: Int, tag: String, typed: String): AlertDialog {
        pref<Preference>(key).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The number dialog is a SettingsDialog fragment, found by tag in the settings fragment's
        // child manager.
        val dialog = (settings.childFragmentManager.findFragmentByTag(tag) as SettingsDialog).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text_number)!!.setText(typed)
        return dialog
    }

    /**
     * Collects the "command" field of every document in the collection.
     */
    private fun reportedCommands() = FirebaseFirestore.getInstance().collection("commands").get().result.documents.map { it.data!!["command"] }

    @Test
    fun distanceAndTemperatureUnitsRerenderHomeAndControls() {
        openSettings()
        // Before any change, the temperature is shown in Celsius.
        assertEquals("21.0°C", text(R.id.air_condition_temp_text))

        choose(R.string.distance_units_key, "Miles")
        choose(R.string.temperature_units_key, "Fahrenheit")

        // The choices are stored as their entry values: "2" for Miles and for Fahrenheit.
        assertEquals("2", prefs.getDistanceUnits())
        assertEquals("2", prefs.getTemperatureUnits())
        assertEquals("Miles", pref<ListPreference>(R.string.distance_units_key).summary)
        assertEquals("mi range", text(R.id.distance_range))
        assertEquals("221.64", text(R.id.distance_value))
        // 21.0 °C becomes 21 × 9 / 5 + 32 = 69.8 °F.
        assertEquals("69.8°F", text(R.id.air_condition_temp_text))
        // containsAll is used because other commands may also be reported.
        assertTrue(reportedCommands().containsAll(listOf("DISTANCE_UNITS", "TEMPERATURE_UNITS")))
        main.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The controls tab, index 1, also shows its temperature in Fahrenheit after the change.
        assertTrue(visibleTexts(main).contains("65.1°F"))
    }

    @Test
    fun currencyRetitlesStatisticsAndGasEfficiencyTheConsumption() {
        openSettings()
        choose(R.string.currency_key, "US dollar (\$)")
        choose(R.string.gas_efficiency_key, "Liters per 100 km")

        assertEquals("2", prefs.getCurrency())
        assertEquals("2", prefs.getGasEfficiency())
        assertEquals("Energy costs (\$)", text(R.id.energy_costs_chart_main_title))
        assertEquals("Savings (\$)", text(R.id.savings_chart_main_title))
        // The gas consumption title takes its unit from the gas efficiency choice.
        assertEquals("Gas consumption (l/100 km)", pref<Preference>(R.string.gas_consumption_key).title)
    }

    @Test
    fun energyCostDialogsStoreFloatsShownAsSummaries() {
        openSettings()
        // Each triple is the preference key, its dialog tag and the text to type.
        val dialogs = listOf(
            Triple(R.string.battery_capacity_key, SettingsFragment.BATTERY_CAPACITY_DIALOG_TAG, "75"),
            Triple(R.string.kwh_price_key, SettingsFragment.KWH_PRICE_DIALOG_TAG, "0.25"),
            Triple(R.string.gas_per_liter_price_key, SettingsFragment.GAS_COST_DIALOG_TAG, "1.8"),
            Triple(R.string.gas_consumption_key, SettingsFragment.GAS_CONSUMPTION_DIALOG_TAG, "7.5"))
        for ((key, tag, typed) in dialogs) {
            val dialog = openNumberDialog(key, tag, typed)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The summary is the stored float as text, so "75" becomes "75.0" while "0.25" stays
            // "0.25".
            assertEquals(typed.toFloat().toString(), pref<Preference>(key).summary)
        }
        assertEquals(listOf(75f, 0.25f, 1.8f, 7.5f), listOf(prefs.getBatteryCapacity(), prefs.getKwhPrice(), prefs.getGasCostPerLiter(), prefs.getGasConsumption()))

        // Opened again, the dialog shows the stored value
        pref<Preference>(R.string.kwh_price_key).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (settings.childFragmentManager.findFragmentByTag(SettingsFragment.KWH_PRICE_DIALOG_TAG) as SettingsDialog).dialog!!
        // Reopened, the field holds the stored price.
        assertEquals("0.25", dialog.findViewById<EditText>(R.id.edit_text_number)!!.text.toString())

        // Turning the phone closes the open dialog, and its preference opens it again
        main = controller.recreate().get()
        // recreate gives new activity and fragment instances, so settings is fetched again; the
        // old reference is stale.
        shadowOf(Looper.getMainLooper()).idle()
        settings = main.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment
        // The open dialog is not restored after recreation.
        assertEquals(null, settings.childFragmentManager.findFragmentByTag(SettingsFragment.KWH_PRICE_DIALOG_TAG))
        openNumberDialog(R.string.kwh_price_key, SettingsFragment.KWH_PRICE_DIALOG_TAG, "0.3").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0.3f, prefs.getKwhPrice())
    }

    @Test
    fun numberDialogNeedsADigitAndIgnoresANonNumber() {
        openSettings()
        // The price is set directly first, so it can be checked as unchanged later.
        prefs.setKwhPrice(0.25f)
        val dialog = openNumberDialog(R.string.kwh_price_key, SettingsFragment.KWH_PRICE_DIALOG_TAG, "")
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // OK is disabled for empty text and for text without a digit.
        assertFalse(ok.isEnabled)
        dialog.findViewById<EditText>(R.id.edit_text_number)!!.setText("abc")
        assertFalse(ok.isEnabled)

        // A digit enables OK, but "1-2" is no number: the price stays
        dialog.findViewById<EditText>(R.id.edit_text_number)!!.setText("1-2")
        // Any digit enables OK.
        assertTrue(ok.isEnabled)
        ok.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // OK closes the dialog even when the text does not parse; the stored price and its summary
        // stay at 0.25.
        assertFalse(dialog.isShowing)
        assertEquals(0.25f, prefs.getKwhPrice())
        assertEquals("0.25", pref<Preference>(R.string.kwh_price_key).summary)
    }

    @Test
    fun biometricSwitchesNeedADeviceThatCanAuthenticate() {
        // Controls what the platform BiometricManager reports for this application.
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(false)
        // The switches are enabled or disabled when the screen is built, so openSettings runs
        // again after the setting changes.
        openSettings()
        assertFalse(pref<SwitchPreferenceCompat>(R.string.auto_login_key).isEnabled)
        assertFalse(pref<SwitchPreferenceCompat>(R.string.biometric_start_car_key).isEnabled)

        biometrics.setCanAuthenticate(true)
        openSettings()
        assertTrue(pref<SwitchPreferenceCompat>(R.string.auto_login_key).isEnabled)
        pref<SwitchPreferenceCompat>(R.string.biometric_start_car_key).performClick()
        // One tap turns each switch to false, so both were on before the tap.
        assertFalse(prefs.subscribeStartCarBiometricAuthState().value!!)
        pref<SwitchPreferenceCompat>(R.string.auto_login_key).performClick()
        assertFalse(prefs.getAutoLoginValue())
        // Both toggles are reported as commands.
        assertTrue(reportedCommands().containsAll(listOf("BIOMETRIC_REMOTE_START_AUTH", "BIOMETRIC_LOGIN_AUTH")))
    }

    @Test
    fun choosingTheOtherVehicleFetchesAndShowsIt() {
        openSettings()
        // Both vehicles on the account are listed, in this order.
        assertEquals(listOf("Silver Arrow", "Blue Note"), pref<ListPreference>(R.string.selected_vehicle_key).entries.map { it.toString() })
        // Clears the startup requests, so the wake_up check matches only the new choice.
        StandIn.clearLog()

        choose(R.string.selected_vehicle_key, "Blue Note")

        // The chosen vehicle id is stored as a string.
        assertEquals("2252109961485109", prefs.getVehicleId())
        waitUntil(30000) { text(R.id.display_name) == "Blue Note" }
        // The log is JSON text, so the method and path are matched as one substring.
        assertTrue(StandIn.log().contains("\"POST\",\"path\":\"/api/1/vehicles/2252109961485109/wake_up\""))
        assertEquals("Blue Note", pref<ListPreference>(R.string.selected_vehicle_key).summary)
    }

    @Test
    fun versionIsShownAndShareSendsTheAppLink() {
        openSettings()
        assertEquals("1.0", pref<Preference>(R.string.version_key).summary)

        pref<Preference>(R.string.share_app_with_friends_key).performClick()

        // Sharing starts an ACTION_SEND intent with the app's share message as plain text.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        assertEquals(app.getString(R.string.share_app_with_friends_msg), intent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
