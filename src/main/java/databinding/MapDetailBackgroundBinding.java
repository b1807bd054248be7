/*
 * Binds the map_detail_background layout, a FrameLayout root with one required gradient view. The
 * nested bind in MapDetailBinding also uses bind directly on an included copy of this layout, so
 * the root-type and child rules here apply there too.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MapDetailBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View mapDetailGradient;

  private MapDetailBackgroundBinding(@NonNull FrameLayout rootView,
      @NonNull View mapDetailGradient) {
    this.rootView = rootView;
    this.mapDetailGradient = mapDetailGradient;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDetailBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDetailBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_detail_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDetailBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the gradient is not found, id keeps this value and the error below names it.
      id = R.id.mapDetailGradient;
      View mapDetailGradient = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailGradient == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root type fails here with ClassCastException.
      return new MapDetailBackgroundBinding((FrameLayout) rootView, mapDetailGradient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
