/*
 * Holds typed references to the views of the item_logo layout under a FrameLayout root: a cover
 * view, two background-style images, a TimerView, a logo image and a title. Both inflate overloads
 * end in bind. bind checks for all six views in a fixed order and returns a holder only when none
 * is missing. The first absent view stops the checks and raises a NullPointerException that names
 * its resource.
 */
package galsatia.pgs.com.galsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.features.home.view.custom.TimerView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View cover;

  @NonNull
  public final ImageView itemBackgroundImage;

  @NonNull
  public final ImageView itemLogoImage;

  @NonNull
  public final TimerView itemTimer;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all six views present.
   */
  private ItemLogoBinding(@NonNull FrameLayout rootView,
      @NonNull View cover,
      @NonNull ImageView itemBackgroundImage,
      @NonNull ImageView itemLogoImage,
      @NonNull TimerView itemTimer,
      @NonNull ImageView logoImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.itemBackgroundImage = itemBackgroundImage;
    this.itemLogoImage = itemLogoImage;
    this.itemTimer = itemTimer;
    this.logoImage = logoImage;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout params unresolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params. The addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that failed. For
    // example, a layout without itemTimer stops at the fourth lookup with id set to
    // R.id.itemTimer.
    missingId: {
      id = R.id.cover;
      // cover is kept as a plain View, so any view type with this ID satisfies the lookup.
      View cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.itemBackgroundImage;
      ImageView itemBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (itemBackgroundImage == null) {
        break missingId;
      }

      id = R.id.itemLogoImage;
      ImageView itemLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (itemLogoImage == null) {
        break missingId;
      }

      id = R.id.itemTimer;
      // The found view is assigned to TimerView without a check here, so the layout's view with
      // this ID must be a TimerView.
      TimerView itemTimer = ViewBindings.findChildViewById(rootView, id);
      if (itemTimer == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws ClassCastException rather than the
      // missing-view error.
      return new ItemLogoBinding((FrameLayout) rootView,
          cover,
          itemBackgroundImage,
          itemLogoImage,
          itemTimer,
          logoImage,
          title);
    }
    // Turns the numeric ID into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
