/*
 * Binds the poi_list_sort_distance layout, whose whole tree is a single TextView root. There are
 * no child lookups, only a null check and a cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import galsatia.pgs.com.galsatia.R;
import java.lang.Override;

public final class PoiListSortDistanceBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PoiListSortDistanceBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiListSortDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiListSortDistanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.poi_list_sort_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiListSortDistanceBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check stops a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView throws ClassCastException here.
    return new PoiListSortDistanceBinding((TextView) rootView);
  }
}
