/*
 * Binds the activity_remove_app layout, which exposes no child views, so the binding wraps only
 * the root ConstraintLayout. inflate builds the view and bind wraps it.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.aiphotoenhancer.boostart.R;

public final class ActivityRemoveAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityRemoveAppBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoveAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent by hand when asked, so bind gets
    // the layout's own root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_remove_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveAppBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this explicit check is what rejects a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
    return new ActivityRemoveAppBinding((ConstraintLayout) rootView);
  }
}
