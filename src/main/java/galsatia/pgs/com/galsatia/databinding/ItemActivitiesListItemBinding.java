/*
 * Holds typed references to the views of the item_activities_list_item layout: a background image,
 * a subtitle and a title under a FrameLayout root. Both inflate overloads route through bind. bind
 * finds each view by ID in a fixed order and builds the holder only when all of them exist. The
 * first absent view ends the search and raises a NullPointerException that names its resource.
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
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemActivitiesListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dailyActivityItemBackgroundImage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all fields already found.
   */
  private ItemActivitiesListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView dailyActivityItemBackgroundImage,
      @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.dailyActivityItemBackgroundImage = dailyActivityItemBackgroundImage;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivitiesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height get nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivitiesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens on the next lines, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_activities_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivitiesListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it naming the view that was missing.
    // For example, with no subtitle it holds R.id.subtitle.
    missingId: {
      id = R.id.dailyActivityItemBackgroundImage;
      ImageView dailyActivityItemBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (dailyActivityItemBackgroundImage == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemActivitiesListItemBinding((FrameLayout) rootView,
          dailyActivityItemBackgroundImage,
          subtitle,
          title);
    }
    // The message ends with the view's name, such as id/title, rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
