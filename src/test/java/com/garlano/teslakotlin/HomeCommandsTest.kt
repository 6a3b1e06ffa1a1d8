/*
 * Drives MainActivity's Home buttons against the StandIn server and checks two things: the vehicle
 * commands that reach the server, and how the screen reacts to them. Before each test, setUp
 * starts StandIn, and open() signs in afresh, stores the password and vehicle id, and opens the
 * activity once the name and battery level show. open() then clears StandIn's log, so each test
 * sees only its own requests. commands() reads that log back, keeps only this vehicle's command
 * paths, and pairs each command name with its JSON body. tap() clicks and then waits for both a
 * command count and a screen condition, because commands finish asynchronously.
 */
package com.garlano.teslakotlin

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.view.MainActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import java.util.Locale

/** Job 9: each Home button reaches its command on the vehicle API and the Home screen follows the result. */
@RunWith(RobolectricTestRunner::class)
class HomeCommandsTest {
    /**
     * Vehicle id used both to filter command paths and as the repository's selected vehicle; where
     * the repository wants a number it is passed as id.toLong().
     */
    private val id = "1492931337154372"
    /**
     * Set in open() and kept so tests can change the stored password or addresses while the screen
     * is up.
     */
    private lateinit var repository: Repository
    /**
     * Replaced on each open(), so a test that restarts StandIn and calls open() again works on the
     * new activity.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // StandIn must be running before open(), which signs in against it.
        StandIn.start()
        open()
    }

    /** Signs in on the stand-in and opens the main screen on Silver Arrow's data. */
    private fun open() {
        wifi()
        repository = Repository.getInstance(RuntimeEnvironment.getApplication())
        // A token of an earlier stand-in is no good on this one
        runBlocking { repository.logOut(); assertTrue(repository.authenticate("driver@example.com", "drive-2-work")) }
        // Remote start sends this stored password; one test overwrites it later to make the
        // command fail.
        repository.setUserPassword("drive-2-work")
        repository.setVehicleId(id)
        // Robolectric's device can authenticate: start asks first only in the biometric test
        biometricStart(false)
        // setup() takes the activity through create, start and resume, so it fetches vehicle data
        // by itself.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waiting for the name and battery level means the data fetch is done before the log is
        // cleared, so its requests cannot land after clearLog.
        waitUntil { visibleTexts(activity).containsAll(listOf("Silver Arrow", "72%")) }
        // After this, names() starts empty in every test.
        StandIn.clearLog()
    }

    @After
    fun tearDown() = StandIn.stop()

    /** The vehicle commands that reached the stand-in since the last clearLog: name to body. */
    private fun commands(): List<Pair<String, JSONObject>> = JSONArray(StandIn.log()).let { log ->
        (0 until log.length()).map { log.getJSONObject(it) }
            .filter { it.getString("path").startsWith("/api/1/vehicles/$id/command/") }
            .map { it.getString("path").substringAfterLast('/') to JSONObject(it.getString("body").ifEmpty { "{}" }) }
    }

    /** The Settings switch "Biometric remote start". */
    private fun biometricStart(on: Boolean) = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putBoolean("biometric_start_car", on).commit()

    /**
     * Only the command names, in the order they reached StandIn.
     */
    private fun names() = commands().map { it.first }

    /**
     * The non-null assertion makes a wrong view id fail here rather than later in the test.
     */
    private fun <T : View> view(viewId: Int) = activity.findViewById<T>(viewId)!!

    /** Taps the view and waits until [count] commands have reached the stand-in and the screen shows [shown]. */
    private fun tap(viewId: Int, count: Int, shown: () -> Boolean) {
        view<View>(viewId).performClick()
        // The count uses >=, so an extra command does not stall the wait; tests that care compare
        // the full list afterwards.
        waitUntil { commands().size >= count && shown() }
    }

