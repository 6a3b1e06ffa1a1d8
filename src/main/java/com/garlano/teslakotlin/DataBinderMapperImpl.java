/*
 * Resolves which binding class to build for an inflated layout of the app. getDataBinder turns a
 * layout resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. It then checks
 * that the root view carries the matching "layout/<name>_0" tag before constructing the binding
 * over that view. getLayoutId goes the other way, from such a tag back to the layout id, and
 * convertBrIdToString names binding variable ids. The two lookup tables hold the same nine layouts
 * and must be kept in step when a layout is added or renamed.
 */
package com.garlano.teslakotlin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.databinding.ActivityMainBindingImpl;
import com.garlano.teslakotlin.databinding.FetchStateBannerBindingImpl;
import com.garlano.teslakotlin.databinding.FragmentControlsBindingImpl;
import com.garlano.teslakotlin.databinding.FragmentHomeBindingImpl;
import com.garlano.teslakotlin.databinding.FragmentMapsBindingImpl;
import com.garlano.teslakotlin.databinding.FragmentStatisticsBindingImpl;
import com.garlano.teslakotlin.databinding.InAppNotificationBannerBindingImpl;
import com.garlano.teslakotlin.databinding.SettingsDialogBindingImpl;
import com.garlano.teslakotlin.databinding.ValetModeDialogBindingImpl;

import java.util.HashMap;

/**
 * Maps each data-binding layout of the app, checked by the tag on its root view, to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes for the nine layouts start at 1. A SparseIntArray lookup of an absent key yields
     * 0, which getDataBinder treats as a layout this mapper does not handle.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;
    private static final int LAYOUT_FETCHSTATEBANNER = 2;
    private static final int LAYOUT_FRAGMENTCONTROLS = 3;
    private static final int LAYOUT_FRAGMENTHOME = 4;
    private static final int LAYOUT_FRAGMENTMAPS = 5;
    private static final int LAYOUT_FRAGMENTSTATISTICS = 6;
    private static final int LAYOUT_INAPPNOTIFICATIONBANNER = 7;
    private static final int LAYOUT_SETTINGSDIALOG = 8;
    private static final int LAYOUT_VALETMODEDIALOG = 9;

    /**
     * Keyed by R.layout id and valued by the codes above; the initial capacity matches the nine
     * entries put in below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fetch_state_banner, LAYOUT_FETCHSTATEBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_controls, LAYOUT_FRAGMENTCONTROLS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maps, LAYOUT_FRAGMENTMAPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_statistics, LAYOUT_FRAGMENTSTATISTICS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.in_app_notification_banner, LAYOUT_INAPPNOTIFICATIONBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_dialog, LAYOUT_SETTINGSDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.valet_mode_dialog, LAYOUT_VALETMODEDIALOG);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.fragment_statistics yields 6 and goes to the
        // LAYOUT_FRAGMENTSTATISTICS case. A layout id not put in above yields 0 and falls through
        // to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Without a tag the view cannot be tied to a layout, so a missing tag fails at once
            // instead of returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag of its own layout. A root with any other tag
            // under the same id throws with the tag it found, so a view is never bound with
            // another layout's slot indices.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case LAYOUT_FETCHSTATEBANNER: {
                    if ("layout/fetch_state_banner_0".equals(tag)) {
                        return new FetchStateBannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fetch_state_banner is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCONTROLS: {
                    if ("layout/fragment_controls_0".equals(tag)) {
                        return new FragmentControlsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_controls is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMAPS: {
                    if ("layout/fragment_maps_0".equals(tag)) {
                        return new FragmentMapsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_maps is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSTATISTICS: {
                    if ("layout/fragment_statistics_0".equals(tag)) {
                        return new FragmentStatisticsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_statistics is invalid. Received: " + tag);
                }
                case LAYOUT_INAPPNOTIFICATIONBANNER: {
                    if ("layout/in_app_notification_banner_0".equals(tag)) {
                        return new InAppNotificationBannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for in_app_notification_banner is invalid. Received: " + tag);
                }
                case LAYOUT_SETTINGSDIALOG: {
                    if ("layout/settings_dialog_0".equals(tag)) {
                        return new SettingsDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_VALETMODEDIALOG: {
                    if ("layout/valet_mode_dialog_0".equals(tag)) {
                        return new ValetModeDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for valet_mode_dialog is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller this mapper does not know the layout, so a merging mapper, such as
        // the one that adds this class, can try its others.
        return null;
    }

    /**
     * No layout of the app has a merge root, so no binding spans several views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same answer as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // Reading InnerLayoutIdLookup here first loads that class and fills its map. For example,
        // "layout/fragment_home_0" gives R.layout.fragment_home, while any other string gives
        // null, which is turned into 0 below.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name, "_all"; SparseArray.get returns null for any other id.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Holder class whose static table is built only when sKeys is first used, not when the mapper
     * class loads.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 1 fits the single entry put in below.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Reverse of the tag checks in getDataBinder: each tag string maps to the layout id whose case
     * accepts that tag, so the strings here and in the switch must match.
     */
    private static class InnerLayoutIdLookup {
        /**
         * With the default load factor of 0.75, a requested capacity of 9 gives a table of 16 with
         * a resize threshold of 12, so the nine puts below never trigger a resize.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

        static {
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/fetch_state_banner_0", R.layout.fetch_state_banner);
            sKeys.put("layout/fragment_controls_0", R.layout.fragment_controls);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_maps_0", R.layout.fragment_maps);
            sKeys.put("layout/fragment_statistics_0", R.layout.fragment_statistics);
            sKeys.put("layout/in_app_notification_banner_0", R.layout.in_app_notification_banner);
            sKeys.put("layout/settings_dialog_0", R.layout.settings_dialog);
            sKeys.put("layout/valet_mode_dialog_0", R.layout.valet_mode_dialog);
        }
    }
}
