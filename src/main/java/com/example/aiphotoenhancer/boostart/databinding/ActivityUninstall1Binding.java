/*
 * Gives typed access to an uninstall screen built from activity_uninstall_1. The screen holds an
 * ad frame, a back button, four action buttons, two option layouts and a title. inflate builds the
 * view tree and hands it to bind, which looks up nine child ids in a fixed order and takes the
 * root itself as main. The first lookup that returns null stops bind with a NullPointerException
 * naming that id. Otherwise getRoot and main return the same root LinearLayout.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aiphotoenhancer.boostart.R;

public final class ActivityUninstall1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnDontUninstall;

  @NonNull
  public final Button btnExplore;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final Button btnStillUninstall;

  @NonNull
  public final LinearLayout layoutOption1;

  @NonNull
  public final LinearLayout layoutOption2;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create an instance, and every stored view came from a
   * successful lookup.
   */
  private ActivityUninstall1Binding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adFrame, @NonNull ImageButton btnBack,
      @NonNull Button btnDontUninstall, @NonNull Button btnExplore, @NonNull Button btnRestart,
      @NonNull Button btnStillUninstall, @NonNull LinearLayout layoutOption1,
      @NonNull LinearLayout layoutOption2, @NonNull LinearLayout main, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.btnBack = btnBack;
    this.btnDontUninstall = btnDontUninstall;
    this.btnExplore = btnExplore;
    this.btnRestart = btnRestart;
    this.btnStillUninstall = btnStillUninstall;
    this.layoutOption1 = layoutOption1;
    this.layoutOption2 = layoutOption2;
    this.main = main;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUninstall1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUninstall1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent only when attachToParent is true. A
    // null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.activity_uninstall_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUninstall1Binding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the error path can report which view is missing.
    int id;
    // Each failed lookup breaks to the code after this block, and the return inside is reached
    // only when all nine views are found.
    missingId: {
      // The ids here use camelCase names, so a renamed id in the layout shows up as a missing view
      // at bind time.
      id = R.id.adFrame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDontUninstall;
      Button btnDontUninstall = ViewBindings.findChildViewById(rootView, id);
      if (btnDontUninstall == null) {
        break missingId;
      }

      id = R.id.btnExplore;
      Button btnExplore = ViewBindings.findChildViewById(rootView, id);
      if (btnExplore == null) {
        break missingId;
      }

      id = R.id.btnRestart;
      Button btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      // Button and ImageButton lookups are typed, so a view of another type in the layout fails
      // with a ClassCastException rather than the missing-view error.
      id = R.id.btnStillUninstall;
      Button btnStillUninstall = ViewBindings.findChildViewById(rootView, id);
      if (btnStillUninstall == null) {
        break missingId;
      }

      id = R.id.layoutOption1;
      LinearLayout layoutOption1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption1 == null) {
        break missingId;
      }

      id = R.id.layoutOption2;
      LinearLayout layoutOption2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption2 == null) {
        break missingId;
      }

      // The root is used as main without a lookup. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Passes the root as both rootView and main, so the two fields refer to the same view.
      return new ActivityUninstall1Binding((LinearLayout) rootView, adFrame, btnBack,
          btnDontUninstall, btnExplore, btnRestart, btnStillUninstall, layoutOption1,
          layoutOption2, main, tvTitle);
    }
    // For example, if tvTitle is absent, id still holds R.id.tvTitle, and the message ends with
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
