/*
 * Binds the activity_onboarding_new layout by looking up three required child views and keeping
 * them together with the root; the inflate overloads inflate the layout and delegate to bind,
 * which throws if any lookup fails.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aiphotoenhancer.boostart.R;

public final class ActivityOnboardingNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnGetStarted;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final PlayerView playerView;

  private ActivityOnboardingNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnGetStarted, @NonNull Guideline guideline2,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    this.guideline2 = guideline2;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so its layout params apply; attachment happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_onboarding_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in field order, and the first null result breaks out with id set to that view's
    // id, skipping the remaining lookups.
    missingId: {
      id = R.id.btnGetStarted;
      FrameLayout btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new ActivityOnboardingNewBinding((ConstraintLayout) rootView, btnGetStarted, guideline2,
          playerView);
    }
    // If playerView is missing, for example, getResourceName turns its id into the full resource
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
