package com.garlano.teslakotlin

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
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
import org.robolectric.shadows.ShadowDialog

/** Job 10: each control on the Controls tab reaches its command on the vehicle API, and the tab follows the result. */
@RunWith(RobolectricTestRunner::class)
class ControlsCommandsTest {

    private lateinit var main: MainActivity
    /**
     * This is a getter rather than a stored value, because StandIn.start and stop reset the
     * singletons; a kept reference would point at a dropped Repository.
     */
    private val repository get() = Repository.getInstance(RuntimeEnvironment.getApplication())
    private val vehicleId = "1492931337154372"

    @Before
    fun setUp() {
        StandIn.start()
        open()
    }

    /** Signs in, opens the main screen on the Controls tab and waits for Silver Arrow's data (charge limit 80%). */
    private fun open() {
        wifi()
        // A token of an earlier stand-in is no good on this one
        assertTrue(runBlocking { repository.logOut(); repository.authenticate("driver@example.com", "drive-2-work") })
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 1 is the Controls tab.
        main.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()
        // The charge limit text reading "80%" signals that the vehicle data has reached the tab.
        waitUntil(30000) { text(R.id.max_charge_text) == "80%" }
    }

    @After
    fun tearDown() = StandIn.stop()

    private fun <T : View> view(id: Int): T = main.findViewById(id)!!

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun color(id: Int) = ContextCompat.getColor(main, id)

    /** The command requests that reached the stand-in, as "name body". */
    private fun commands() = JSONArray(StandIn.log()).let { log -> (0 until log.length()).map { log.getJSONObject(it) } }
        .filter { it.getString("path").contains("/command/") }
        .map { it.getString("path").substringAfter("/command/") + " " + it.getString("body") }

    /** Runs [action] (a tap), waits until the command it started has finished and returns the one command request it sent. */
    private fun send(action: () -> Unit): String {
        // Clearing the log first lets single() below see only the request this action caused.
        StandIn.clearLog()
        action()
        // This is the same MainViewModel instance the activity observes, because both use the
        // activity's ViewModelProvider scope.
        val snackbar = ViewModelProvider(main).get(MainViewModel::class.java).showSnackbarState
        // The wait ends once the snackbar is hidden again or is flagged as an error. The next line
        // then fails if the command error text is on screen.
        waitUntil { snackbar.value?.isVisible == false || snackbar.value?.isError == true }
        assertFalse(visibleTexts(main).contains(main.getString(R.string.command_error_message_text)))
        // single() throws on zero requests or on more than one.
        return commands().single()
    }

    /** Taps an enabled control, as a user can. */
    private fun tap(id: Int) = send {
        // performClick fires the listener without checking enablement, so the assertion keeps taps
        // to what a user could do.
        assertTrue(view<View>(id).isEnabled)
        view<View>(id).performClick()
    }

