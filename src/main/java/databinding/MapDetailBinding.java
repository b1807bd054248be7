/*
 * Binds the map_detail layout: a CoordinatorLayout root holding a paged detail view, previous and
 * next arrows, a name label, an action button, a bottom sheet, a bottom gradient and an included
 * background layout. bind resolves each child by ID in declaration order. The included background
 * becomes its own MapDetailBackgroundBinding through that class's bind, so a fault inside it is
 * reported by that nested bind rather than by this one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MapDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MapDetailBackgroundBinding mapDetailBackground;

  @NonNull
  public final View mapDetailBottomGradient;

  @NonNull
  public final LinearLayout mapDetailBottomSheet;

  @NonNull
  public final Button mapDetailButton;

  @NonNull
  public final TextView mapDetailName;

  @NonNull
  public final ImageView mapDetailNext;

  @NonNull
  public final ViewPager2 mapDetailPager;

  @NonNull
  public final ImageView mapDetailPrevious;

  private MapDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MapDetailBackgroundBinding mapDetailBackground,
      @NonNull View mapDetailBottomGradient,
      @NonNull LinearLayout mapDetailBottomSheet,
      @NonNull Button mapDetailButton,
      @NonNull TextView mapDetailName,
      @NonNull ImageView mapDetailNext,
      @NonNull ViewPager2 mapDetailPager,
      @NonNull ImageView mapDetailPrevious) {
    this.rootView = rootView;
    this.mapDetailBackground = mapDetailBackground;
    this.mapDetailBottomGradient = mapDetailBottomGradient;
    this.mapDetailBottomSheet = mapDetailBottomSheet;
    this.mapDetailButton = mapDetailButton;
    this.mapDetailName = mapDetailName;
    this.mapDetailNext = mapDetailNext;
    this.mapDetailPager = mapDetailPager;
    this.mapDetailPrevious = mapDetailPrevious;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included layout is first found as a plain View under its include ID, then wrapped
      // below.
      id = R.id.mapDetailBackground;
      View mapDetailBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailBackground == null) {
        break missingId;
      }
      // Nested binding happens before the remaining lookups. A background without a FrameLayout
      // root or without its gradient child throws from MapDetailBackgroundBinding.bind before
      // mapDetailBottomGradient is even checked.
      MapDetailBackgroundBinding binding_mapDetailBackground = MapDetailBackgroundBinding.bind(mapDetailBackground);

      // From here on, each lookup follows the same pattern: set id, search, and break on null so
      // the error names that child.
      id = R.id.mapDetailBottomGradient;
      View mapDetailBottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailBottomGradient == null) {
        break missingId;
      }

      id = R.id.mapDetailBottomSheet;
      LinearLayout mapDetailBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailBottomSheet == null) {
        break missingId;
      }

      id = R.id.mapDetailButton;
      Button mapDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailButton == null) {
        break missingId;
      }

      id = R.id.mapDetailName;
      TextView mapDetailName = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailName == null) {
        break missingId;
      }

      id = R.id.mapDetailNext;
      ImageView mapDetailNext = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailNext == null) {
        break missingId;
      }

      id = R.id.mapDetailPager;
      ViewPager2 mapDetailPager = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailPager == null) {
        break missingId;
      }

      id = R.id.mapDetailPrevious;
      ImageView mapDetailPrevious = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailPrevious == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new MapDetailBinding((CoordinatorLayout) rootView,
          binding_mapDetailBackground,
          mapDetailBottomGradient,
          mapDetailBottomSheet,
          mapDetailButton,
          mapDetailName,
          mapDetailNext,
          mapDetailPager,
          mapDetailPrevious);
    }
    // Reached only through a break, with id naming the first missing direct child of this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
