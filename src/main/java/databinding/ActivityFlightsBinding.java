/*
 * Binds the flights layout: a FrameLayout root with a background image, a nested toolbar binding,
 * a swipe-to-refresh container and an optional details container. Inflate and bind both end in
 * bind. It requires the first three children and throws if any of them is absent, while
 * detailsContainer may be missing and is then null. Code that uses detailsContainer must check it
 * for null, because bind accepts trees that lack it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityFlightsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Null when the bound tree has no child with R.id.detailsContainer; bind does not treat that as
   * an error.
   */
  @Nullable
  public final FrameLayout detailsContainer;

  private ActivityFlightsBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage, @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull SwipeRefreshLayout swipeRefresh, @Nullable FrameLayout detailsContainer) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.toolbarLayout = toolbarLayout;
    this.swipeRefresh = swipeRefresh;
    this.detailsContainer = detailsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_flights, parent, false);
    // When attaching, the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlightsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The required lookups run in the order backgroundImage, toolbarLayout, swipeRefresh, and id
    // is set before each one, so if swipeRefresh is missing the message names swipeRefresh. The
    // toolbar view is wrapped in its own ToolbarLayoutBinding before the next lookup.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Looked up without touching id or breaking out, so a missing details container yields null
      // rather than an exception.
      FrameLayout detailsContainer = ViewBindings.findChildViewById(rootView, R.id.detailsContainer);
      return new ActivityFlightsBinding((FrameLayout) rootView, backgroundImage, binding_toolbarLayout, swipeRefresh, detailsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
