/*
 * Declares the statistics layout's typed views: a radio group with day, week and month buttons,
 * and five bar charts, each with its title text and a wrapping layout. The fields are in
 * alphabetical order, and the protected constructor takes them in that same order, which is why
 * subclasses pass their view slots out of layout order. Static inflate methods create
 * R.layout.fragment_statistics, and bind methods wrap an existing root after the mapper checks its
 * tag.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Binding of the statistics tab: the grouping choice and the five charts.
 */
public abstract class FragmentStatisticsBinding extends ViewDataBinding {

    /**
     * The grouping choice; dayRadioBtn, weekRadioBtn and monthRadioBtn are exposed beside it as
     * their own fields.
     */
    @NonNull
    public final RadioGroup dailyWeeklyMonthlyButtonView;
    @NonNull
    public final RadioButton dayRadioBtn;
    /**
     * Each chart is a BarChart from the charting library, and its title and wrapper fields share
     * the chart's name prefix.
     */
    @NonNull
    public final BarChart distanceChart;
    @NonNull
    public final TextView distanceChartMainTitle;
    @NonNull
    public final LinearLayout distanceChartWrapper;
    @NonNull
    public final BarChart energyAddedChart;
    @NonNull
    public final TextView energyAddedChartMainTitle;
    @NonNull
    public final LinearLayout energyAddedChartWrapper;
    @NonNull
    public final BarChart energyCostsChart;
    @NonNull
    public final TextView energyCostsChartMainTitle;
    @NonNull
    public final LinearLayout energyCostsChartWrapper;
    @NonNull
    public final BarChart energySpentChart;
    @NonNull
    public final TextView energySpentChartMainTitle;
    @NonNull
    public final LinearLayout energySpentChartWrapper;
    @NonNull
    public final RadioButton monthRadioBtn;
    @NonNull
    public final BarChart savingsChart;
    @NonNull
    public final TextView savingsChartMainTitle;
    @NonNull
    public final LinearLayout savingsChartWrapper;
    @NonNull
    public final RadioButton weekRadioBtn;

    /**
     * Takes nineteen view arguments in field order. A subclass that swaps two of the same type,
     * such as two BarCharts, would still compile but would put a view under the wrong name.
     */
    protected FragmentStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RadioGroup dailyWeeklyMonthlyButtonView, RadioButton dayRadioBtn, BarChart distanceChart, TextView distanceChartMainTitle, LinearLayout distanceChartWrapper, BarChart energyAddedChart, TextView energyAddedChartMainTitle, LinearLayout energyAddedChartWrapper, BarChart energyCostsChart, TextView energyCostsChartMainTitle, LinearLayout energyCostsChartWrapper, BarChart energySpentChart, TextView energySpentChartMainTitle, LinearLayout energySpentChartWrapper, RadioButton monthRadioBtn, BarChart savingsChart, TextView savingsChartMainTitle, LinearLayout savingsChartWrapper, RadioButton weekRadioBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dailyWeeklyMonthlyButtonView = dailyWeeklyMonthlyButtonView;
        this.dayRadioBtn = dayRadioBtn;
        this.distanceChart = distanceChart;
        this.distanceChartMainTitle = distanceChartMainTitle;
        this.distanceChartWrapper = distanceChartWrapper;
        this.energyAddedChart = energyAddedChart;
        this.energyAddedChartMainTitle = energyAddedChartMainTitle;
        this.energyAddedChartWrapper = energyAddedChartWrapper;
        this.energyCostsChart = energyCostsChart;
        this.energyCostsChartMainTitle = energyCostsChartMainTitle;
        this.energyCostsChartWrapper = energyCostsChartWrapper;
        this.energySpentChart = energySpentChart;
        this.energySpentChartMainTitle = energySpentChartMainTitle;
        this.energySpentChartWrapper = energySpentChartWrapper;
        this.monthRadioBtn = monthRadioBtn;
        this.savingsChart = savingsChart;
        this.savingsChartMainTitle = savingsChartMainTitle;
        this.savingsChartWrapper = savingsChartWrapper;
        this.weekRadioBtn = weekRadioBtn;
    }

    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes the layout id so the binding library can inflate the layout and ask the app's
        // mapper for the concrete class.
        return ViewDataBinding.<FragmentStatisticsBinding>inflateInternal(inflater, R.layout.fragment_statistics, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless variant: the root is neither attached nor given layout params from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentStatisticsBinding>inflateInternal(inflater, R.layout.fragment_statistics, null, false, component);
    }

    public static FragmentStatisticsBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentStatisticsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the mapper builds only FragmentStatisticsBindingImpl for this
        // layout id and throws on any other root tag.
        return (FragmentStatisticsBinding)bind(component, view, R.layout.fragment_statistics);
    }
}
