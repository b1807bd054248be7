/*
 * Gives typed access to the temperature_switch layout: a LinearLayout root with a Celsius and a
 * Fahrenheit Button. inflate builds the layout and passes the root to bind. bind looks up both
 * buttons in order and either returns a holder of all three views or throws with the first missing
 * id.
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

public final class TemperatureSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button celsiusButton;

  @NonNull
  public final Button fahrenheitButton;

  private TemperatureSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull Button celsiusButton,
      @NonNull Button fahrenheitButton) {
    this.rootView = rootView;
    this.celsiusButton = celsiusButton;
    this.fahrenheitButton = fahrenheitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.temperature_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.celsiusButton;
      Button celsiusButton = ViewBindings.findChildViewById(rootView, id);
      if (celsiusButton == null) {
        break missingId;
      }

      // Setting id before each lookup keeps the error path naming the current view. If both
      // buttons are absent, only celsiusButton is reported, because the lookups stop at the first
      // failure.
      id = R.id.fahrenheitButton;
      Button fahrenheitButton = ViewBindings.findChildViewById(rootView, id);
      if (fahrenheitButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TemperatureSwitchBinding((LinearLayout) rootView, celsiusButton, fahrenheitButton);
    }
    // Only reached through a break, so id is always the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
