/*
 * Binds the map layout, holding typed references to its seven required children: a bottom menu, a
 * Compose host, a detail panel, a back button, a scale bar, a title and a Mapbox MapView. inflate
 * creates the tree under a FrameLayout root and delegates to bind. bind resolves every child by ID
 * before building the immutable binding, so callers never see a partly filled instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.mapbox.maps.MapView;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import galsatia.pgs.com.galsatia.features.maps.view.mapdetail.MapDetailView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomMenu bottomMenu;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MapDetailView detailView;

  @NonNull
  public final ImageView mapBackButton;

  @NonNull
  public final MapScaleView mapScale;

  @NonNull
  public final TextView mapTitle;

  @NonNull
  public final MapView mapView;

  private MapBinding(@NonNull FrameLayout rootView,
      @NonNull BottomMenu bottomMenu,
      @NonNull ComposeView composeView,
      @NonNull MapDetailView detailView,
      @NonNull ImageView mapBackButton,
      @NonNull MapScaleView mapScale,
      @NonNull TextView mapTitle,
      @NonNull MapView mapView) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.composeView = composeView;
    this.detailView = detailView;
    this.mapBackButton = mapBackButton;
    this.mapScale = mapScale;
    this.mapTitle = mapTitle;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to supply layout parameters. The view is attached by the addView
    // call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming the child
    // that failed, and nothing after it is checked.
    missingId: {
      // The checks run in field order. If both mapTitle and mapView were absent, only mapTitle
      // would be reported.
      id = R.id.bottomMenu;
      BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.detailView;
      MapDetailView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.mapBackButton;
      ImageView mapBackButton = ViewBindings.findChildViewById(rootView, id);
      if (mapBackButton == null) {
        break missingId;
      }

      id = R.id.mapScale;
      MapScaleView mapScale = ViewBindings.findChildViewById(rootView, id);
      if (mapScale == null) {
        break missingId;
      }

      id = R.id.mapTitle;
      TextView mapTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapTitle == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A layout whose root has another type throws
      // ClassCastException instead of the missing-view error.
      return new MapBinding((FrameLayout) rootView,
          bottomMenu,
          composeView,
          detailView,
          mapBackButton,
          mapScale,
          mapTitle,
          mapView);
    }
    // getResourceName turns the numeric ID into text of the form package:id/entry, giving a
    // message that ends in id/mapView when the map view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
