/*
 * Drives the Maps page of the main screen under Robolectric, covering search, sending a place to
 * the car, recents, favourites, the home and work toggles, and lists that change with the chosen
 * vehicle. The setUp method runs a fixed sequence: start StandIn, sign in, choose the vehicle,
 * build the activity, wait for the vehicle's name, switch the pager to the Maps page, then clear
 * the StandIn log. Clearing the log last means shared() in each test sees only that test's
 * requests. The view helpers read from the MapsFragment unless another fragment is passed. The
 * Repository singleton is the shared store that both the screen and some tests write to.
 */
package com.garlano.teslakotlin

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.view.fragments.HomeFragment
import com.garlano.teslakotlin.view.fragments.MapsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 12: the Maps page (pager index 3) with the Places and Maps stand-ins, Room and the vehicle stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MapsTest {
    /**
     * Passed as a string to setVehicleId and turned into a Long for Repository queries; both forms
     * must name the same vehicle.
     */
    private val id = "1492931337154372"
    /**
     * Full addresses are compared exactly against the city text, the shared text and the recent
     * and favourite rows.
     */
    private val eiffel = "Champ de Mars, 5 Avenue Anatole France, 75007 Paris, France"
    private val colosseum = "Piazza del Colosseo, 1, 00184 Rome, Italy"
    /**
     * Assigned in setUp, so a test that ran without it would throw on first use.
     */
    private lateinit var repository: Repository
    private lateinit var activity: MainActivity
    private lateinit var maps: MapsFragment

    @Before
    fun setUp() {
        StandIn.start()
        wifi()
        repository = Repository.getInstance(RuntimeEnvironment.getApplication())
        // The assertion inside runBlocking fails the setup if sign-in is refused, before any
        // screen is built.
        runBlocking { assertTrue(repository.authenticate("driver@example.com", "drive-2-work")) }
        // The vehicle is chosen before MainActivity is built, so its lists and buttons load for
        // this id.
        repository.setVehicleId(id)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waiting for the vehicle's display name ensures the first data load is on screen before
        // the page switch.
        waitUntil { "Silver Arrow" in visibleTexts(activity) }
        activity.findViewById<ViewPager>(R.id.view_pager)!!.currentItem = 3
        // single() fails if the fragment manager holds no MapsFragment or more than one.
        maps = activity.supportFragmentManager.fragments.filterIsInstance<MapsFragment>().single()
        waitUntil { maps.isResumed }
        // Drops the requests made during startup, so shared() begins each test empty.
        StandIn.clearLog()
    }

    @After
    fun tearDown() = StandIn.stop()

    /**
     * The !! makes a missing view fail at once rather than later with a less clear error.
     */
    private fun <T : View> view(viewId: Int, fragment: Fragment = maps): T = fragment.requireView().findViewById(viewId)!!

    private fun text(viewId: Int) = view<TextView>(viewId).text.toString()

    private fun shown(viewId: Int) = view<View>(viewId).visibility == View.VISIBLE

    /** Types into the Places search field and presses the keyboard's search action. */
    private fun search(query: String) = view<EditText>(R.id.places_autocomplete_search_input).run {
        setText(query)
        // Calls the field's editor-action handling as the keyboard's search key would, so no real
        // keyboard is needed.
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The addresses shared with the car (command/share) since the last clearLog. */
    private fun shared(): List<String> = JSONArray(StandIn.log()).let { log ->
        (0 until log.length()).map { log.getJSONObject(it) }.filter { it.getString("path").endsWith("/command/share") }
            .map { JSONObject(it.getString("body")).getJSONObject("value").getString("android.intent.extra.TEXT") }
    }

    /** The rows a list shows (address views, laid out). */
    private fun rows(listId: Int): List<TextView> = view<RecyclerView>(listId).run {
        // A RecyclerView creates no child rows until it is measured and laid out. At xhdpi, 360dp
        // is 720 px, so the list is laid out at full screen width and at most 600 px tall. Rows
        // that do not fit in that height are not returned.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        layout(0, 0, 720, measuredHeight)
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.item_list_address)!! }
    }

    @Test
    fun searchShowsThePlaceGoSendsItAndAddsItToRecentsAndBackClosesTheDetails() {
        // Before anything is searched, the recents list shows its empty text.
        waitUntil { shown(R.id.recent_fav_empty_text) }
        assertEquals("No recent places yet", text(R.id.recent_fav_empty_text))

        // The search opens the details panel, with the name, full address and coordinates shown.
        search("eiffel")
        assertTrue(shown(R.id.go_detailed_actions_container))
        assertEquals("Eiffel Tower", text(R.id.address_text))
        assertEquals(eiffel, text(R.id.city_text))
        assertTrue(visibleTexts(activity).containsAll(listOf("Destination", "48.85837, 2.29448")))

        view<View>(R.id.detailed_go_btn).performClick()
        // Go does two things, both checked here: it sends the address to the car and it adds a
        // recent row.
        waitUntil { shared() == listOf(eiffel) }
        waitUntil { rows(R.id.recent_rv).map { it.text } == listOf(eiffel) }

        // Back closes the details; with none shown it leaves as usual (below).
        activity.onBackPressed()
        // The first back press only closes the details panel; the activity stays open.
        assertFalse(shown(R.id.go_detailed_actions_container))
        assertFalse(activity.isFinishing)
        waitUntil { shown(R.id.recent_rv) && !shown(R.id.recent_fav_empty_text) }

        // A recent row's address opens its details; its Go sends it again.
        rows(R.id.recent_rv).single().performClick()
        assertTrue(shown(R.id.go_detailed_actions_container))
        assertEquals("Eiffel Tower", text(R.id.address_text))
        // The log is cleared so the second Go is checked alone; without this, shared() would list
        // the address twice.
        StandIn.clearLog()
        // The Go button is a sibling of the address view, so it is found through the row's parent.
        rows(R.id.recent_rv).single().let { (it.parent as View).findViewById<View>(R.id.go_btn)!!.performClick() }
        waitUntil { shared() == listOf(eiffel) }

        activity.onBackPressed()
        // The first press closes the details opened from the row, and the second finishes the
        // activity as usual.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun favouriteHomeAndWorkTogglesStoreThePlaceAndTheHomeScreenFollows() {
        // The home fragment is fetched to check that its buttons follow the toggles made on the
        // Maps page.
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Go home starts disabled because no home address is stored yet.
        assertFalse(view<View>(R.id.go_home_btn, home).isEnabled)
        search("colosseum")
        view<View>(R.id.add_favorites_btn).performClick()
        view<View>(R.id.add_home_btn).performClick()
        view<View>(R.id.add_work_btn).performClick()
        // The toggles store the place off the main thread, so the labels are polled rather than
        // asserted at once.
        waitUntil { text(R.id.add_to_favorites_text) == "Remove from favorites" }
        waitUntil { text(R.id.add_home_text) == "Remove home" && text(R.id.add_work_text) == "Remove work" }
        waitUntil { view<View>(R.id.go_home_btn, home).isEnabled && view<View>(R.id.go_to_work_btn, home).isEnabled }
        // Without a fragment argument, view() reads the Maps page's own Go home and Go to work
        // buttons.
        assertTrue(view<View>(R.id.go_home_btn).isEnabled && view<View>(R.id.go_to_work_btn).isEnabled)
        // Reads the database on the IO dispatcher, keyed by the numeric form of the vehicle id.
        runBlocking(Dispatchers.IO) { assertEquals(colosseum, repository.getWorkAddress(id.toLong())?.address) }

        // Tapping Go home on the home fragment sends the stored home, which is the Colosseum.
        view<View>(R.id.go_home_btn, home).performClick()
        waitUntil { shared() == listOf(colosseum) }

        // The favourites tab lists it; its row opens it again, and the toggles remove it.
        view<View>(R.id.favoritesBtn).performClick()
        waitUntil { rows(R.id.favorite_rv).map { it.text } == listOf(colosseum) }
        rows(R.id.favorite_rv).single().performClick()
        assertEquals("Remove from favorites", text(R.id.add_to_favorites_text))
        view<View>(R.id.add_favorites_btn).performClick()
        view<View>(R.id.add_home_btn).performClick()
        waitUntil { text(R.id.add_to_favorites_text) == "Add to favorites" && text(R.id.add_home_text) == "Set as home" }
        // Removing home disables only Go home; Go to work stays enabled because work is still set.
        waitUntil { !view<View>(R.id.go_home_btn, home).isEnabled }
        assertTrue(view<View>(R.id.go_to_work_btn, home).isEnabled)
        // After the toggle, no home address is stored for this vehicle.
        runBlocking(Dispatchers.IO) { assertNull(repository.getHomeAddress(id.toLong())) }

        activity.onBackPressed()
        // Back closes the details; the favourites tab is still chosen and now has no rows, so it
        // shows its own empty text.
        waitUntil { shown(R.id.recent_fav_empty_text) }
        assertEquals("No favorite places yet", text(R.id.recent_fav_empty_text))
    }

    @Test
    fun listsAndHomeFollowTheChosenVehicle() {
        // A second vehicle with nothing stored for it.
        val other = "2252109961485109"
        // The place has coordinates, so addRecent stores it.
        val place = CustomPlace("p1", "Eiffel Tower", eiffel, 48.85837, 2.294481)
        runBlocking {
            repository.addRecent(id.toLong(), place)
            repository.updateHomeAddress(id.toLong(), place)
        }
        waitUntil { rows(R.id.recent_rv).map { it.text } == listOf(eiffel) && view<View>(R.id.go_home_btn).isEnabled }

        // Only the repository's vehicle id changes; the screen is not rebuilt, so the lists and Go
        // home must update from that change alone.
        repository.setVehicleId(other)
        waitUntil { shown(R.id.recent_fav_empty_text) && !view<View>(R.id.go_home_btn).isEnabled }
        assertEquals(emptyList<Any>(), rows(R.id.recent_rv).map { it.text })

        repository.setVehicleId(id)
        // Switching back shows the same row again, so the first vehicle's data was kept, not
        // cleared.
        waitUntil { rows(R.id.recent_rv).map { it.text } == listOf(eiffel) && view<View>(R.id.go_home_btn).isEnabled }
    }

    @Test
    fun aGoThatFailsShowsTheErrorAndAddsNoRecent() {
        search("times square")
        // Connectivity is turned off after the search, so the search succeeds and only the Go
        // command fails.
        wifi(false)
        view<View>(R.id.detailed_go_btn).performClick()
        waitUntil { "The command failed" in visibleTexts(activity) }
        assertTrue(shown(R.id.recent_fav_empty_text))
        // A failed command adds no recent row.
        assertEquals(emptyList<Any>(), rows(R.id.recent_rv))
    }
}