    /** Drags a slider to [progress] and lets it go. */
    private fun slide(id: Int, progress: Int) = send {
        val bar = view<SeekBar>(id)
        bar.progress = progress
        // Setting progress in code does not end a touch, so the release that sends the command is
        // called on the listener directly.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    @Test
    fun chargeLimitButtonsAndSliderStayWithinTheCarsBounds() {
        // Silver Arrow takes limits from 50 to 100: the slider let go at 30 sends 50, minus at 50 stays 50
        assertEquals("set_charge_limit {\"percent\":50}", slide(R.id.battery_slider, 30))
        assertEquals("50%", text(R.id.max_charge_text))
        assertEquals("set_charge_limit {\"percent\":50}", tap(R.id.battery_decrease_btn))
        // Plus adds 10 to the current limit: 50 becomes 60, and the slider moves to match.
        assertEquals("set_charge_limit {\"percent\":60}", tap(R.id.battery_increase_btn))
        assertEquals("60%", text(R.id.max_charge_text))
        assertEquals(60, view<SeekBar>(R.id.battery_slider).progress)
    }

    @Test
    fun chargePortOpensThenChargingStartsAndStops() {
        // Start/stop charging stays disabled while the port is closed.
        assertFalse(view<View>(R.id.start_stop_charging_port_btn).isEnabled)
        assertEquals("charge_port_door_open ", tap(R.id.open_close_charging_port_btn))
        assertEquals(main.getString(R.string.close_charging_port_text), text(R.id.open_close_charging_port_btn))
        // Only the command name is checked, because the body of charge_start and charge_stop is
        // not pinned.
        assertTrue(tap(R.id.start_stop_charging_port_btn).startsWith("charge_start "))
        assertEquals("Starting", text(R.id.battery_state))
        assertEquals(main.getString(R.string.stop_charging_text), text(R.id.start_stop_charging_port_btn))
        assertTrue(tap(R.id.start_stop_charging_port_btn).startsWith("charge_stop "))
        assertEquals("Stopped", text(R.id.battery_state))
        assertEquals("charge_port_door_close ", tap(R.id.open_close_charging_port_btn))
        assertEquals(main.getString(R.string.open_charging_port_text), text(R.id.open_close_charging_port_btn))
        assertFalse(view<View>(R.id.start_stop_charging_port_btn).isEnabled)
        // Without a session the close command fails with its own message
        val failed = runBlocking { repository.logOut(); repository.closeChargePort(vehicleId) } as GenericViewResult.Error
        assertEquals("Error found while closing charge port", failed.exception.message)
    }

    @Test
    fun chargePortOfUnknownStateOpensThenCloses() {
        // The first vehicle's charge_state loses charge_port_door_open, so the port state is
        // unknown to the app.
        StandIn.startWith { data ->
            data.getAsJsonArray("vehicles")[0].asJsonObject.getAsJsonObject("charge_state").remove("charge_port_door_open")
        }
        open()
        // An unknown port state is handled as closed: the first tap opens the port and the second
        // closes it.
        assertEquals("charge_port_door_open ", tap(R.id.open_close_charging_port_btn))
        assertEquals("charge_port_door_close ", tap(R.id.open_close_charging_port_btn))
    }

    @Test
    fun maxDefrostSeatHeatersAndTemperatureSlider() {
        // Climate is off, so the seat heaters wait until max defrost turns it on
        assertFalse(view<View>(R.id.seat_heat_left_btn).isEnabled)
        assertEquals("set_preconditioning_max {\"on\":true}", tap(R.id.defrost_btn))
        assertEquals(color(R.color.colorAccent), view<TextView>(R.id.defrost_btn).currentTextColor)
        assertEquals("remote_seat_heater_request {\"heater\":0,\"level\":1}", tap(R.id.seat_heat_left_btn))
        assertEquals("Left seat (1)", text(R.id.seat_heat_left_btn))
        assertEquals("remote_seat_heater_request {\"heater\":1,\"level\":1}", tap(R.id.seat_heat_right_btn))
        assertEquals("Right seat (1)", text(R.id.seat_heat_right_btn))
        assertEquals("set_preconditioning_max {\"on\":false}", tap(R.id.defrost_btn))
        assertEquals(color(R.color.generalColor), view<TextView>(R.id.defrost_btn).currentTextColor)
        // The slider counts from the car's lowest setting, 15 C
        assertEquals("set_temps {\"driver_temp\":18.0,\"passenger_temp\":18.0}", slide(R.id.temp_slide_bar, 3))
        assertEquals(3, view<SeekBar>(R.id.temp_slide_bar).progress)
    }

    @Test
    fun sentryModeAndWindowsToggle() {
        assertEquals("set_sentry_mode {\"on\":true}", tap(R.id.sentry_mode_btn))
        assertEquals("ON", text(R.id.sentry_mode_on_off_text))
        val events = FirebaseAnalytics.getInstance(main).loggedEvents
        assertEquals("window_control {\"command\":\"vent\",\"lat\":0.0,\"lon\":0.0}", tap(R.id.windows_vent_btn))
        assertEquals("OPEN", text(R.id.windows_vent_text))
        assertEquals("vent", events.last().second!!.getString("value"))
        // Close sends a position (lat 40.416775, lon -3.70379), whereas vent sent zeros.
        assertEquals("window_control {\"command\":\"close\",\"lat\":40.416775,\"lon\":-3.70379}", tap(R.id.windows_vent_btn))
        assertEquals("CLOSED", text(R.id.windows_vent_text))
    }

    @Test
    fun valetModeTurnsOnDirectlyAndOffWithAFourDigitPin() {
        // Turning valet mode on sends an empty password and shows no dialog.
        assertEquals("set_valet_mode {\"on\":true,\"password\":\"\"}", tap(R.id.valet_mode_btn))
        assertEquals("ON", text(R.id.valet_mode_state_text))
        // This tap sends nothing by itself; it opens the PIN dialog, so it runs outside send.
        view<View>(R.id.valet_mode_btn).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val pin = dialog.findViewById<EditText>(R.id.valet_dialog_input)!!
        val confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Three digits leave confirm disabled; it is enabled only at four digits.
        pin.setText("123")
        assertFalse(confirm.isEnabled)
        pin.setText("1234")
        assertTrue(confirm.isEnabled)
        // The confirm click is the action that sends the off command, so send wraps it.
        assertEquals("set_valet_mode {\"on\":false,\"password\":\"1234\"}", send { confirm.performClick() })
        assertEquals("OFF", text(R.id.valet_mode_state_text))
    }

    @Test
    fun sendCommandsReachTheCar() {
        // Only homelink carries a body (its position); the other commands have none, which leaves
        // the trailing space.
        mapOf(
            R.id.honk_btn to "honk_horn ",
            R.id.flash_lights_btn to "flash_lights ",
            R.id.homelink_btn to "trigger_homelink {\"lon\":-3.70379,\"lat\":40.416775}",
            R.id.increase_volume_btn to "media_volume_up ",
            R.id.decrease_volume_btn to "media_volume_down ",
            R.id.play_pause_track_btn to "media_toggle_playback ",
            R.id.previous_track_btn to "media_prev_track ",
            R.id.next_track_btn to "media_next_track "
        ).forEach { (button, request) -> assertEquals(request, tap(button)) }
    }
}
