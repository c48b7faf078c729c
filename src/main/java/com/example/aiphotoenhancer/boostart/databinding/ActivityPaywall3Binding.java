/*
 * Abstract data-binding type for the activity_paywall3 layout, holding seven views as public final
 * fields that the concrete subclass fills through the protected constructor. The static inflate
 * and bind factories all go through ViewDataBinding with R.layout.activity_paywall3. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.aiphotoenhancer.boostart.R;

public abstract class ActivityPaywall3Binding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnClaim;

  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final LinearLayout layoutClaim;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPrice;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. The view
   * arguments are stored in the order given.
   */
  protected ActivityPaywall3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, TextView btnClaim, TextView btnRestore, LinearLayout layoutClaim,
      TextView privacyPolicy, TextView tvCancel, TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClaim = btnClaim;
    this.btnRestore = btnRestore;
    this.layoutClaim = layoutClaim;
    this.privacyPolicy = privacyPolicy;
    this.tvCancel = tvCancel;
    this.tvPrice = tvPrice;
  }

  @NonNull
  public static ActivityPaywall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPaywall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding. When attachToRoot is true, the
    // view is added to root.
    return ViewDataBinding.<ActivityPaywall3Binding>inflateInternal(inflater, R.layout.activity_paywall3, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPaywall3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPaywall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is not attached, and its root layout parameters are not resolved
    // against any parent.
    return ViewDataBinding.<ActivityPaywall3Binding>inflateInternal(inflater, R.layout.activity_paywall3, null, false, component);
  }

  public static ActivityPaywall3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaywall3Binding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id on the given view and casts it to this type.
    return (ActivityPaywall3Binding)bind(component, view, R.layout.activity_paywall3);
  }
}
