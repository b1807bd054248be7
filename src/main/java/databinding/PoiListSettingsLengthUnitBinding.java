/*
 * Binds the poi_list_settings_length_unit layout: a LinearLayout root with one button for
 * kilometres and one for miles. inflate creates the tree and passes it to bind. bind looks up both
 * buttons by ID and throws a NullPointerException naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PoiListSettingsLengthUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button poiListSettingsKm;

  @NonNull
  public final Button poiListSettingsMiles;

  private PoiListSettingsLengthUnitBinding(@NonNull LinearLayout rootView,
      @NonNull Button poiListSettingsKm,
      @NonNull Button poiListSettingsMiles) {
    this.rootView = rootView;
    this.poiListSettingsKm = poiListSettingsKm;
    this.poiListSettingsMiles = poiListSettingsMiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiListSettingsLengthUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiListSettingsLengthUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters without attaching
    // it. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.poi_list_settings_length_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiListSettingsLengthUnitBinding bind(@NonNull View rootView) {
    int id;
    // The kilometres button is checked first, so if both buttons are absent, the message names
    // poiListSettingsKm.
    missingId: {
      id = R.id.poiListSettingsKm;
      Button poiListSettingsKm = ViewBindings.findChildViewById(rootView, id);
      if (poiListSettingsKm == null) {
        break missingId;
      }

      id = R.id.poiListSettingsMiles;
      Button poiListSettingsMiles = ViewBindings.findChildViewById(rootView, id);
      if (poiListSettingsMiles == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new PoiListSettingsLengthUnitBinding((LinearLayout) rootView,
          poiListSettingsKm,
          poiListSettingsMiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
