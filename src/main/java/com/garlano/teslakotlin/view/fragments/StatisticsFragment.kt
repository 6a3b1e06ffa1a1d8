/*
 * Shows a vehicle's statistics as five bar charts: distance, energy added, battery level spent,
 * energy cost and savings. The statistics come from the activity-wide MainViewModel as a list of
 * maps keyed "date" (yyyy-MM-dd), "distance", "energyAdded" and "spentBatteryLevel".
 * getGroupedByData regroups that list by day, week or month, following the radio button index held
 * in StatisticsViewModel. Each build* method then turns the grouped list into parallel label and
 * BarEntry lists for ChartBuilder. LiveData observers redraw only the charts that depend on the
 * value that changed; all of them are registered in onActivityCreated, after onCreateView has
 * bound the chart views.
 */
package com.garlano.teslakotlin.view.fragments

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.databinding.FragmentStatisticsBinding
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.utils.GeneralUtils
import com.garlano.teslakotlin.utils.charts.ChartBuilder
import com.garlano.teslakotlin.utils.extensions.round
import com.garlano.teslakotlin.viewModel.MainViewModel
import com.garlano.teslakotlin.viewModel.StatisticsViewModel
import com.garlano.teslakotlin.viewModel.factory.BaseViewModelFactory
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Both view models and the binding are lateinit. Observer callbacks and the radio listener touch
 * them, so they must not run before onCreateView and onActivityCreated have assigned them.
 */
class StatisticsFragment : Fragment() {
    /**
     * Scoped to the activity, so other screens of the same activity can see the same statistics
     * and settings.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * Scoped to this fragment; holds the selected grouping index and the inputs read by
     * buildSavings.
     */
    private lateinit var selfViewModel: StatisticsViewModel

    private lateinit var distanceChart: BarChart
    private lateinit var energyAddedChart: BarChart
    private lateinit var spentBatteryLevelChart: BarChart
    private lateinit var energyCostsChart: BarChart
    private lateinit var savingsChart: BarChart

