/*
 * Builds the main screen's binding over an inflated root. mapBindings walks the view tree once and
 * fills a five-slot array with the root, the two included banner bindings and the two views with
 * ids, and the private constructor hands those slots to the base fields. The layout has no
 * expressions, so its dirty flag only drives the two child bindings. invalidateAll,
 * hasPendingBindings and executeBindings each handle their own flag and then pass the call on to
 * the banners.
 */
package com.garlano.teslakotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

/**
 * Binds the activity_main layout's views by index. It has no variables and no observable
 * fields, and runs the included layouts' bindings with its own.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layouts hang from the root (slot 0); their bindings take slots 1, 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"in_app_notification_banner", "fetch_state_banner"},
            new int[] {1, 2},
            new int[] {R.layout.in_app_notification_banner, R.layout.fetch_state_banner});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must agree with the casts in the private constructor, which reads
        // bindings[3] as the ViewPager and bindings[4] as the TabLayout.
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.tabs, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 5 is the root plus two includes plus two views with ids, and it must
        // cover every index used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order, so slot 2 comes before
        // slot 1; the 0 means no observable fields.
        super(bindingComponent, root, 0
            , (com.garlano.teslakotlin.databinding.FetchStateBannerBinding) bindings[2]
            , (com.garlano.teslakotlin.databinding.InAppNotificationBannerBinding) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        // Marks this binding as the container of each banner binding, whose pending work this
        // binding's executeBindings then runs.
        setContainedBinding(this.fetchStateBanner);
        setContainedBinding(this.inAppNotificationBanner);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the mapper checked, then stores this binding on the root so it can
        // be found from the view again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that executeBindings and hasPendingBindings
        // take.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        fetchStateBanner.invalidateAll();
        inAppNotificationBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (fetchStateBanner.hasPendingBindings()) {
            return true;
        }
        if (inAppNotificationBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id without storing anything, as the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swapping the flags to 0 under the lock marks this binding clean; each banner then runs
        // its own pending work.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(fetchStateBanner);
        executeBindingsOn(inAppNotificationBanner);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
