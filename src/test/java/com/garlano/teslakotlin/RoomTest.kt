/*
 * Tests Repository's Room-backed storage: home and work addresses per vehicle, recents order and
 * their per-vehicle limit, favourites, and the odometer query on the statistics table. setUp calls
 * resetSingletons before getting the Repository, and tearDown calls it again. Results exposed as
 * LiveData are observed with watch() and polled with waitUntil, because writes reach observers
 * asynchronously. Two vehicle ids are used throughout to check that rows for one vehicle never
 * appear under the other.
 */
package com.garlano.teslakotlin

import android.app.Application
import androidx.lifecycle.LiveData
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.local.room.ForTeslaDatabase
import com.garlano.teslakotlin.model.local.room.entities.Statistic
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.model.pojo.RecordedOdometerValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The repository over the real Room database (the hand-written _Impl classes), as the Maps screen uses it. */
@RunWith(RobolectricTestRunner::class)
class RoomTest {

    /**
     * The two vehicle ids used to check that data stays separate per vehicle.
     */
    private val car = 1492931337154372L
    private val otherCar = 2252109961485109L
    /**
     * Both places have coordinates, which addRecent requires before it stores a place.
     */
    private val gate = CustomPlace("p1", "Brandenburg Gate", "Pariser Platz, Berlin", 52.5163, 13.3777)
    private val tower = CustomPlace("p2", "Eiffel Tower", "Champ de Mars, Paris", 48.8584, 2.2945)
    private lateinit var repository: Repository

    @Before
    fun setUp() {
        resetSingletons()
        repository = Repository.getInstance(RuntimeEnvironment.getApplication() as Application)
    }

    @After
    fun tearDown() = resetSingletons()

    /** Observes [data] as a screen would and returns a reader of its latest value. */
    private fun <T> watch(data: LiveData<T>): () -> T? {
        // latest stays null until the first emission, so null also means "no value yet".
        var latest: T? = null
        // The observer is never removed and lives for the rest of the test.
        data.observeForever { latest = it }
        return { latest }
    }

    @Test
    fun homeAndWorkAddressesAreStoredPerVehicleAndCleared() {
        runBlocking {
            // Both vehicles are registered first; the other vehicle then still has no home
            // address.
            repository.registerUserIfNotExists(car)
            repository.registerUserIfNotExists(otherCar)
        }
        val home = watch(repository.getHomeAddressLiveData(car))
        val work = watch(repository.getWorkAddressLiveData(car))
        runBlocking {
            repository.updateHomeAddress(car, gate)
            repository.updateWorkAddress(car, tower)
        }
        // The IDs are compared, not whole objects, and the wait covers the asynchronous delivery
        // of both writes.
        waitUntil { home()?.id == "p1" && work()?.id == "p2" }
        runBlocking(Dispatchers.IO) {
            assertEquals("Pariser Platz, Berlin", repository.getHomeAddress(car)?.address)
            assertEquals("Eiffel Tower", repository.getWorkAddress(car)?.name)
            assertNull(repository.getHomeAddress(otherCar))
        }

        // Called with no place, the home address is cleared while work is left as it was.
        runBlocking { repository.updateHomeAddress(car) }
        // A null here is a cleared address, because home() has already delivered a value.
        waitUntil { home() == null }
        assertEquals("p2", work()?.id)
    }

    @Test
    fun recentsAreNewestFirstAndAResentPlaceMovesToTheTop() {
        val recents = watch(repository.getRecentsLiveData(car))
        runBlocking {
            repository.addRecent(car, gate)
            // The sleep separates the two inserts in time, so the newest-first order is fixed.
            Thread.sleep(5)
            repository.addRecent(car, tower)
            // Without coordinates a place is not stored.
            repository.addRecent(car, CustomPlace("p3", "Nowhere", "No street"))
        }
        // Newest first: p2, then p1, and p3 is absent because it has no coordinates.
        waitUntil { recents()?.map { it.id } == listOf("p2", "p1") }

        Thread.sleep(5)
        // Re-adding the gate moves it to the top instead of adding a second row; the list stays at
        // two.
        runBlocking { repository.addRecent(car, gate) }
        waitUntil { recents()?.map { it.id } == listOf("p1", "p2") }
        // The other vehicle has no recents: its list is empty, not null.
        assertEquals(emptyList<Any>(), waitFor(repository.getRecentsLiveData(otherCar)))
    }

    @Test
    fun eachVehicleKeepsItsTwentyNewestRecents() {
        runBlocking {
            repository.addRecent(otherCar, gate)
            // Twenty-one recents for one vehicle with a limit of twenty, so the oldest, r1, is
            // dropped and r2 to r21 remain.
            for (i in 1..21) {
                Thread.sleep(2)
                // The longitude i gives every place coordinates, so each one is stored.
                repository.addRecent(car, CustomPlace("r$i", "Place $i", "Street $i", 40.0, i.toDouble()))
            }
        }
        val db = ForTeslaDatabase.getInstance(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
        // Queries the table directly to count all stored rows, not just what the LiveData list
        // shows.
        fun stored(vehicle: Long) = db.query("SELECT maps_place_id FROM recent_maps_places WHERE vehicle_id = ?", arrayOf(vehicle))
            .use { row -> generateSequence { if (row.moveToNext()) row.getString(0) else null }.toSet() }
        assertEquals((2..21).map { "r$it" }.toSet(), stored(car))
        // The other vehicle's single row survives the trimming.
        assertEquals(setOf("p1"), stored(otherCar))
    }

    @Test
    fun recordedOdometerValuesAreTheVehiclesEarliestAndLatest() {
        val statistics = ForTeslaDatabase.getInstance(RuntimeEnvironment.getApplication()).statisticDao
        runBlocking(Dispatchers.IO) {
            // With no rows for the vehicle, all four values are null.
            assertEquals(RecordedOdometerValues(null, null, null, null), statistics.getRecordedOdometerValues(car))
            statistics.insert(listOf(Statistic(0, 50, 900.0, otherCar), Statistic(0, 100, 10.0, car),
                Statistic(0, 200, 30.0, car), Statistic(0, 300, 950.0, otherCar)))
            // Only this vehicle's rows at 100 and 200 count: the latest (200, 30.0) comes first,
            // then the earliest (100, 10.0). The other vehicle's rows at 50 and 300 would win if
            // they were not filtered out.
            assertEquals(RecordedOdometerValues(200, 30.0, 100, 10.0), statistics.getRecordedOdometerValues(car))
        }
    }

    @Test
    fun favouritesAreAddedAndRemovedPerVehicle() {
        val favourites = watch(repository.getFavoritesLiveData(car))
        // Waiting for the empty list makes sure the first emission has arrived before any write.
        waitUntil { favourites() == emptyList<Any>() }
        runBlocking {
            repository.addFavorite(car, gate)
            Thread.sleep(5)
            repository.addFavorite(car, tower)
            repository.addFavorite(otherCar, tower)
        }
        waitUntil { favourites()?.map { it.id } == listOf("p2", "p1") }

        // A favourite is removed by place id, only for the given vehicle.
        runBlocking { repository.removeFavorite(car, "p2") }
        waitUntil { favourites()?.map { it.id } == listOf("p1") }
        // Removing p2 from the first vehicle leaves the other vehicle's p2 in place.
        assertEquals(listOf("p2"), waitFor(repository.getFavoritesLiveData(otherCar))?.map { it.id })
    }

    /**
     * Returns the first non-null value, and an empty list counts as one.
     */
    private fun <T> waitFor(data: LiveData<T>): T? {
        val value = watch(data)
        waitUntil { value() != null }
        return value()
    }
}
