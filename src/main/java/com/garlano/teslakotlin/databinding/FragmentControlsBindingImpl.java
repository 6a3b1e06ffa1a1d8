/*
 * Binds the controls screen's layout to typed view references, with no data expressions to
 * evaluate. A static table maps each layout view id to a slot in the array that mapBindings fills
 * from the inflated tree. The private constructor then casts each slot and hands it to the parent
 * constructor. After construction the root is tagged with this binding and a first pass is
 * requested. The dirty-flag field, guarded by synchronizing on this object, is the only mutable
 * state: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it without
 * touching any view.
 */
package com.garlano.teslakotlin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.teslakotlin.R;

/**
 * Concrete binding for the controls layout. It declares no variables and observes no fields, so
 * its work is done once the view references are captured.
 */
public class FragmentControlsBindingImpl extends FragmentControlsBinding {

/**
 * Null because the layout has no included sub-layouts that need bindings of their own, so
 * mapBindings has nothing extra to resolve.
 */
@Nullable
private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
/**
 * Maps a view's resource id to its slot in the bindings array. Slots run from 1 to 117 without
 * gaps; slot 0 is kept for the root view, which mapBindings places without this table.
 */
@Nullable
private static final android.util.SparseIntArray sViewsWithIds;
static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // For example, R.id.honk_btn maps to 14, so once mapBindings runs, bindings[14] holds that
    // view and the private constructor casts it to Button. Two ids sharing a slot would make one
    // view overwrite the other. If the layout has no view with one of these ids, that slot stays
    // null.
    sViewsWithIds.put(R.id.icon_left_guideline, 1);
    sViewsWithIds.put(R.id.first_section_guideline, 2);
    sViewsWithIds.put(R.id.second_section_guideline, 3);
    sViewsWithIds.put(R.id.third_section_guideline, 4);
    sViewsWithIds.put(R.id.fourth_section_guideline, 5);
    sViewsWithIds.put(R.id.first_third_vertical_divider, 6);
    sViewsWithIds.put(R.id.sec_third_vertical_divider, 7);
    sViewsWithIds.put(R.id.vertical_center_guideline, 8);
    sViewsWithIds.put(R.id.settings_left_vert_guideline, 9);
    sViewsWithIds.put(R.id.settings_right_vert_guideline, 10);
    sViewsWithIds.put(R.id.settings_first_hor_guideline, 11);
    sViewsWithIds.put(R.id.settings_second_hor_guideline, 12);
    sViewsWithIds.put(R.id.settings_third_hor_guideline, 13);
    sViewsWithIds.put(R.id.honk_btn, 14);
    sViewsWithIds.put(R.id.valet_mode_btn, 15);
    sViewsWithIds.put(R.id.sentry_mode_btn, 16);
    sViewsWithIds.put(R.id.open_trunk_btn, 17);
    sViewsWithIds.put(R.id.flash_lights_btn, 18);
    sViewsWithIds.put(R.id.windows_vent_btn, 19);
    sViewsWithIds.put(R.id.open_frunk_btn, 20);
    sViewsWithIds.put(R.id.homelink_btn, 21);
    sViewsWithIds.put(R.id.energy_sec_icon, 22);
    sViewsWithIds.put(R.id.energy_background, 23);
    sViewsWithIds.put(R.id.battery_percentage_text, 24);
    sViewsWithIds.put(R.id.battery_state, 25);
    sViewsWithIds.put(R.id.battery_decrease_btn, 26);
    sViewsWithIds.put(R.id.battery_slider_container, 27);
    sViewsWithIds.put(R.id.battery_slider, 28);
    sViewsWithIds.put(R.id.battery_90_divider, 29);
    sViewsWithIds.put(R.id.battery_80_divider, 30);
    sViewsWithIds.put(R.id.battery_70_divider, 31);
    sViewsWithIds.put(R.id.battery_60_divider, 32);
    sViewsWithIds.put(R.id.battery_50_divider, 33);
    sViewsWithIds.put(R.id.max_charge_text, 34);
    sViewsWithIds.put(R.id.battery_increase_btn, 35);
    sViewsWithIds.put(R.id.energy_grey_divider, 36);
    sViewsWithIds.put(R.id.temp_sec_icon, 37);
    sViewsWithIds.put(R.id.controls_temperature_text, 38);
    sViewsWithIds.put(R.id.controls_temperature_subtitle_text, 39);
    sViewsWithIds.put(R.id.controls_climate_btn, 40);
    sViewsWithIds.put(R.id.controls_less_temp_btn, 41);
    sViewsWithIds.put(R.id.temp_slide_bar, 42);
    sViewsWithIds.put(R.id.controls_more_temp_btn, 43);
    sViewsWithIds.put(R.id.defrost_btn, 44);
    sViewsWithIds.put(R.id.temperature_first_button_image_divider, 45);
    sViewsWithIds.put(R.id.seat_heat_left_btn, 46);
    sViewsWithIds.put(R.id.temperature_second_button_image_divider, 47);
    sViewsWithIds.put(R.id.seat_heat_right_btn, 48);
    sViewsWithIds.put(R.id.settings_sec_icon, 49);
    sViewsWithIds.put(R.id.settings_background, 50);
    sViewsWithIds.put(R.id.open_close_charging_port_btn, 51);
    sViewsWithIds.put(R.id.start_stop_charging_port_btn, 52);
    sViewsWithIds.put(R.id.sentry_mode_on_off_text, 53);
    sViewsWithIds.put(R.id.sentry_mode_divider, 54);
    sViewsWithIds.put(R.id.sentry_mode_text, 55);
    sViewsWithIds.put(R.id.sentry_mode_icon, 56);
    sViewsWithIds.put(R.id.honk_title_text, 57);
    sViewsWithIds.put(R.id.settings_honk_icon, 58);
    sViewsWithIds.put(R.id.open_frunk_text, 59);
    sViewsWithIds.put(R.id.open_frunk_divider, 60);
    sViewsWithIds.put(R.id.open_frunk_title, 61);
    sViewsWithIds.put(R.id.frunk_icon, 62);
    sViewsWithIds.put(R.id.homelink_title_text, 63);
    sViewsWithIds.put(R.id.settings_homelink_icon, 64);
    sViewsWithIds.put(R.id.windows_vent_icon, 65);
    sViewsWithIds.put(R.id.windows_vent_title, 66);
    sViewsWithIds.put(R.id.windows_vent_text, 67);
    sViewsWithIds.put(R.id.windows_vent_divider, 68);
    sViewsWithIds.put(R.id.flash_icon, 69);
    sViewsWithIds.put(R.id.flash_title, 70);
    sViewsWithIds.put(R.id.trunk_icon, 71);
    sViewsWithIds.put(R.id.open_trunk_title, 72);
    sViewsWithIds.put(R.id.trunk_state_text, 73);
    sViewsWithIds.put(R.id.trunk_divider, 74);
    sViewsWithIds.put(R.id.valet_mode_icon, 75);
    sViewsWithIds.put(R.id.valet_mode__title, 76);
    sViewsWithIds.put(R.id.valet_mode_state_text, 77);
    sViewsWithIds.put(R.id.valet_mode_divider, 78);
    sViewsWithIds.put(R.id.car_sec_icon, 79);
    sViewsWithIds.put(R.id.unlock_lock_btn, 80);
    sViewsWithIds.put(R.id.unlock_lock_icon, 81);
    sViewsWithIds.put(R.id.unlock_lock_text, 82);
    sViewsWithIds.put(R.id.car_first_divider, 83);
    sViewsWithIds.put(R.id.start_car_btn, 84);
    sViewsWithIds.put(R.id.start_icon, 85);
    sViewsWithIds.put(R.id.start_text, 86);
    sViewsWithIds.put(R.id.car_second_divider, 87);
    sViewsWithIds.put(R.id.unlock_start_car_btn, 88);
    sViewsWithIds.put(R.id.unlock_lock_start_icon, 89);
    sViewsWithIds.put(R.id.unlock_lock_start_text, 90);
    sViewsWithIds.put(R.id.view, 91);
    sViewsWithIds.put(R.id.media_sec_icon, 92);
    sViewsWithIds.put(R.id.volume_icon, 93);
    sViewsWithIds.put(R.id.decrease_volume_btn, 94);
    sViewsWithIds.put(R.id.increase_volume_btn, 95);
    sViewsWithIds.put(R.id.previous_track_btn, 96);
    sViewsWithIds.put(R.id.play_pause_track_btn, 97);
    sViewsWithIds.put(R.id.next_track_btn, 98);
    sViewsWithIds.put(R.id.settings_center_divider, 99);
    sViewsWithIds.put(R.id.energy_horizontal_divider, 100);
    sViewsWithIds.put(R.id.temperature_horizontal_divider, 101);
    sViewsWithIds.put(R.id.car_star_and_unlock_btn_guideline_, 102);
    sViewsWithIds.put(R.id.battery_left_constraint_guideline, 103);
    sViewsWithIds.put(R.id.center_vertical_divider_settings_right, 104);
    sViewsWithIds.put(R.id.center_vertical_divider_settings_left, 105);
    sViewsWithIds.put(R.id.horizontal_divider_settings_first_top, 106);
    sViewsWithIds.put(R.id.horizontal_divider_settings_first_bot, 107);
    sViewsWithIds.put(R.id.view2, 108);
    sViewsWithIds.put(R.id.view3, 109);
    sViewsWithIds.put(R.id.horizontal_divider_settings_second_top, 110);
    sViewsWithIds.put(R.id.horizontal_divider_settings_second_bot, 111);
    sViewsWithIds.put(R.id.view4, 112);
    sViewsWithIds.put(R.id.view5, 113);
    sViewsWithIds.put(R.id.horizontal_divider_settings_third_top, 114);
    sViewsWithIds.put(R.id.horizontal_divider_settings_third_bot, 115);
    sViewsWithIds.put(R.id.view6, 116);
    sViewsWithIds.put(R.id.view7, 117);
}

