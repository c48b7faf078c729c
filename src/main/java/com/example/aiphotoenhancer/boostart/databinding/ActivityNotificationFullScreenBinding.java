/*
 * Holds direct references to the views of the activity_notification_full_screen layout so callers
 * avoid repeated id lookups. An instance comes either from one of the two inflate overloads, both
 * of which end in bind, or from calling bind on a view tree that is already inflated. bind finds
 * each required child by id, stops at the first one that is absent and throws an exception naming
 * it. Otherwise it passes every view it found to the private constructor, which only stores them.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aiphotoenhancer.boostart.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityNotificationFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnTryNow;

  @NonNull
  public final MaterialCardView clNotificationItem;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ShapeableImageView imvAppLogo;

  @NonNull
  public final AppCompatImageView imvClose;

  @NonNull
  public final ShapeableImageView imvDescription;

  @NonNull
  public final LinearLayout layoutDescription;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private so instances come only from bind, which has found every argument in the view tree
   * before this runs.
   */
  private ActivityNotificationFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnTryNow, @NonNull MaterialCardView clNotificationItem,
      @NonNull Guideline guideline, @NonNull ShapeableImageView imvAppLogo,
      @NonNull AppCompatImageView imvClose, @NonNull ShapeableImageView imvDescription,
      @NonNull LinearLayout layoutDescription, @NonNull ConstraintLayout main,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnTryNow = btnTryNow;
    this.clNotificationItem = clNotificationItem;
    this.guideline = guideline;
    this.imvAppLogo = imvAppLogo;
    this.imvClose = imvClose;
    this.imvDescription = imvDescription;
    this.layoutDescription = layoutDescription;
    this.main = main;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so its layout params apply, but never lets the inflater attach the
    // view; attaching happens by hand below, so a true attachToParent with a null parent fails
    // with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_notification_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a lookup fails the view may already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationFullScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id; only a pass in which every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.btnTryNow;
      AppCompatButton btnTryNow = ViewBindings.findChildViewById(rootView, id);
      if (btnTryNow == null) {
        break missingId;
      }

      id = R.id.clNotificationItem;
      MaterialCardView clNotificationItem = ViewBindings.findChildViewById(rootView, id);
      if (clNotificationItem == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imvAppLogo;
      ShapeableImageView imvAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imvAppLogo == null) {
        break missingId;
      }

      id = R.id.imvClose;
      AppCompatImageView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.imvDescription;
      ShapeableImageView imvDescription = ViewBindings.findChildViewById(rootView, id);
      if (imvDescription == null) {
        break missingId;
      }

      id = R.id.layoutDescription;
      LinearLayout layoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescription == null) {
        break missingId;
      }

      // No lookup is made here because the root itself is the main view; the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The lookup depends on the XML id tv_date, not on the field name tvDate.
      id = R.id.tv_date;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityNotificationFullScreenBinding((ConstraintLayout) rootView, btnTryNow,
          clNotificationItem, guideline, imvAppLogo, imvClose, imvDescription, layoutDescription,
          main, tvDate, tvDescription, tvTime, tvTitle);
    }
    // Reached only through a break, where id names the first missing view in lookup order; for
    // example, if btnTryNow exists but clNotificationItem does not, the message gives
    // clNotificationItem's full resource name and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
