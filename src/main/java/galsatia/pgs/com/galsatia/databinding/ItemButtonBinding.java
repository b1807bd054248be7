/*
 * Holds typed references to the views of the item_button layout: a badge, an icon inside its
 * container, a label and a ProgressWheel under a LinearLayout root. Both inflate overloads end in
 * bind. bind looks up the five views by ID in a fixed order and builds the holder only when all of
 * them are found. The first missing one stops the lookup and raises a NullPointerException that
 * names that view.
 */
package galsatia.pgs.com.galsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.todddavies.components.progressbar.ProgressWheel;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final TextView label;

  @NonNull
  public final ProgressWheel progressWheel;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ItemButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badge,
      @NonNull ImageView icon,
      @NonNull FrameLayout iconContainer,
      @NonNull TextView label,
      @NonNull ProgressWheel progressWheel) {
    this.rootView = rootView;
    this.badge = badge;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.label = label;
    this.progressWheel = progressWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched when a break happens. With badge and icon present but
    // iconContainer absent, the search stops there and the message ends in id/iconContainer.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      // iconContainer and icon are found separately by ID, so the icon's position inside the
      // container does not change how it is bound.
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemButtonBinding((LinearLayout) rootView,
          badge,
          icon,
          iconContainer,
          label,
          progressWheel);
    }
    // getResourceName gives the package:id/name form used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