/**
 * Entry point used when the layout is inflated or bound. mapBindings walks the view tree under
 * root once and returns an array of 118 slots, the root plus 117 mapped ids, which the private
 * constructor consumes.
 */
public FragmentControlsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count must be at least one more than the highest index in sViewsWithIds, 117.
    // Otherwise mapBindings would write past the end of the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 118, sIncludes, sViewsWithIds));
}
/**
 * Each argument casts one slot, in the order of the parent constructor's parameters. The casts are
 * checked at run time, so a view whose type in the layout no longer matches throws
 * ClassCastException here rather than later.
 */
private FragmentControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observable local fields, which is why onFieldChange never has a field
    // to react to. Slot 0, the root ConstraintLayout, goes in as the twentieth view argument.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[33]
        , (android.widget.ImageView) bindings[32]
        , (android.widget.ImageView) bindings[31]
        , (android.widget.ImageView) bindings[30]
        , (android.widget.ImageView) bindings[29]
        , (android.widget.ImageButton) bindings[26]
        , (android.widget.ImageButton) bindings[35]
        , (androidx.constraintlayout.widget.Guideline) bindings[103]
        , (android.widget.TextView) bindings[24]
        , (android.widget.SeekBar) bindings[28]
        , (android.widget.LinearLayout) bindings[27]
        , (android.widget.TextView) bindings[25]
        , (android.widget.ImageView) bindings[83]
        , (android.widget.ImageView) bindings[79]
        , (android.widget.ImageView) bindings[87]
        , (androidx.constraintlayout.widget.Guideline) bindings[102]
        , (androidx.constraintlayout.widget.Guideline) bindings[105]
        , (androidx.constraintlayout.widget.Guideline) bindings[104]
        , (android.widget.ImageButton) bindings[40]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageButton) bindings[41]
        , (android.widget.ImageButton) bindings[43]
        , (android.widget.TextView) bindings[39]
        , (android.widget.TextView) bindings[38]
        , (android.widget.ImageButton) bindings[94]
        , (android.widget.Button) bindings[44]
        , (android.view.View) bindings[23]
        , (android.widget.ImageView) bindings[36]
        , (androidx.constraintlayout.widget.Guideline) bindings[100]
        , (android.widget.ImageView) bindings[22]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (android.widget.ImageView) bindings[69]
        , (android.widget.Button) bindings[18]
        , (android.widget.TextView) bindings[70]
        , (androidx.constraintlayout.widget.Guideline) bindings[5]
        , (android.widget.ImageView) bindings[62]
        , (android.widget.Button) bindings[21]
        , (android.widget.TextView) bindings[63]
        , (android.widget.Button) bindings[14]
        , (android.widget.TextView) bindings[57]
        , (androidx.constraintlayout.widget.Guideline) bindings[107]
        , (androidx.constraintlayout.widget.Guideline) bindings[106]
        , (androidx.constraintlayout.widget.Guideline) bindings[111]
        , (androidx.constraintlayout.widget.Guideline) bindings[110]
        , (androidx.constraintlayout.widget.Guideline) bindings[115]
        , (androidx.constraintlayout.widget.Guideline) bindings[114]
        , (androidx.constraintlayout.widget.Guideline) bindings[1]
        , (android.widget.ImageButton) bindings[95]
        , (android.widget.TextView) bindings[34]
        , (android.widget.ImageView) bindings[92]
        , (android.widget.ImageButton) bindings[98]
        , (android.widget.Button) bindings[51]
        , (android.widget.Button) bindings[20]
        , (android.widget.ImageView) bindings[60]
        , (android.widget.TextView) bindings[59]
        , (android.widget.TextView) bindings[61]
        , (android.widget.Button) bindings[17]
        , (android.widget.TextView) bindings[72]
        , (android.widget.ImageButton) bindings[97]
        , (android.widget.ImageButton) bindings[96]
        , (android.widget.Button) bindings[46]
        , (android.widget.Button) bindings[48]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (android.widget.Button) bindings[16]
        , (android.widget.ImageView) bindings[54]
        , (android.widget.ImageView) bindings[56]
        , (android.widget.TextView) bindings[53]
        , (android.widget.TextView) bindings[55]
        , (android.view.View) bindings[50]
        , (android.widget.ImageView) bindings[99]
        , (androidx.constraintlayout.widget.Guideline) bindings[11]
        , (android.widget.ImageView) bindings[64]
        , (android.widget.ImageView) bindings[58]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[10]
        , (android.widget.ImageView) bindings[49]
        , (androidx.constraintlayout.widget.Guideline) bindings[12]
        , (androidx.constraintlayout.widget.Guideline) bindings[13]
        , (android.widget.Button) bindings[84]
        , (android.widget.ImageView) bindings[85]
        , (android.widget.Button) bindings[52]
        , (android.widget.TextView) bindings[86]
        , (android.widget.ImageView) bindings[37]
        , (android.widget.SeekBar) bindings[42]
        , (android.widget.ImageView) bindings[45]
        , (androidx.constraintlayout.widget.Guideline) bindings[101]
        , (android.widget.ImageView) bindings[47]
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (android.widget.ImageView) bindings[74]
        , (android.widget.ImageView) bindings[71]
        , (android.widget.TextView) bindings[73]
        , (android.widget.Button) bindings[80]
        , (android.widget.ImageView) bindings[81]
        , (android.widget.ImageView) bindings[89]
        , (android.widget.TextView) bindings[90]
        , (android.widget.TextView) bindings[82]
        , (android.widget.Button) bindings[88]
        , (android.widget.Button) bindings[15]
        , (android.widget.ImageView) bindings[78]
        , (android.widget.ImageView) bindings[75]
        , (android.widget.TextView) bindings[77]
        , (android.widget.TextView) bindings[76]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (android.view.View) bindings[91]
        , (android.widget.ImageView) bindings[108]
        , (android.widget.ImageView) bindings[109]
        , (android.widget.ImageView) bindings[112]
        , (android.widget.ImageView) bindings[113]
        , (android.widget.ImageView) bindings[116]
        , (android.widget.ImageView) bindings[117]
        , (android.widget.ImageView) bindings[93]
        , (android.widget.Button) bindings[19]
        , (android.widget.ImageView) bindings[68]
        , (android.widget.ImageView) bindings[65]
        , (android.widget.TextView) bindings[67]
        , (android.widget.TextView) bindings[66]
        );
    // Clears the existing view tag on controlsConstraitLayout; the next line then records this
    // binding on root.
    this.controlsConstraitLayout.setTag(null);
    // setRootTag stores this binding on the root view. Later lookups of the binding for that view,
    // such as DataBindingUtil.getBinding, then find this instance instead of building a new one.
    setRootTag(root);
    // The all-ones field initializer has already run here, because field initializers execute
    // right after the parent constructor returns. This call narrows the flags to 0x1 and schedules
    // the first pass. Until that pass runs, hasPendingBindings reports true.
    invalidateAll();
}

/**
 * Overwrites the flags with the single bit 0x1 rather than adding to them. It then asks
 * ViewDataBinding to schedule a later executeBindings.
 */
@Override
public void invalidateAll() {
    // The lock keeps this write from interleaving with executeBindings reading and clearing the
    // flags on another thread.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The flag is already set when requestRebind schedules the pass, so the pass it triggers sees
    // pending work.
    requestRebind();
}

/**
 * True from construction until the first executeBindings clears the flags. With no included
 * bindings and no expressions, only invalidateAll can make it true again.
 */
@Override
public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
}

/**
 * No binding variables are declared, so the id and value are ignored and nothing is stored. Every
 * call returns true.
 */
@Override
public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
}

/**
 * With zero observable local fields registered, no field change reaches this method. Returning
 * false means no rebind is requested.
 */
@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
}

/**
 * Takes a snapshot of the flags and zeroes them in one locked step, so an invalidateAll that lands
 * just afterwards is kept for the next pass instead of being lost. The layout binds no
 * expressions, so clearing the flags is the pass's only effect, and hasPendingBindings then
 * returns false.
 */
@Override
protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
}
// dirty flag
private  long mDirtyFlags = 0xffffffffffffffffL;
}
