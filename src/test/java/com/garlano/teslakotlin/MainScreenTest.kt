/*
 * Checks MainActivity after sign-in against the StandIn server: vehicle choice, units, polling of
 * vehicle data, the offline banner, error reports and failed commands. open() stores string
 * settings, signs in, then builds the activity step by step so a TextWatcher is on the fetch-state
 * text before start. It then waits until Home shows an update date. requests() and dataRequests()
 * read StandIn's log to count calls. advance() and settle() drive the clock of the paused main
 * looper, so the 10 s polling can be counted exactly. The Config fixes a phone-sized screen.
 */
package com.garlano.teslakotlin

import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.view.fragments.ControlsFragment
import com.garlano.teslakotlin.view.fragments.HomeFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonParser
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/** Jobs 5 to 8: the main screen after sign-in, against the vehicle stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {
    /**
     * Getters, so each use reads the current application and its default preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * silverArrow is first in StandIn's vehicle list; the one-vehicle test removes index 0 and is
     * left with blueNote.
     */
    private val silverArrow = "1492931337154372"
    private val blueNote = "2252109961485109"
    /**
     * Kept so a test can recreate the activity the way a rotation would.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        StandIn.start()
        wifi()
    }

    @After
    fun tearDown() = StandIn.stop()

    /**
     * Signs in against the stand-in, stores [settings], opens MainActivity and waits for the vehicle data; the
     * fetch-state banner's texts are collected into [bannerTexts] from the start.
     */
    private fun open(vararg settings: Pair<String, String>, bannerTexts: MutableList<String> = mutableListOf()): MainActivity {
        // commit() writes at once, before the activity reads the settings.
        settings.forEach { (key, value) -> prefs.edit().putString(key, value).commit() }
        runBlocking { assertTrue(Repository.getInstance(app).authenticate("driver@example.com", "drive-2-work")) }
        // Only create() runs here, so the listener below is attached before start and resume and
        // sees every banner text of the first fetch.
        controller = Robolectric.buildActivity(MainActivity::class.java).create()
        controller.get().findViewById<TextView>(R.id.fetch_state)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { bannerTexts += s.toString() }
        })
        val main = controller.start().postCreate(null).resume().visible().get()
        // A non-empty update date means the first data fetch has finished.
        waitUntil { home(main).text(R.id.update_date).isNotEmpty() }
        return main
    }

    /** The requests that reached the stand-in, as "METHOD /path". */
    private fun requests() = JsonParser.parseString(StandIn.log()).asJsonArray
        .map { it.asJsonObject["method"].asString + " " + it.asJsonObject["path"].asString }

    /**
     * Counts the exact vehicle_data fetches of one vehicle.
     */
    private fun dataRequests(id: String) = requests().count { it == "GET /api/1/vehicles/$id/vehicle_data" }

    /**
     * reified T lets the fragment class be matched at run time; requireView fails if the page has
     * no view yet.
     */
    private inline fun <reified T : Fragment> page(main: MainActivity): View =
        main.supportFragmentManager.fragments.first { it is T }.requireView()

    private fun home(main: MainActivity) = page<HomeFragment>(main)

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Robolectric's drawable shadow records the resource id the drawable was created from.
     */
    private fun View.imageRes(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    /** Advances the clock of the paused main looper, running what falls due (the 10 s polling). */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets a fetch whose request reached the stand-in finish: a poll that falls due meanwhile is skipped. */
    private fun settle() = repeat(10) {
        // Sleeping gives the network thread time to answer; idle() then delivers the result on the
        // main thread without moving its clock.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the row or button that shows [text]. */
    private fun tap(main: MainActivity, text: String) {
        // Depth-first search of the view tree for a TextView whose text is exactly the given text.
        fun find(view: View): View? = if (view is TextView && view.text == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var view = find(main.window.decorView)!!
        // Climbs to the nearest clickable ancestor, because list rows take clicks on their
        // container rather than on the title text.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun twoVehiclesAreOfferedInSettingsAndTheChoiceIsStoredAndFetched() {
        val bannerTexts = mutableListOf<String>()
        val main = open(bannerTexts = bannerTexts)
        // Without a stored choice the first one is chosen and stored, and its data is fetched
        assertTrue(requests().contains("GET /api/1/vehicles"))
        assertEquals(silverArrow, prefs.getString("selected_vehicle", null))
        assertEquals("Silver Arrow", home(main).text(R.id.display_name))
        // Exactly one fetch: choosing and storing the vehicle do not fetch twice.
        assertEquals(1, dataRequests(silverArrow))

        val tabs = main.findViewById<TabLayout>(R.id.tabs)!!
        tabs.getTabAt(2)!!.select()
        // The analytics instance records each screen it is told about; the statistics tab reports
        // SCREEN_STATISTICS.
        assertEquals("SCREEN_STATISTICS", FirebaseAnalytics.getInstance(app).currentScreens.last())

        tabs.getTabAt(4)!!.select()
        tap(main, "Selected vehicle")
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(listOf("Silver Arrow", "Blue Note"), (0 until list.count).map { list.adapter.getItem(it).toString() })
        // Banner texts from before the switch are skipped, so only the new vehicle's fetch is
        // checked.
        val shownBefore = bannerTexts.size
        // Row 1 is Blue Note.
        list.performItemClick(list.getChildAt(1), 1, 1)
        waitUntil { home(main).text(R.id.display_name) == "Blue Note" }
        assertEquals(blueNote, prefs.getString("selected_vehicle", null))
        // Blue Note's data is fetched once after the switch.
        assertEquals(1, dataRequests(blueNote))
        // The fetch-state banner told what was going on and is gone once the data is in
        waitUntil { main.findViewById<View>(R.id.fetch_state_banner)!!.visibility == View.GONE }
        assertTrue(bannerTexts.drop(shownBefore).any { it == "Waking up the vehicle…" || it == "Loading vehicle data…" })
    }

    @Test
    fun oneVehicleIsChosenByItselfWithoutASelector() {
        // Drops Silver Arrow from the account, leaving only Blue Note.
        StandIn.startWith { it.getAsJsonArray("vehicles").remove(0) }
        val main = open()
        waitUntil { home(main).text(R.id.display_name) == "Blue Note" }
        assertEquals(blueNote, prefs.getString("selected_vehicle", null))
        // With a single vehicle, no vehicle selector row is shown.
        assertFalse(visibleTexts(main).contains("Selected vehicle"))
    }

    @Test
    fun storedAsleepVehicleIsWokenUpAndShownInTheChosenUnitsThenPolledEvery10sByOneScreen() {
        val main = open("selected_vehicle" to blueNote, "distance_units" to "2", "temperature_units" to "2")
        // Drops the bare vehicle path and keeps calls below it; wake_up precedes the data fetch
        // because the car was asleep.
        val api = requests().filter { it.contains(blueNote) && !it.endsWith(blueNote) }
        assertEquals(listOf("POST /api/1/vehicles/$blueNote/wake_up", "GET /api/1/vehicles/$blueNote/vehicle_data"), api)
        assertEquals(blueNote, prefs.getString("selected_vehicle", null))

        val home = home(main)
        assertEquals("Blue Note", home.text(R.id.display_name))
        assertTrue(home.text(R.id.update_date).startsWith("Updated ") &&
            home.text(R.id.update_date).contains(Calendar.getInstance().get(Calendar.YEAR).toString()))
        // With both unit settings at "2", distances show in miles and temperatures in °F.
        assertEquals(listOf("46%", "Disconnected", "141.3", "mi range", "68.9°F", "Inside 48.6°F", "Outside 44.6°F", "Lock"),
            listOf(R.id.battery_percentage, R.id.plugged_state_text, R.id.distance_value, R.id.distance_range,
                R.id.air_condition_temp_text, R.id.inside_temp_text, R.id.outside_temp_text, R.id.unlock_doors_btn).map { home.text(it) })
        // The car image follows the vehicle's model and colour in the data.
        assertEquals(R.drawable.model_3_blue, home.imageRes(R.id.car_image))
        assertEquals(R.drawable.schematic_car_doors_open_img, home.imageRes(R.id.schematic_car_img))

        val controls = page<ControlsFragment>(main)
        assertEquals(listOf("46%", "Disconnected", "90%", "48.6°F", "CLOSED", "CLOSED", "ON"),
            listOf(R.id.battery_percentage_text, R.id.battery_state, R.id.max_charge_text, R.id.controls_temperature_text,
                R.id.open_frunk_text, R.id.trunk_state_text, R.id.sentry_mode_on_off_text).map { controls.text(it) })

        // Trace: settle lets the first fetch finish. At 9 s no poll has run yet, so the count
        // stays 1; the tenth second brings the second fetch.
        settle()
        advance(9)
        settle()
        assertEquals(1, dataRequests(blueNote))
        advance(1)
        waitUntil { dataRequests(blueNote) == 2 }

        // Turning the phone recreates the screen, whose polling starts anew; the old one's ends
        settle()
        // The screen is recreated 5 s into the old cycle. Another 5 s is when the old screen would
        // have polled, and nothing arrives. A further 5 s makes 10 s for the new screen, which
        // then fetches once.
        advance(5)
        controller.recreate()
        settle()
        StandIn.clearLog()
        advance(5)
        settle()
        assertEquals(0, dataRequests(blueNote))
        advance(5)
        waitUntil { dataRequests(blueNote) == 1 }
    }

    @Test
    fun offlineBannerShowsWhileTheConnectionIsDownAndPollingStopsUntilItReturns() {
        val main = open()
        val offline = main.findViewById<View>(R.id.in_app_notification_banner)!!
        // The offline banner is hidden while connected.
        assertEquals(View.GONE, offline.visibility)

        // With wifi off, idling the looper lets the activity react to the lost connection.
        wifi(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, offline.visibility)
        assertTrue(visibleTexts(main).contains("No internet connection"))
        // Offline requests would still reach the stand-in (the interceptor only relabels their answers)
        StandIn.clearLog()
        // 30 s covers three polling periods, with no request expected in any of them.
        advance(30)
        settle()
        assertEquals(emptyList<String>(), requests())
        // A command tapped offline fails on the device and never reaches the car
        home(main).findViewById<View>(R.id.unlock_doors_btn)!!.performClick()
        waitUntil { visibleTexts(main).contains("The command failed") }
        assertEquals(emptyList<String>(), requests())

        // On reconnect, one fetch runs at once; after that, the 10 s polling resumes.
        wifi(true)
        waitUntil { offline.visibility == View.GONE && dataRequests(silverArrow) == 1 }
        settle()
        advance(10)
        waitUntil { dataRequests(silverArrow) == 2 }
    }

    @Test
    fun aStoredVehicleNoLongerOnTheAccountIsReportedWithoutTheToken() {
        // Clears the stored documents, so only this test's error report is found.
        FirebaseFirestore.getInstance().documents.clear()
        // An id that is not among the account's vehicles.
        prefs.edit().putString("selected_vehicle", "1111111111111111").commit()
        val repository = Repository.getInstance(app)
        runBlocking { assertTrue(repository.authenticate("driver@example.com", "drive-2-work")) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val errors = FirebaseFirestore.getInstance().collection("testing_errors")
        // The unknown vehicle produces a report in testing_errors.
        waitUntil { errors.get().result.documents.isNotEmpty() }
        // getOrUpdateToken gives the current access token to search for in the reports.
        val token = runBlocking { repository.getOrUpdateToken() }!!.accessToken!!
        // No value of any report may contain the access token.
        assertFalse(errors.get().result.documents.any { report -> report.data!!.values.any { token in it.toString() } })
    }

    @Test
    fun failedCommandShowsTheErrorSnackbarWhoseActionOpensTheReason() {
        // A password stored at an earlier sign-in that the account no longer takes
        Repository.getInstance(app).setUserPassword("an-old-password")
        // With biometric start off, start sends the command directly, without a prompt.
        prefs.edit().putBoolean("biometric_start_car", false).commit()
        val main = open()
        val snackbars = mutableListOf<String>()
        // Snackbars are added under the content view; the listener records each one's text as it
        // is attached.
        main.findViewById<ViewGroup>(android.R.id.content)!!.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                child?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let { snackbars += it.text.toString() }
            }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        StandIn.clearLog()

        home(main).findViewById<View>(R.id.start_car_btn)!!.performClick()
        waitUntil { visibleTexts(main).contains("The command failed") }
        // The progress snackbar comes before the failure snackbar.
        assertEquals(listOf("Sending command…", "The command failed"), snackbars)
        // The command went out exactly once.
        assertEquals(listOf("POST /api/1/vehicles/$silverArrow/command/remote_start_drive"), requests())

        // Details is the action of the failure snackbar.
        tap(main, "Details")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog shows the reason taken from StandIn's answer.
        assertEquals("Reason: Invalid password", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
