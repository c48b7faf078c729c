/*
 * Holds typed references to the root LinearLayout and the four TextViews of the paywall sale
 * bottom sheet. inflate delegates to bind, which checks btn_claim, tv_leave, tv_price and tv_title
 * in that order and throws naming the first one that is absent. The root is cast only after all
 * four are found.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aiphotoenhancer.boostart.R;

/**
 * Binds R.layout.bottom_sheet_paywall_sale; every field is non-null once bind returns.
 */
public final class BottomSheetPaywallSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClaim;

  @NonNull
  public final TextView tvLeave;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  private BottomSheetPaywallSaleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClaim, @NonNull TextView tvLeave, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClaim = btnClaim;
    this.tvLeave = tvLeave;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPaywallSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPaywallSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent supplies LayoutParams without attaching, and attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.bottom_sheet_paywall_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPaywallSaleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last looked-up ID, so the exception names the first missing view.
    missingId: {
      id = R.id.btn_claim;
      TextView btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.id.tv_leave;
      TextView tvLeave = ViewBindings.findChildViewById(rootView, id);
      if (tvLeave == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // tv_title is looked up last, so a layout missing several views reports the earliest one in
      // this order, e.g. btn_claim before tv_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even after
      // all four lookups have succeeded.
      return new BottomSheetPaywallSaleBinding((LinearLayout) rootView, btnClaim, tvLeave, tvPrice,
          tvTitle);
    }
    // The name is in "package:type/entry" form; e.g. a sheet without tv_leave fails with "Missing
    // required view with ID: <package>:id/tv_leave".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
