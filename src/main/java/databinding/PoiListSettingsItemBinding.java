/*
 * Binds the poi_list_settings_item layout, whose root is itself a RadioButton. The same view fills
 * both the root and locationRadioButton.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import galsatia.pgs.com.galsatia.R;
import java.lang.Override;

public final class PoiListSettingsItemBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton locationRadioButton;

  private PoiListSettingsItemBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton locationRadioButton) {
    this.rootView = rootView;
    this.locationRadioButton = locationRadioButton;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiListSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiListSettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.poi_list_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiListSettingsItemBinding bind(@NonNull View rootView) {
    // A cast would let null through, so null is rejected here first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root is the radio button, so both constructor arguments are the same object. A root of
    // any other type throws ClassCastException.
    RadioButton locationRadioButton = (RadioButton) rootView;
    return new PoiListSettingsItemBinding(locationRadioButton, locationRadioButton);
  }
}
