/*
 * Drives the main screen's Statistics tab end to end under Robolectric. setUp starts StandIn,
 * seeds Firestore with vehicle records for four past days and reports today's state. Each test
 * then writes settings, signs in, selects the third tab and waits until the distance chart holds
 * the expected number of bars. Results are read back from the BarChart views, as bar values and as
 * the labels their x-axis formatter makes, so the checks compare what would be drawn. The shared
 * days list holds A, B, C, D and today in that order, and the tests index it and format its dates
 * to build the expected labels.
 */
package com.garlano.teslakotlin

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.enums.FetchState
import com.garlano.teslakotlin.model.pojo.VehicleStatistic
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.garlano.teslakotlin.viewModel.StatisticsTaskContinuation
import com.github.mikephil.charting.charts.BarChart
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.HttpsCallableResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Job 11: the Statistics tab charts the statistics callable's per-day records of the chosen vehicle
 * ("Silver Arrow", vehicle_id 1649370110), grouped by day, week or month, with the Settings' prices.
 *
 * Records (odometer in miles, energy added in kWh, battery in %), from which the callable gives per
 * day: A (a Monday four months ago) 20 mi, 0 kWh, 10 %; B (the Tuesday after) 30, 15, 5; C (the
 * Monday after) 50, 5 (a new charge), 15; D (the 10th, three months ago) 100, 2.41, 0; today 31.6,
 * 10, 0. Today's record is the car's state as the stand-in serves it, so the app's own report of it
 * changes nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StatisticsTest {

    /**
     * A getter, so each use reads the application Robolectric has set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Index 0 to 4 is A, B, C, D, today; the record list in setUp and the expected labels refer to
     * these indices.
     */
    private val days = ArrayList<Calendar>()

    @Before
    fun setUp() {
        StandIn.start()
        wifi()
        // Empties the stored documents so each test sees only the records added below, plus any a
        // test adds itself.
        FirebaseFirestore.getInstance().documents.clear()
        // Starting from the 8th and stepping to the next Monday puts A between the 8th and the
        // 14th. That keeps the Sunday before A, B and C (at most the 21st) all in A's month, which
        // the week label and the three month groups rely on.
        val a = Calendar.getInstance().apply { add(Calendar.MONTH, -4); set(Calendar.DAY_OF_MONTH, 8) }
        while (a.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) a.add(Calendar.DAY_OF_MONTH, 1)
        days += a
        days += (a.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        days += (a.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 7) }
        // D falls in the month after A's, so month grouping yields three groups: A to C, D, and
        // today.
        days += Calendar.getInstance().apply { add(Calendar.MONTH, -3); set(Calendar.DAY_OF_MONTH, 10) }
        // Each pair is a day index and (odometer, energy added, battery %). Day A has two records,
        // so its figures are differences within one day: 18020 - 18000 = 20 mi and 90 - 80 = 10 %.
        val records = listOf(0 to Triple(18000.0, 0.0, 90.0), 0 to Triple(18020.0, 0.0, 80.0),
            1 to Triple(18050.0, 15.0, 75.0), 2 to Triple(18100.0, 5.0, 60.0), 3 to Triple(18200.0, 2.41, 62.0))
        val vehicleData = FirebaseFirestore.getInstance().collection("vehicles").document("1649370110").collection("vehicle_data")
        // Adding the record index to the day's seconds gives the two records of day A distinct
        // timestamps, in list order.
        records.forEachIndexed { i, (day, r) ->
            vehicleData.add(VehicleStatistic(r.first, r.second, null, null, days[day].timeInMillis / 1000 + i, date(days[day]), r.third, 1649370110))
        }
        // Today's values are cumulative against D's record. 18231.6 - 18200 gives 31.6 mi and
        // 12.41 - 2.41 gives 10 kWh. Battery rises from 62 to 72, so nothing counts as spent.
        CloudfirestoreRepository.reportVehicleData(APIResponse.VehicleExtended(1649370110,
            chargeState = APIResponse.ChargeState(batteryLevel = 72.0, chargeEnergyAdded = 12.41),
            vehicleState = APIResponse.VehicleState(odometer = 18231.6)))
        // Appended after reporting, so days ends with today and has five entries, one per daily
        // bar.
        days += Calendar.getInstance()
    }

    @After
    fun tearDown() = StandIn.stop()

    /**
     * Matches the date string stored in each VehicleStatistic.
     */
    private fun date(day: Calendar) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.time)

    /**
     * Zero-padded month/day, the label format expected for daily bars.
     */
    private fun label(day: Calendar) = SimpleDateFormat("MM/dd", Locale.US).format(day.time)

    /**
     * Keys are resolved from the app's string resources. All values go into one editor, and commit
     * writes them before returning, so each test's settings are in place before openStatistics
     * builds the activity.
     */
    private fun settings(vararg floats: Pair<Int, Float>, strings: Map<Int, String> = emptyMap()) {
        val editor = PreferenceManager.getDefaultSharedPreferences(app).edit()
        floats.forEach { (key, value) -> editor.putFloat(app.getString(key), value) }
        strings.forEach { (key, value) -> editor.putString(app.getString(key), value) }
        editor.commit()
    }

    /** Signs in, opens the main screen on the Statistics tab and waits for the daily charts of [dayCount] days. */
    private fun openStatistics(dayCount: Int = 5): MainActivity {
        runBlocking { Repository.getInstance(app).authenticate("driver@example.com", "drive-2-work") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(2)!!.select()
        // The wait ends only once the distance chart has dayCount bars. An empty chart counts as
        // zero bars, so polling never fails before the data arrives.
        waitUntil(30000) { bars(main, R.id.distance_chart).size == dayCount }
        return main
    }

    /**
     * Gives an empty array when the chart has no data yet, so openStatistics and the other waits
     * can poll it safely.
     */
    private fun bars(main: MainActivity, chartId: Int): FloatArray =
        main.findViewById<BarChart>(chartId)!!.data?.dataSet?.entries?.map { it.y }?.toFloatArray() ?: FloatArray(0)

    /**
     * Labels come from the chart's own x-axis formatter applied to each entry's x, which is what
     * BarChart draws under each bar.
     */
    private fun labels(main: MainActivity, chartId: Int): List<String> {
        val chart = main.findViewById<BarChart>(chartId)!!
        return chart.data!!.dataSet.entries.map { chart.xAxis.valueFormatter!!.getFormattedValue(it.x) }
    }

    @Test
    fun statisticsTabChartsEachDayWithTheSettingsPrices() {
        settings(R.string.battery_capacity_key to 75f, R.string.kwh_price_key to 0.25f,
            R.string.gas_per_liter_price_key to 1.8f, R.string.gas_consumption_key to 30f,
            strings = mapOf(R.string.currency_key to "2", R.string.gas_efficiency_key to "1"))
        val main = openStatistics()

        // Opening the tab is expected to have made this vehicle request, as recorded in StandIn's
        // log.
        assertTrue(StandIn.log().contains("\"GET\",\"path\":\"/api/1/vehicles/1492931337154372\""))
        // Daily labels are each day formatted as MM/dd, one per record day plus today.
        assertEquals(days.map { label(it) }, labels(main, R.id.distance_chart))
        // Miles as kilometres, the default distance unit
        assertArrayEquals(floatArrayOf(32.19f, 48.28f, 80.47f, 160.93f, 50.86f), bars(main, R.id.distance_chart), 0.01f)
        // Energy added passes through unchanged, in kWh.
        assertArrayEquals(floatArrayOf(0f, 15f, 5f, 2.41f, 10f), bars(main, R.id.energy_added_chart), 0.001f)
        // Battery percentage spent per day; D and today are 0 because the battery rose on those
        // days.
        assertArrayEquals(floatArrayOf(10f, 5f, 15f, 0f, 0f), bars(main, R.id.energy_spent_chart), 0.001f)
        // Energy added at 0.25 a kWh
        assertArrayEquals(floatArrayOf(0f, 3.75f, 1.25f, 0.6025f, 2.5f), bars(main, R.id.energy_costs_chart), 0.001f)
        // Gas for the miles at 30 mpg and 1.8 a litre, less the battery spent of 75 kWh at 0.25:
        // A: 20 / 30 * 3.7854 l * 1.8 - 10 % * 75 * 0.25 = 4.5425 - 1.875
        assertArrayEquals(floatArrayOf(2.6675f, 5.8762f, 8.5437f, 22.7125f, 7.1771f), bars(main, R.id.savings_chart), 0.001f)
        val texts = visibleTexts(main)
        // The currency setting "2" is expected to show as "$", and the distance unit defaults to
        // km.
        assertTrue(texts.containsAll(listOf("Distance traveled (km)", "Energy costs ($)", "Savings ($)")))
    }

    @Test
    fun weekAndMonthButtonsSumTheDaysOfEachGroup() {
        settings(R.string.battery_capacity_key to 75f, R.string.kwh_price_key to 0.25f,
            R.string.gas_per_liter_price_key to 1.8f, R.string.gas_consumption_key to 7.5f,
            strings = mapOf(R.string.gas_efficiency_key to "2"))
        val main = openStatistics()

        main.findViewById<View>(R.id.week_radio_btn)!!.performClick()
        // A and B share a week, labelled by its first day (Sunday here)
        val sunday = (days[0].clone() as Calendar).apply { set(Calendar.DAY_OF_WEEK, firstDayOfWeek) }
        // Weekly labels are expected as month/day without zero padding, unlike the daily MM/dd.
        assertEquals("${sunday.get(Calendar.MONTH) + 1}/${sunday.get(Calendar.DAY_OF_MONTH)}", labels(main, R.id.distance_chart)[0])
        // Distance per week: A + B = 20 + 30 = 50 mi = 80.47 km, C = 50 mi, D = 100 mi, today =
        // 31.6 mi.
        assertArrayEquals(floatArrayOf(80.47f, 80.47f, 160.93f, 50.86f), bars(main, R.id.distance_chart), 0.01f)
        assertArrayEquals(floatArrayOf(15f, 5f, 2.41f, 10f), bars(main, R.id.energy_added_chart), 0.001f)
        // Battery spent per week: A + B = 10 + 5 = 15 %, and C's week is 15 %.
        assertArrayEquals(floatArrayOf(15f, 15f, 0f, 0f), bars(main, R.id.energy_spent_chart), 0.001f)
        assertArrayEquals(floatArrayOf(3.75f, 1.25f, 0.6025f, 2.5f), bars(main, R.id.energy_costs_chart), 0.001f)

        main.findViewById<View>(R.id.month_radio_btn)!!.performClick()
        // Month labels are yyyy/MM of C, D and today; C stands for A's month, which it shares.
        assertEquals(days.drop(2).map { SimpleDateFormat("yyyy/MM", Locale.US).format(it.time) }, labels(main, R.id.distance_chart))
        assertArrayEquals(floatArrayOf(160.93f, 160.93f, 50.86f), bars(main, R.id.distance_chart), 0.01f)
        // Month of A to C: 0 + 15 + 5 = 20 kWh added and 10 + 5 + 15 = 30 % spent.
        assertArrayEquals(floatArrayOf(20f, 2.41f, 10f), bars(main, R.id.energy_added_chart), 0.001f)
        assertArrayEquals(floatArrayOf(30f, 0f, 0f), bars(main, R.id.energy_spent_chart), 0.001f)
        assertArrayEquals(floatArrayOf(5f, 0.6025f, 2.5f), bars(main, R.id.energy_costs_chart), 0.001f)
        // 160.93 km at 7.5 l/100 km and 1.8 a litre, less 30 % of 75 kWh at 0.25: 21.7261 - 5.625
        assertEquals(16.1011f, bars(main, R.id.savings_chart)[0], 0.001f)
    }

    @Test
    fun weeksOfTheSameNumberInDifferentYearsStayApart() {
        // A's Monday of the year before, with the readings A starts from, so every other day stays as it was
        val lastYear = (days[0].clone() as Calendar).apply {
            add(Calendar.YEAR, -1)
            set(Calendar.WEEK_OF_YEAR, days[0].get(Calendar.WEEK_OF_YEAR))
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        }
        // This record has no index offset on its timestamp, since it is the only record on that
        // day.
        FirebaseFirestore.getInstance().collection("vehicles").document("1649370110").collection("vehicle_data")
            .add(VehicleStatistic(18000.0, 0.0, null, null, lastYear.timeInMillis / 1000, date(lastYear), 90.0, 1649370110))
        // Six daily bars: last year's day plus the five days in the list.
        val main = openStatistics(6)

        main.findViewById<View>(R.id.week_radio_btn)!!.performClick()
        // Weeks are expected to be keyed by year as well as week number. If only the number
        // counted, last year's 0 would share a bar with A and B's 80.47 km and there would be four
        // bars, not five.
        assertArrayEquals(floatArrayOf(0f, 80.47f, 80.47f, 160.93f, 50.86f), bars(main, R.id.distance_chart), 0.01f)
    }

    @Test
    fun aFailedStatisticsCallEndsTheFetchAndKeepsTheCharts() {
        val main = openStatistics()
        val model = ViewModelProvider(main).get(MainViewModel::class.java)
        // The fetch state is set by hand so the test can check that the continuation resets it.
        model._fetchState.value = FetchState.GET_VEHICLE_DATA
        // Play services' continueWith yields a failed task if the continuation throws, so a
        // successful result below shows the continuation handled the failed input without
        // rethrowing.
        val statistics = Tasks.forException<HttpsCallableResult>(Exception("UNAVAILABLE")).continueWith(StatisticsTaskContinuation(model))
        waitUntil { statistics.isComplete }
        assertTrue(statistics.isSuccessful)
        assertEquals(FetchState.NONE, model.fetchState.value)
        // The charts drawn before the failure keep their five daily bars.
        assertEquals(5, bars(main, R.id.distance_chart).size)
    }

    @Test
    fun changedSettingsRedrawTheCharts() {
        val main = openStatistics()
        // With no kWh price set, the energy costs are expected to be zero for every day.
        assertArrayEquals(FloatArray(5), bars(main, R.id.energy_costs_chart), 0f)

        settings(R.string.kwh_price_key to 0.2f, strings = mapOf(R.string.distance_units_key to "2", R.string.currency_key to "3"))
        // Polls until the settings change reaches the chart. B's 15 kWh is the first bar that can
        // turn non-zero.
        waitUntil { bars(main, R.id.energy_costs_chart)[1] != 0f }

        // At 0.2 a kWh: B gives 15 × 0.2 = 3, and D gives 2.41 × 0.2 = 0.482.
        assertArrayEquals(floatArrayOf(0f, 3f, 1f, 0.482f, 2f), bars(main, R.id.energy_costs_chart), 0.001f)
        // Distance unit "2" is expected to keep miles, so the bars equal the daily miles.
        assertArrayEquals(floatArrayOf(20f, 30f, 50f, 100f, 31.6f), bars(main, R.id.distance_chart), 0.001f)
        assertTrue(visibleTexts(main).containsAll(listOf("Distance traveled (mi)", "Energy costs (£)", "Savings (£)")))

        // No consumption yet: the savings are only the battery spent of 75 kWh at 0.2, as a loss
        settings(R.string.battery_capacity_key to 75f, R.string.gas_per_liter_price_key to 1.8f)
        // Worked example for A with no consumption: 0 - 10 % × 75 × 0.2 = -1.5.
        waitUntil { bars(main, R.id.savings_chart)[0] < 0f }
        // The consumption alone redraws them: A: 20 mi / 30 mpg * 3.7854 l * 1.8 - 1.5
        settings(R.string.gas_consumption_key to 30f)
        waitUntil { bars(main, R.id.savings_chart)[0] > 0f }
        // B: 30 / 30 × 3.7854 × 1.8 = 6.8137, less 5 % × 75 × 0.2 = 0.75, gives 6.0637.
        assertArrayEquals(floatArrayOf(3.0425f, 6.0637f, 9.1062f, 22.7124f, 7.1771f), bars(main, R.id.savings_chart), 0.001f)
    }
}
