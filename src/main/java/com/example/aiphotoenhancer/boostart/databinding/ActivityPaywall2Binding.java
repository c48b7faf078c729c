/*
 * Declares the typed view fields of the activity_paywall2 layout as a data-binding class and
 * leaves construction to a subclass. The static inflate and bind methods construct nothing
 * themselves. They hand the layout id to ViewDataBinding's inflateInternal or bind helpers, which
 * pick the concrete binding and return it cast to this type. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent(), and the overloads that take one are
 * deprecated.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.example.aiphotoenhancer.boostart.R;

/**
 * Abstract because it only stores view references, while the subclass maps the view tree and
 * handles rebinding.
 */
public abstract class ActivityPaywall2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnClaim;

  @NonNull
  public final ImageView btnIap1;

  @NonNull
  public final ImageView btnIap2;

  @NonNull
  public final ImageView btnIap3;

  @NonNull
  public final ImageView btnIap4;

  @NonNull
  public final ImageView btnIap5;

  @NonNull
  public final ImageView btnIap6;

  @NonNull
  public final LinearLayout btnIapWeek;

  @NonNull
  public final LinearLayout btnIapYear;

  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final LinearLayout iapSelect;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout layoutClaim;

  @NonNull
  public final FrameLayout mediaLayout;

  /**
   * A media3 PlayerView in the layout; nothing in this class attaches a player to it.
   */
  @NonNull
  public final PlayerView player;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final HorizontalScrollView scrollTool;

  @NonNull
  public final ImageView shapeDark;

  @NonNull
  public final ImageView tickWeek;

  @NonNull
  public final ImageView tickYear;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvIapTitle;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final TextView tvWeekPrice;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final TextView tvYearPrice;

  /**
   * Receives views the subclass has already resolved and only assigns them; _localFieldCount goes
   * to ViewDataBinding, which sizes its tracking of observable fields from it.
   */
  protected ActivityPaywall2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, TextView btnClaim, ImageView btnIap1, ImageView btnIap2, ImageView btnIap3,
      ImageView btnIap4, ImageView btnIap5, ImageView btnIap6, LinearLayout btnIapWeek,
      LinearLayout btnIapYear, TextView btnRestore, LinearLayout iapSelect, ImageView img,
      LinearLayout layoutClaim, FrameLayout mediaLayout, PlayerView player, TextView privacyPolicy,
      HorizontalScrollView scrollTool, ImageView shapeDark, ImageView tickWeek, ImageView tickYear,
      TextView tvCancel, TextView tvIapTitle, TextView tvSave, TextView tvWeek, TextView tvWeekPrice,
      TextView tvYear, TextView tvYearPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClaim = btnClaim;
    this.btnIap1 = btnIap1;
    this.btnIap2 = btnIap2;
    this.btnIap3 = btnIap3;
    this.btnIap4 = btnIap4;
    this.btnIap5 = btnIap5;
    this.btnIap6 = btnIap6;
    this.btnIapWeek = btnIapWeek;
    this.btnIapYear = btnIapYear;
    this.btnRestore = btnRestore;
    this.iapSelect = iapSelect;
    this.img = img;
    this.layoutClaim = layoutClaim;
    this.mediaLayout = mediaLayout;
    this.player = player;
    this.privacyPolicy = privacyPolicy;
    this.scrollTool = scrollTool;
    this.shapeDark = shapeDark;
    this.tickWeek = tickWeek;
    this.tickYear = tickYear;
    this.tvCancel = tvCancel;
    this.tvIapTitle = tvIapTitle;
    this.tvSave = tvSave;
    this.tvWeek = tvWeek;
    this.tvWeekPrice = tvWeekPrice;
    this.tvYear = tvYear;
    this.tvYearPrice = tvYearPrice;
  }

  @NonNull
  public static ActivityPaywall2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaywall2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_paywall2 and binds the result; attachToRoot is
    // forwarded, so the inflater decides attachment.
    return ViewDataBinding.<ActivityPaywall2Binding>inflateInternal(inflater, R.layout.activity_paywall2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPaywall2Binding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant that routes through the deprecated overload below with the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaywall2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is never attached and the root's XML layout
    // params are not applied.
    return ViewDataBinding.<ActivityPaywall2Binding>inflateInternal(inflater, R.layout.activity_paywall2, null, false, component);
  }

  public static ActivityPaywall2Binding bind(@NonNull View view) {
    // Binds a view tree already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaywall2Binding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's protected static bind with the expected layout id; the result is
    // cast, so it must be an ActivityPaywall2Binding or a ClassCastException follows.
    return (ActivityPaywall2Binding)bind(component, view, R.layout.activity_paywall2);
  }
}
