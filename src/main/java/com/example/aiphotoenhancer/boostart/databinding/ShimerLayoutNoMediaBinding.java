/*
 * Holds the views of the shimer_layout_no_media placeholder layout, whose root is a RichView that
 * contains a ShimmerFrameLayout among other children. inflate builds the tree from that layout
 * resource and hands it to bind. bind resolves four children by ID in a fixed order and returns a
 * binding only when all four are found. Otherwise it throws a NullPointerException naming the
 * first missing resource ID.
 */
package com.example.aiphotoenhancer.boostart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aiphotoenhancer.boostart.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ornach.richtext.RichView;

public final class ShimerLayoutNoMediaBinding implements ViewBinding {
  @NonNull
  private final RichView rootView;

  /**
   * Typed as plain View, so bind accepts any widget type at this ID without a cast.
   */
  @NonNull
  public final View adHeadline1;

  @NonNull
  public final RichView iconCard1;

  @NonNull
  public final ShimmerFrameLayout loadingView;

  @NonNull
  public final View tvActionBtnTitle1;

  /**
   * Refers to the same RichView object as rootView, because bind assigns both from the one root
   * view passed in.
   */
  @NonNull
  public final RichView viewRoot;

  private ShimerLayoutNoMediaBinding(@NonNull RichView rootView, @NonNull View adHeadline1,
      @NonNull RichView iconCard1, @NonNull ShimmerFrameLayout loadingView,
      @NonNull View tvActionBtnTitle1, @NonNull RichView viewRoot) {
    this.rootView = rootView;
    this.adHeadline1 = adHeadline1;
    this.iconCard1 = iconCard1;
    this.loadingView = loadingView;
    this.tvActionBtnTitle1 = tvActionBtnTitle1;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public RichView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimerLayoutNoMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimerLayoutNoMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.shimer_layout_no_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimerLayoutNoMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the written order and stop at the first failure. For example, if both
    // loading_view and tvActionBtnTitle1 are missing, id still holds R.id.loading_view when the
    // block exits, and only that name appears in the exception.
    missingId: {
      id = R.id.ad_headline1;
      View adHeadline1 = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline1 == null) {
        break missingId;
      }

      id = R.id.icon_card1;
      RichView iconCard1 = ViewBindings.findChildViewById(rootView, id);
      if (iconCard1 == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ShimmerFrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvActionBtnTitle1;
      View tvActionBtnTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBtnTitle1 == null) {
        break missingId;
      }

      // viewRoot is not found by ID; it is the root itself cast to RichView, so a root of any
      // other type throws ClassCastException.
      RichView viewRoot = (RichView) rootView;

      return new ShimerLayoutNoMediaBinding((RichView) rootView, adHeadline1, iconCard1,
          loadingView, tvActionBtnTitle1, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
