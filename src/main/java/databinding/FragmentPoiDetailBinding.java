/*
 * Wraps an inflated POI detail layout whose root is a NestedScrollView and keeps typed references
 * to its image and description views, so callers do not have to look them up again. Callers get an
 * instance from inflate, which inflates the layout and hands the root to bind, or they call bind
 * directly on a view that is already inflated. bind fails fast with a NullPointerException naming
 * the first required child it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentPoiDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView poiDetailImage;

  @NonNull
  public final TextView poiDetailDescription;

  private FragmentPoiDetailBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView nestedScrollView, @NonNull ImageView poiDetailImage, @NonNull TextView poiDetailDescription) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.poiDetailImage = poiDetailImage;
    this.poiDetailDescription = poiDetailDescription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attach is always false
    // here. If attaching is asked for, addView below does it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_poi_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoiDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id in id, so after a break id names the view that was missing.
    // For example, if poiDetailImage is found but poiDetailDescription is not, the message names
    // poiDetailDescription.
    missingId: {
      id = R.id.poiDetailImage;
      ImageView poiDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailImage == null) {
        break missingId;
      }

      id = R.id.poiDetailDescription;
      TextView poiDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailDescription == null) {
        break missingId;
      }

      // The scroll view is not looked up: the root itself is cast. A root of another type
      // therefore throws ClassCastException here rather than the NullPointerException below.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;
      return new FragmentPoiDetailBinding((NestedScrollView) rootView, nestedScrollView, poiDetailImage, poiDetailDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
