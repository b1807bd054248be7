/*
 * Binds the itinerary_item layout: a LinearLayout root that also serves as the background field,
 * holding an ImageView and a TextView found by id. inflate creates the view tree and passes it to
 * bind. bind checks the two children in a fixed order and throws on the first one absent, naming
 * it by resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItineraryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageView drawerItemDownload;

  @NonNull
  public final TextView title;

  private ItineraryItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background,
      @NonNull ImageView drawerItemDownload,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.drawerItemDownload = drawerItemDownload;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItineraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItineraryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only provides layout parameters.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.itinerary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItineraryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is made for background: the root LinearLayout is reused, so background and
      // getRoot() return the same object.
      LinearLayout background = (LinearLayout) rootView;

      // Each id is assigned before its lookup, so after a break id identifies the missing view.
      // drawerItemDownload is checked before title, so if both are absent the message names
      // drawerItemDownload.
      id = R.id.drawerItemDownload;
      ImageView drawerItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemDownload == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItineraryItemBinding((LinearLayout) rootView,
          background,
          drawerItemDownload,
          title);
    }
    // getResourceName turns the numeric id into its resource name for the exception text, so the
    // error says which view is absent rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