    private lateinit var binding: FragmentStatisticsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The chart fields below read views from this binding, so it must be inflated first.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_statistics, container, false)

        distanceChart = binding.distanceChart
        energyAddedChart = binding.energyAddedChart
        spentBatteryLevelChart = binding.energySpentChart
        energyCostsChart = binding.energyCostsChart
        savingsChart = binding.savingsChart

        // This listener reads selfViewModel, which is only set in onActivityCreated. It relies on
        // the user not changing the selection before then.
        binding.dailyWeeklyMonthlyButtonView.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<RadioButton>(checkedId)!!
            val isChecked = radioButton.isChecked
            if (isChecked) {
                // Maps the checked button to a grouping index: 0 for day, 1 for week, 2 for month.
                // Any other id gives -1, for which getGroupedByData returns an empty list.
                val index = if (checkedId == binding.dayRadioBtn.id) 0 else if (checkedId == binding.weekRadioBtn.id) 1 else if (checkedId == binding.monthRadioBtn.id) 2 else -1
                selfViewModel.changeSelectedRadioBtn(index)
            }
        }

        // Uses the whole display height, not the window's. For example, 1920 px / 3.5 = 548.57,
        // which toInt truncates to 548 px per chart.
        val chartHeight = (Resources.getSystem().displayMetrics.heightPixels / 3.5).toInt()

        setChartWrapperHeight(binding.distanceChartWrapper, chartHeight)
        setChartWrapperHeight(binding.energyAddedChartWrapper, chartHeight)
        setChartWrapperHeight(binding.energyCostsChartWrapper, chartHeight)
        setChartWrapperHeight(binding.energySpentChartWrapper, chartHeight)
        setChartWrapperHeight(binding.savingsChartWrapper, chartHeight)

        return binding.root
    }

    /**
     * Assigns layoutParams back to the view so the new height is applied on the next layout;
     * changing the field alone does not ask the view to lay out again.
     */
    private fun setChartWrapperHeight(view: LinearLayout, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val application = requireNotNull(activity).application
        val repository = Repository.getInstance(application)

        // The factory lambda is used only when the activity does not yet have a MainViewModel;
        // otherwise the existing instance is returned.
        mainViewModel = ViewModelProvider(
            requireActivity(),
            BaseViewModelFactory { MainViewModel(application, repository) })
            .get(MainViewModel::class.java)

        selfViewModel = ViewModelProvider(
            this, BaseViewModelFactory { StatisticsViewModel(repository) }
        ).get(StatisticsViewModel::class.java)

        // A new vehicle id only asks the view model to fetch statistics; the charts are redrawn
        // later by the statistics observer below.
        mainViewModel.subscribedVehicleId.observe(
            viewLifecycleOwner,
            Observer { vehicleId ->
                if (vehicleId != null) {
                    mainViewModel.retrieveStatistics(vehicleId)
                }
            })

        // A unit change affects only the distance values and their title, so only the distance
        // chart is rebuilt. That happens only when statistics and a grouping index are both
        // available.
        mainViewModel.subscribedDistanceUnit.observe(
            viewLifecycleOwner,
            Observer { distanceUnitIdx ->
                if (distanceUnitIdx != null) {
                    val statistics: ArrayList<*>? = mainViewModel.statistics.value
                    val selectedRadioBtnIdx: Int? = selfViewModel.selectedRadioBtn.value
                    if (statistics != null && selectedRadioBtnIdx != null) {
                        val groupedStatistics = getGroupedByData(statistics, selectedRadioBtnIdx)
                        buildDistanceTraveledChart(groupedStatistics)
                    }

                    // "1" selects the km label; any other non-null value shows miles. This matches
                    // the conversion in transformDistanceData.
                    binding.distanceChartMainTitle.text = this.getString(
                        R.string.distance_traveled_chart_title,
                        this.getString(if (distanceUnitIdx == "1") R.string.km_distance_units else R.string.miles_distance_units))
                }
            })

        // Gas cost, gas efficiency, battery capacity and gas consumption feed only the savings
        // chart, so one observer redraws it from the current statistics and grouping.
        val savingsInputObserver = Observer<Any?> { value ->
            if (value != null) {
                val statistics: ArrayList<*>? = mainViewModel.statistics.value
                val selectedRadioBtnIdx: Int? = selfViewModel.selectedRadioBtn.value
                if (statistics != null && selectedRadioBtnIdx != null) {
                    val groupedStatistics = getGroupedByData(statistics, selectedRadioBtnIdx)
                    buildSavings(groupedStatistics)
                }
            }
        }

        // The same observer instance is attached to four sources. Each of them triggers a full
        // savings rebuild, whichever value changed.
        mainViewModel.subscribedGasCost.observe(viewLifecycleOwner, savingsInputObserver)

        // New statistics redraw all five charts with the current grouping.
        mainViewModel.statistics.observe(
            viewLifecycleOwner,
            Observer { statistics ->
                if (statistics != null) {
                    // Falls back to index 1, the weekly grouping, when no radio button has been
                    // chosen yet.
                    val selectedRadioBtnIdx: Int = selfViewModel.selectedRadioBtn.value ?: 1
                    val groupedStatistics = getGroupedByData(statistics, selectedRadioBtnIdx)

                    buildDistanceTraveledChart(groupedStatistics)
                    buildEnergyAddedChart(groupedStatistics)
                    buildEnergyCosts(groupedStatistics)
                    buildEnergySpent(groupedStatistics)
                    buildSavings(groupedStatistics)
                }
            })

        // The kWh price feeds the cost chart and the savings chart, so both are rebuilt.
        mainViewModel.subscribedKwhPrice.observe(
            viewLifecycleOwner,
            Observer { kwhPrice ->
                if (kwhPrice != null) {
                    val statistics: ArrayList<*>? = mainViewModel.statistics.value
                    val selectedRadioBtnIdx: Int? = selfViewModel.selectedRadioBtn.value
                    if (statistics != null && selectedRadioBtnIdx != null) {
                        val groupedStatistics = getGroupedByData(statistics, selectedRadioBtnIdx)
                        buildEnergyCosts(groupedStatistics)
                        buildSavings(groupedStatistics)
                    }
                }
            })

        mainViewModel.subscribedGasEfficiency.observe(viewLifecycleOwner, savingsInputObserver)

        mainViewModel.subscribedBatteryCapacity.observe(viewLifecycleOwner, savingsInputObserver)

        mainViewModel.subscribedGasConsumption.observe(viewLifecycleOwner, savingsInputObserver)

        // "1" picks euro, "2" dollar and any other non-null value pounds. Only the two money chart
        // titles change; the bars are not rebuilt.
        selfViewModel.subscribedCurrency.observe(
            viewLifecycleOwner,
            Observer { currency ->
                if (currency != null) {
                    val resource = if (currency == "1") R.string.currency_eur else if (currency == "2") R.string.currency_usd else R.string.currency_pounds
                    val currencyString = this.getString(resource)

                    binding.energyCostsChartMainTitle.text = this.getString(R.string.energy_costs_chart_title, currencyString)
                    binding.savingsChartMainTitle.text = this.getString(R.string.savings_chart_title, currencyString)
                }
            })

        // A change of grouping redraws every chart from the unchanged raw statistics.
        selfViewModel.selectedRadioBtn.observe(
            viewLifecycleOwner,
            Observer { selectedRadioBtnIdx ->
                val statistics: ArrayList<*>? = mainViewModel.statistics.value
                // An empty statistics list is skipped here, so the charts keep their previous
                // content.
                if (statistics != null && statistics.isNotEmpty()) {
                    val groupedStatistics = getGroupedByData(statistics, selectedRadioBtnIdx)

                    buildDistanceTraveledChart(groupedStatistics)
                    buildEnergyAddedChart(groupedStatistics)
                    buildEnergyCosts(groupedStatistics)
                    buildEnergySpent(groupedStatistics)
                    buildSavings(groupedStatistics)
                }
            })
    }

    /**
     * Turns a yyyy-MM-dd string into the short axis label for the current grouping. Any string
     * that does not split into exactly three parts gives an empty label.
     */
    private fun formatDateLabel(dateLabel: String): String {
        // Falls back to 0, the daily format. The statistics observer instead falls back to weekly
        // grouping when no index is set.
        val selectedRadioBtnIdx = selfViewModel.selectedRadioBtn.value ?: 0
        var formattedLabel = ""

        val label = dateLabel.split("-")
        if (label.size == 3) {
            when(selectedRadioBtnIdx) {
                // Daily labels keep the padded month and day strings, giving "MM/dd".
                0 ->
                    formattedLabel = label[1] + "/" + label[2]
                1 -> {
                    // parse throws ParseException if the string does not match the pattern.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val date = dateFormat.parse(dateLabel)
                    val calendar = Calendar.getInstance()
                    if (date != null) {
                        calendar.time = date
                        // Moves the date back to the first day of its week for the default locale,
                        // so every day in a week gets the same label.
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                        val startDate = calendar.get(Calendar.DAY_OF_MONTH)
                        // Calendar.MONTH is zero-based, hence the +1. These numbers are not
                        // zero-padded, so labels look like "5/3".
                        val startMonth = calendar.get(Calendar.MONTH) + 1
                        formattedLabel = "$startMonth/$startDate"
                    }
                }
                // Monthly labels are "yyyy/MM", built from the first two parts of the group's
                // date.
                2 ->
                    formattedLabel = label[0] + "/" + label[1]
            }
        }

        return formattedLabel
    }

    /**
     * Element i of the result's labels belongs to the bar at x = i. A null list gives two empty
     * lists.
     */
    private fun transformDistanceData(data: ArrayList<*>?): Pair<ArrayList<String>, ArrayList<BarEntry>> {
        val labels: ArrayList<String> = ArrayList()
        val values: ArrayList<BarEntry> = ArrayList()

        // Read once per build, so every bar in one draw uses the same unit.
        val distanceUnitIdx: String? = mainViewModel.subscribedDistanceUnit.value

        var index = 0
        if (data != null) {
            for (stat in data) {
                val statObj = stat as HashMap<*, *>
                // The casts throw if an element is not a map or its "date" is missing or not a
                // String.
                labels.add(formatDateLabel(statObj["date"] as String))

                var distance: Number = statObj["distance"] as Number
                if (distanceUnitIdx == "1") { // Convert from miles to km
                    distance = GeneralUtils.milesToKm(distance.toDouble())
                }
                values.add(BarEntry(index.toFloat(), distance.toFloat()))
                index += 1
            }
        }
        return Pair(labels, values)
    }

    /**
     * Called from the statistics, unit and grouping observers, always with data that
     * getGroupedByData has already grouped.
     */
    private fun buildDistanceTraveledChart(data: ArrayList<*>) {
        val retValue = transformDistanceData(data)
        val labels = retValue.first
        val values = retValue.second

        val chartBuilder = ChartBuilder.getInstance(requireContext())

        chartBuilder.populateBarChart(distanceChart, labels, values)
    }

    /**
     * Index 0 returns the input list itself, not a copy. Indexes 1 and 2 return new lists of
     * summed maps, one per week or month. Any other index returns an empty list.
     */
    private fun getGroupedByData(tempData: ArrayList<*>, index: Int): ArrayList<*> {
        when (index) {
            0 -> { // Daily
                return tempData
            }
            1 -> { // Weekly
                val data = ArrayList<HashMap<String, Any?>>()

                // Groups are keyed by the first day of the week, so the same week number in
                // different years stays apart. Items that are not maps go under the null key.
                val groups: MutableMap<Long?, MutableList<Any?>> = mutableMapOf()
                for (item in tempData) {
                    val itemObj = item as? java.util.HashMap<String, Any?>
                    var weekStart: Long? = null

                    if (itemObj != null) {
                        val dateStr = itemObj["date"] as String
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        // Each date is parsed at midnight and only its day is moved in the next
                        // lines. So every date of one week yields the same millisecond key.
                        val date = dateFormat.parse(dateStr)
                        if (date != null) {
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                            weekStart = calendar.timeInMillis
                        }
                    }

                    // mutableMapOf keeps insertion order, so groups come out in the order each
                    // week first appears in the input.
                    val dataList = groups.getOrPut(weekStart) { mutableListOf() }
                    dataList.add(item)
                }
                calculateAverageValues(groups, data)

                return data
            }
            2 -> { // Monthly
                val data = ArrayList<HashMap<String, Any?>>()
                // The key is the "yyyy-MM" prefix, so the same month in different years stays
                // separate.
                val groups: MutableMap<String?, MutableList<Any?>> = mutableMapOf()

                for (item in tempData) {
                    val itemObj = item as? java.util.HashMap<String, Any?>
                    var month: String? = null

                    if (itemObj != null) {
                        val dateStr = itemObj["date"] as String
                        val label = dateStr.split("-")
                        // Assumes the date has at least two '-' separated parts; otherwise
                        // label[1] throws.
                        month = label[0] + "-" + label[1]
                    }

                    val dataList = groups.getOrPut(month) { mutableListOf() }
                    dataList.add(item)
                }
                // As in the weekly case, the output follows the order in which each month first
                // appears.
                calculateAverageValues(groups, data)

                return data
            }
            else -> return ArrayList<Any>()
        }
    }

    /**
     * Despite its name, this adds up distance, energy added and spent battery level for each group
     * and does not divide them. Each sum is passed through round(2). The group's date is taken
     * from its last item. For example, distances 10.0 and 5.5 in one week become a single entry
     * with distance 15.5. Every item is cast to a HashMap, so a non-map item throws here.
     */
    private fun <T> calculateAverageValues(groups: MutableMap<T, MutableList<Any?>>, newArray: ArrayList<HashMap<String, Any?>>) {
        for (value in groups.values) {
            var distance = 0.0
            var energyAdded = 0.0
            var spentBatteryLevel = 0.0
            var date = ""

            // Every group holds at least one item, because getOrPut is always followed by add. So
            // date is never left empty.
            for (item in value) {
                val itemObj = item as java.util.HashMap<String, Any?>

                val distanceTmp = itemObj["distance"] as Number
                val energyAddedTmp = itemObj["energyAdded"] as Number
                val spentBatteryLevelTmp = itemObj["spentBatteryLevel"] as Number
                date = itemObj["date"] as String

                distance += distanceTmp.toDouble()
                energyAdded += energyAddedTmp.toDouble()
                spentBatteryLevel += spentBatteryLevelTmp.toDouble()
            }

            // Only these four keys are carried over; any other field of the input maps is dropped.
            val element: HashMap<String, Any?> = hashMapOf(
                "date" to date,
                "distance" to distance.round(2),
                "energyAdded" to energyAdded.round(2),
                "spentBatteryLevel" to spentBatteryLevel.round(2))
            newArray.add(element);
        }
    }

    /**
     * Plots the "energyAdded" value of each entry as is, using the same index-to-label pairing as
     * the distance chart.
     */
    private fun buildEnergyAddedChart(data: ArrayList<*>) {
        val labels: ArrayList<String> = ArrayList()
        val values: ArrayList<BarEntry> = ArrayList()

        var index = 0
        for (stat in data) {
            val statObj = stat as HashMap<*, *>
            labels.add(formatDateLabel(statObj["date"] as String))

            val energyAdded: Number = statObj["energyAdded"] as Number
            values.add(BarEntry(index.toFloat(), energyAdded.toFloat()))
            index += 1
        }

        val chartBuilder = ChartBuilder.getInstance(requireContext())
        chartBuilder.populateBarChart(energyAddedChart, labels, values)
    }

    /**
     * Plots "spentBatteryLevel" per entry, with the same label and index scheme as the other
     * charts.
     */
    private fun buildEnergySpent(data: ArrayList<*>) {
        val labels: ArrayList<String> = ArrayList()
        val values: ArrayList<BarEntry> = ArrayList()

        var index = 0
        for (stat in data) {
            val statObj = stat as HashMap<*, *>
            labels.add(formatDateLabel(statObj["date"] as String))

            val spentBatteryLevel: Number = statObj["spentBatteryLevel"] as Number
            values.add(BarEntry(index.toFloat(), spentBatteryLevel.toFloat()))
            index += 1
        }

        val chartBuilder = ChartBuilder.getInstance(requireContext())
        chartBuilder.populateBarChart(spentBatteryLevelChart, labels, values)
    }

    /**
     * Each bar is energy added times the kWh price. For example, 12.5 × 0.2 gives a bar of 2.5.
     */
    private fun buildEnergyCosts(data: ArrayList<*>) {
        val labels: ArrayList<String> = ArrayList()
        val values: ArrayList<BarEntry> = ArrayList()

        // With no price set, the factor is 0, so every cost bar is drawn at zero.
        val kwhPrice = mainViewModel.subscribedKwhPrice.value ?: 0.0f

        var index = 0
        for (stat in data) {
            val statObj = stat as HashMap<*, *>
            labels.add(formatDateLabel(statObj["date"] as String))

            val energyAdded: Number = statObj["energyAdded"] as Number
            val energyAddedPrice: Float = energyAdded.toFloat() * kwhPrice

            values.add(BarEntry(index.toFloat(), energyAddedPrice))
            index += 1
        }

        val chartBuilder = ChartBuilder.getInstance(requireContext())
        chartBuilder.populateBarChart(energyCostsChart, labels, values)
    }

    /**
     * Savings need spent battery level and distance from each entry, plus settings read from
     * selfViewModel. This happens even when the change that triggered the rebuild came from a
     * MainViewModel LiveData.
     */
    private fun buildSavings(data: ArrayList<*>) {
        val labels: ArrayList<String> = ArrayList()
        val values: ArrayList<BarEntry> = ArrayList()

        var index = 0
        for (stat in data) {
            val statObj = stat as HashMap<*, *>
            labels.add(formatDateLabel(statObj["date"] as String))

            val spentBatteryLevel = statObj["spentBatteryLevel"] as Number
            val spentBatteryLevelF = spentBatteryLevel.toFloat()
            val distance = statObj["distance"] as Number
            // These settings are read again for every entry. All bars in one draw share them
            // unless selfViewModel changes them during the loop.
            val batteryCapacity = selfViewModel.batteryCapacity
            val energyCost = selfViewModel.kWhPrice
            val gasCost = selfViewModel.gasCost
            val gasEfficiency = selfViewModel.gasConsumption
            val gasEfficiencyUnit = selfViewModel.gasEfficiencyUnit

            // The distance is passed as stored in the entry; the km conversion from
            // transformDistanceData is not applied here.
            val saving = GeneralUtils.saving(spentBatteryLevelF, batteryCapacity, energyCost, gasCost, gasEfficiency, gasEfficiencyUnit, distance.toDouble())
            values.add(BarEntry(index.toFloat(), saving))
            index += 1
        }

        val chartBuilder = ChartBuilder.getInstance(requireContext())
        chartBuilder.populateBarChart(savingsChart, labels, values)
    }
}
