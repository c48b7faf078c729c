/*
 * Holds typed references to the views of a subscription paywall with weekly, monthly and yearly
 * plan cards, using view binding. inflate builds the view tree and passes it to bind. bind looks
 * up each required child by id in a fixed order. The first id not found stops the lookup with a
 * NullPointerException naming that resource. When every view is found, they all go into one
 * instance with final fields, and getRoot returns the root LinearLayout, which is also exposed as
 * main.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aiphotoenhancer.boostart.R;

public final class ActivityPaywallBinding implements ViewBinding {
  /**
   * Points to the same object as main, because bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeBest;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final LinearLayout btnSubscribe;

  @NonNull
  public final FrameLayout cardMonthly;

  @NonNull
  public final FrameLayout cardWeekly;

  @NonNull
  public final FrameLayout cardYearly;

  @NonNull
  public final LinearLayout featuresList;

  @NonNull
  public final ImageView imgCrown;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ConstraintLayout pricingContainer;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvMonthlyPrice;

  @NonNull
  public final TextView tvMonthlySub;

  @NonNull
  public final TextView tvMonthlyTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeeklyPrice;

  @NonNull
  public final TextView tvWeeklySub;

  @NonNull
  public final TextView tvWeeklyTitle;

  @NonNull
  public final TextView tvYearlyPrice;

  @NonNull
  public final TextView tvYearlySub;

  @NonNull
  public final TextView tvYearlyTitle;

  /**
   * Private, so bind is the only way to create an instance, and every field is set from a lookup
   * that returned non-null.
   */
  private ActivityPaywallBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeBest,
      @NonNull ImageView btnBack, @NonNull TextView btnRestore, @NonNull LinearLayout btnSubscribe,
      @NonNull FrameLayout cardMonthly, @NonNull FrameLayout cardWeekly,
      @NonNull FrameLayout cardYearly, @NonNull LinearLayout featuresList,
      @NonNull ImageView imgCrown, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout main,
      @NonNull ConstraintLayout pricingContainer, @NonNull TextView tvDiscount,
      @NonNull TextView tvFooter, @NonNull TextView tvMonthlyPrice, @NonNull TextView tvMonthlySub,
      @NonNull TextView tvMonthlyTitle, @NonNull TextView tvTitle, @NonNull TextView tvWeeklyPrice,
      @NonNull TextView tvWeeklySub, @NonNull TextView tvWeeklyTitle,
      @NonNull TextView tvYearlyPrice, @NonNull TextView tvYearlySub,
      @NonNull TextView tvYearlyTitle) {
    this.rootView = rootView;
    this.badgeBest = badgeBest;
    this.btnBack = btnBack;
    this.btnRestore = btnRestore;
    this.btnSubscribe = btnSubscribe;
    this.cardMonthly = cardMonthly;
    this.cardWeekly = cardWeekly;
    this.cardYearly = cardYearly;
    this.featuresList = featuresList;
    this.imgCrown = imgCrown;
    this.linearLayout3 = linearLayout3;
    this.main = main;
    this.pricingContainer = pricingContainer;
    this.tvDiscount = tvDiscount;
    this.tvFooter = tvFooter;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvMonthlySub = tvMonthlySub;
    this.tvMonthlyTitle = tvMonthlyTitle;
    this.tvTitle = tvTitle;
    this.tvWeeklyPrice = tvWeeklyPrice;
    this.tvWeeklySub = tvWeeklySub;
    this.tvWeeklyTitle = tvWeeklyTitle;
    this.tvYearlyPrice = tvYearlyPrice;
    this.tvYearlySub = tvYearlySub;
    this.tvYearlyTitle = tvYearlyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout parameters.
    // Attaching by hand afterwards means bind receives the layout's own root rather than the
    // parent. If parent is null while attachToParent is true, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaywallBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break the error message names exactly the
    // view that was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below, and only a run in which
    // all lookups succeed reaches the return.
    missingId: {
      id = R.id.badge_best;
      // findChildViewById searches the views below rootView and returns null when none has the id.
      TextView badgeBest = ViewBindings.findChildViewById(rootView, id);
      if (badgeBest == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      TextView btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      LinearLayout btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      // The three plan cards are looked up one after another as FrameLayouts. A card with a
      // different type in the layout fails the cast rather than the null check.
      id = R.id.card_monthly;
      FrameLayout cardMonthly = ViewBindings.findChildViewById(rootView, id);
      if (cardMonthly == null) {
        break missingId;
      }

      id = R.id.card_weekly;
      FrameLayout cardWeekly = ViewBindings.findChildViewById(rootView, id);
      if (cardWeekly == null) {
        break missingId;
      }

      id = R.id.card_yearly;
      FrameLayout cardYearly = ViewBindings.findChildViewById(rootView, id);
      if (cardYearly == null) {
        break missingId;
      }

      id = R.id.features_list;
      LinearLayout featuresList = ViewBindings.findChildViewById(rootView, id);
      if (featuresList == null) {
        break missingId;
      }

      id = R.id.img_crown;
      ImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // No lookup is needed here: the root itself is cast, and the cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      // The pricing container is typed as ConstraintLayout, unlike the LinearLayout root.
      id = R.id.pricing_container;
      ConstraintLayout pricingContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricingContainer == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tv_monthly_price;
      TextView tvMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.tv_monthly_sub;
      TextView tvMonthlySub = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlySub == null) {
        break missingId;
      }

      id = R.id.tv_monthly_title;
      TextView tvMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_weekly_price;
      TextView tvWeeklyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyPrice == null) {
        break missingId;
      }

      id = R.id.tv_weekly_sub;
      TextView tvWeeklySub = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklySub == null) {
        break missingId;
      }

      id = R.id.tv_weekly_title;
      TextView tvWeeklyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyTitle == null) {
        break missingId;
      }

      id = R.id.tv_yearly_price;
      TextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      id = R.id.tv_yearly_sub;
      TextView tvYearlySub = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlySub == null) {
        break missingId;
      }

      id = R.id.tv_yearly_title;
      TextView tvYearlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyTitle == null) {
        break missingId;
      }

      // Reached only after all 23 lookups returned views. The root is passed twice, as rootView
      // and as main.
      return new ActivityPaywallBinding((LinearLayout) rootView, badgeBest, btnBack, btnRestore,
          btnSubscribe, cardMonthly, cardWeekly, cardYearly, featuresList, imgCrown, linearLayout3,
          main, pricingContainer, tvDiscount, tvFooter, tvMonthlyPrice, tvMonthlySub,
          tvMonthlyTitle, tvTitle, tvWeeklyPrice, tvWeeklySub, tvWeeklyTitle, tvYearlyPrice,
          tvYearlySub, tvYearlyTitle);
    }
    // Converts the numeric id into its full resource name. For example, if tv_footer is absent, id
    // still holds R.id.tv_footer and the message ends with id/tv_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
