/*
 * Gives typed access to the views of a paywall layout through the data-binding library. A static
 * table maps each view id to a slot, and the public constructor has mapBindings fill a 34-slot
 * array from the root view. The private constructor then casts each slot to its view type and
 * passes it to the superclass. The layout declares no variables or expressions, so the dirty flags
 * only record whether a bind is pending. invalidateAll sets the flag and schedules a bind, and
 * executeBindings clears it without touching any view.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.aiphotoenhancer.boostart.R;

public class ActivityPaywall2OldBindingImpl extends ActivityPaywall2OldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // There are no included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        // Each id maps to the array slot where mapBindings stores the matching view. Slot 0 is
        // kept for the root ConstraintLayout, so the ids fill slots 1 to 33. For example,
        // R.id.btn_back goes to slot 6, which the constructor later casts to ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.media_layout, 1);
        sViewsWithIds.put(R.id.player, 2);
        sViewsWithIds.put(R.id.img, 3);
        sViewsWithIds.put(R.id.shape_dark, 4);
        sViewsWithIds.put(R.id.btn_restore, 5);
        sViewsWithIds.put(R.id.btn_back, 6);
        sViewsWithIds.put(R.id.tv_iap_title, 7);
        sViewsWithIds.put(R.id.scroll_tool, 8);
        sViewsWithIds.put(R.id.btn_iap1, 9);
        sViewsWithIds.put(R.id.btn_iap2, 10);
        sViewsWithIds.put(R.id.btn_iap3, 11);
        sViewsWithIds.put(R.id.btn_iap4, 12);
        sViewsWithIds.put(R.id.btn_iap5, 13);
        sViewsWithIds.put(R.id.btn_iap6, 14);
        sViewsWithIds.put(R.id.iap_select, 15);
        sViewsWithIds.put(R.id.btn_iap_year, 16);
        sViewsWithIds.put(R.id.tick_year, 17);
        sViewsWithIds.put(R.id.tv_year, 18);
        sViewsWithIds.put(R.id.tv_year_trial, 19);
        sViewsWithIds.put(R.id.tv_year_price, 20);
        sViewsWithIds.put(R.id.tv_save, 21);
        sViewsWithIds.put(R.id.btn_iap_month, 22);
        sViewsWithIds.put(R.id.tick_month, 23);
        sViewsWithIds.put(R.id.tv_month, 24);
        sViewsWithIds.put(R.id.tv_month_price, 25);
        sViewsWithIds.put(R.id.btn_iap_week, 26);
        sViewsWithIds.put(R.id.tick_week, 27);
        sViewsWithIds.put(R.id.tv_week, 28);
        sViewsWithIds.put(R.id.tv_week_price, 29);
        sViewsWithIds.put(R.id.layout_claim, 30);
        sViewsWithIds.put(R.id.btn_claim, 31);
        sViewsWithIds.put(R.id.tv_cancel, 32);
        sViewsWithIds.put(R.id.privacy_policy, 33);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * calls invalidateAll. Afterwards only bit 0x1 is ever set.
     */
    private long mDirtyFlags = -1L;

    public ActivityPaywall2OldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the slot count: the root at 0 plus 33 ids. Adding an id to the table means raising
        // this count to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityPaywall2OldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields are registered, which matches onFieldChange always
        // returning false. Each cast throws ClassCastException if the view at that slot has a
        // different type in the layout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.media3.ui.PlayerView) bindings[2]
            , (android.widget.TextView) bindings[33]
            , (android.widget.HorizontalScrollView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            );
        // The root comes from slot 0, which the table leaves free for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the layout used to mark the root. setRootTag then stores this binding on
        // the root so it can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written under the instance lock, and requestRebind runs only
        // after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction or invalidateAll until executeBindings resets the flags to
        // 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and any value and stores nothing, because the layout has no
        // variables to assign.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can request a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is all a bind does here, since no view depends on bound data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