    @Test
    fun goHomeAndGoToWorkShareTheStoredAddresses() {
        // With no home address stored yet, the button starts disabled.
        assertFalse(view<Button>(R.id.go_home_btn).isEnabled)
        // The places are written through the repository, and the screen has to notice them by
        // itself.
        runBlocking {
            repository.updateHomeAddress(id.toLong(), CustomPlace("home-1", "Home", "Calle Mayor 1, Madrid", 40.4153, -3.7089))
            repository.updateWorkAddress(id.toLong(), CustomPlace("work-1", "Work", "Paseo de la Castellana 81, Madrid", 40.4478, -3.6921))
        }
        // Both buttons enabled shows the screen observed the stored places before any tap.
        waitUntil { view<Button>(R.id.go_home_btn).isEnabled && view<Button>(R.id.go_to_work_btn).isEnabled }

        // Here only the command count matters; the snackbar texts are checked at the end.
        tap(R.id.go_home_btn, 1) { true }
        tap(R.id.go_to_work_btn, 2) { true }
        val shared = commands()
        // Both buttons send the same share command; only the body differs.
        assertEquals(listOf("share", "share"), shared.map { it.first })
        listOf("Calle Mayor 1, Madrid", "Paseo de la Castellana 81, Madrid").forEachIndexed { i, address ->
            val body = shared[i].second
            // Each body carries the device language and, under the Android send-text key, the
            // address.
            assertEquals(Locale.getDefault().language, body.getString("locale"))
            assertEquals(address, body.getJSONObject("value").getString("android.intent.extra.TEXT"))
        }
        // The progress text has to go away before checking that no failure text replaced it.
        waitUntil { "Sending command…" !in visibleTexts(activity) }
        assertFalse("The command failed" in visibleTexts(activity))
    }

    @Test
    fun shareLocationOffersTheCarsCoordinates() {
        // Sharing the car's location opens a system chooser instead of calling the vehicle API.
        view<Button>(R.id.share_car_location_btn).performClick()
        // nextStartedActivity pops the intent Robolectric recorded; nothing is actually launched.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://maps.google.com/?q=40.416775,-3.70379", send.getStringExtra(Intent.EXTRA_TEXT))
        // No vehicle command was sent for the share.
        assertEquals(emptyList<String>(), names())
    }

    @Test
    fun climateOnTemperatureUpDownAndClimateOff() {
        val temperature = view<TextView>(R.id.air_condition_temp_text)
        // The temperature buttons stay disabled while climate is off.
        assertFalse(view<View>(R.id.increase_temp_btn).isEnabled)

        // Climate on is what enables the temperature buttons, so that is what the wait checks.
        tap(R.id.air_condition_btn, 1) { view<View>(R.id.increase_temp_btn).isEnabled }
        // One press raises the setpoint by 1.0, from 21.0 to 22.0, and sends set_temps.
        tap(R.id.increase_temp_btn, 2) { temperature.text == "22.0°C" }
        tap(R.id.decrease_temp_btn, 3) { temperature.text == "21.0°C" }
        // Climate off disables the temperature buttons again.
        tap(R.id.air_condition_btn, 4) { !view<View>(R.id.decrease_temp_btn).isEnabled }

        assertEquals(listOf("auto_conditioning_start", "set_temps", "set_temps", "auto_conditioning_stop"), names())
        // The second command carries 22.0 as driver_temp and the third carries 21.0 as
        // passenger_temp, matching the taps.
        assertEquals(22.0, commands()[1].second.getDouble("driver_temp"), 0.0)
        assertEquals(21.0, commands()[2].second.getDouble("passenger_temp"), 0.0)
    }

    @Test
    fun temperatureUpStopsAtTheCarsMaximum() {
        val temperature = view<TextView>(R.id.air_condition_temp_text)
        tap(R.id.air_condition_btn, 1) { view<View>(R.id.increase_temp_btn).isEnabled }
        // 21.0 up to the car's max_avail_temp of 28.0, then one press more
        for (n in 2..9) tap(R.id.increase_temp_btn, n) { temperature.text == "${minOf(20 + n, 28)}.0°C" }
        // Trace: the loop expects 22.0 at n = 2 and reaches 28.0 at n = 8. The press at n = 9
        // still sends a ninth command, and its driver_temp stays at 28.0.
        assertEquals(28.0, commands().last().second.getDouble("driver_temp"), 0.0)
        assertEquals("28.0°C", temperature.text)
    }

    @Test
    fun frunkAndTrunkOpenAndTheButtonsOfferClosing() {
        // After opening, the button label switches to the closing action.
        tap(R.id.open_frunk_btn, 1) { view<Button>(R.id.open_frunk_btn).text == "Close frunk" }
        tap(R.id.open_trunk_btn, 2) { view<Button>(R.id.open_trunk_btn).text == "Close trunk" }
        // Both commands are actuate_trunk; which_trunk tells front from rear.
        assertEquals(listOf("front", "rear"), commands().map { (name, body) ->
            assertEquals("actuate_trunk", name)
            body.getString("which_trunk")
        })
    }

