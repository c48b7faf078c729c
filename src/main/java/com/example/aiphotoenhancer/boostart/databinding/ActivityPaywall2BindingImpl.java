/*
 * Concrete binding for activity_paywall2 that fills the fields declared by
 * ActivityPaywall2Binding. A static table maps each view id to a slot, mapBindings walks the root
 * once to fill a 29-slot array, and the private constructor casts each slot to its field type. No
 * variables or expressions are bound, so the dirty-flag cycle of invalidateAll, requestRebind and
 * executeBindings only sets and clears a flag.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.aiphotoenhancer.boostart.R;

public class ActivityPaywall2BindingImpl extends ActivityPaywall2Binding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so these ids take slots 1 to 28, which is why mapBindings
        // is asked for 29 slots.
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(R.id.tv_year_price, 19);
        sViewsWithIds.put(R.id.tv_save, 20);
        sViewsWithIds.put(R.id.btn_iap_week, 21);
        sViewsWithIds.put(R.id.tick_week, 22);
        sViewsWithIds.put(R.id.tv_week, 23);
        sViewsWithIds.put(R.id.tv_week_price, 24);
        sViewsWithIds.put(R.id.layout_claim, 25);
        sViewsWithIds.put(R.id.btn_claim, 26);
        sViewsWithIds.put(R.id.tv_cancel, 27);
        sViewsWithIds.put(R.id.privacy_policy, 28);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPaywall2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns views indexed by the slots above; for example, the view with id
        // btn_back lands in bindings[6] and becomes btnBack.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityPaywall2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, meaning no observable fields are tracked; the arguments
        // follow the superclass constructor's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.media3.ui.PlayerView) bindings[2]
            , (android.widget.TextView) bindings[28]
            , (android.widget.HorizontalScrollView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        // Slot 0 holds the root ConstraintLayout, whose tag is cleared once mapping is done.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view so ViewDataBinding can find it from the
        // view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass of executeBindings, which has
        // nothing to apply.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used, and setting it replaces the all-ones initial
                // value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between invalidateAll and the next executeBindings, which resets the flags to
            // zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, under the same lock the readers use; there are no bindings to
            // apply.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