    @Test
    fun unlockThenLockFollowsTheDoors() {
        val doors = view<Button>(R.id.unlock_doors_btn)
        // The doors start locked in the StandIn data.
        assertEquals("Unlock", doors.text)
        tap(R.id.unlock_doors_btn, 1) { doors.text == "Lock" }
        // While the doors are unlocked, the combined unlock-and-start button is disabled.
        assertFalse(view<View>(R.id.unlock_doors_start_car_btn).isEnabled)
        tap(R.id.unlock_doors_btn, 2) { doors.text == "Unlock" }
        assertEquals(listOf("door_unlock", "door_lock"), names())
    }

    @Test
    fun withoutRemoteStartTheDoorsStillShowOnHomeAndControls() {
        // startWith edits the first vehicle's vehicle_state before serving it, so remote start is
        // off for this run.
        StandIn.startWith { data ->
            data.getAsJsonArray("vehicles")[0].asJsonObject.getAsJsonObject("vehicle_state").addProperty("remote_start_enabled", false)
        }
        open()
        // Start is disabled, yet unlocking must still work and show.
        assertFalse(view<View>(R.id.start_car_btn).isEnabled)
        tap(R.id.unlock_doors_btn, 1) { view<Button>(R.id.unlock_doors_btn).text == "Lock" }
        // The schematic switches to the open-doors image, checked through the drawable's resource
        // id.
        assertEquals(R.drawable.schematic_car_doors_open_img, shadowOf(view<ImageView>(R.id.schematic_car_img).drawable).createdFromResId)
        assertEquals("Lock", view<TextView>(R.id.unlock_lock_text).text)
    }

    @Test
    fun remoteStartSendsThePasswordAndDisablesBothStarts() {
        // The wait ends when the start button turns disabled after the command.
        tap(R.id.start_car_btn, 1) { !view<View>(R.id.start_car_btn).isEnabled }
        assertEquals(listOf("remote_start_drive"), names())
        // remote_start_drive carries the stored password in its body.
        assertEquals("drive-2-work", commands()[0].second.getString("password"))
        assertFalse(view<View>(R.id.unlock_doors_start_car_btn).isEnabled)
        // Remote start leaves the doors locked.
        assertEquals("Unlock", view<Button>(R.id.unlock_doors_btn).text)
    }

    @Test
    fun unlockAndStartUnlocksFirst() {
        // One tap sends two commands, so the wait counts to 2.
        tap(R.id.unlock_doors_start_car_btn, 2) { !view<View>(R.id.start_car_btn).isEnabled }
        assertEquals(listOf("door_unlock", "remote_start_drive"), names())
        assertEquals("Lock", view<Button>(R.id.unlock_doors_btn).text)
        assertFalse(view<View>(R.id.unlock_doors_start_car_btn).isEnabled)
    }

    @Test
    fun refusedStartShowsTheErrorAndKeepsStartEnabled() {
        // A password StandIn does not accept makes remote start fail.
        repository.setUserPassword("not-the-password")
        tap(R.id.start_car_btn, 1) { "The command failed" in visibleTexts(activity) }
        assertEquals(listOf("remote_start_drive"), names())
        // After the failure, the start button is still enabled.
        assertTrue(view<View>(R.id.start_car_btn).isEnabled)
    }

    @Test
    fun biometricStartWaitsForAuthenticationAndSurvivesARejectedFinger() {
        // Lets the activity's BiometricManager report that it can authenticate, which biometric
        // start needs.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        biometricStart(true)

        view<View>(R.id.start_car_btn).performClick()
        // The prompt appears before any request is sent.
        waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // nothing may reach the server while the prompt is open, nor after a rejected finger
        runCatching { waitUntil(1000) { names().isNotEmpty() } }
        assertEquals(emptyList<String>(), names())
        // A rejected finger keeps the session open and must not send the command.
        ShadowBiometricPrompt.failCurrentSessionOnce()
        runCatching { waitUntil(1000) { names().isNotEmpty() } }
        assertEquals(emptyList<String>(), names())

        // Only a successful authentication lets the start command out.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitUntil { commands().isNotEmpty() && !view<View>(R.id.start_car_btn).isEnabled }
        assertEquals(listOf("remote_start_drive"), names())
    }
}
