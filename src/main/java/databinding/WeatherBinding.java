/*
 * Binds the weather layout: a FrameLayout root with a background ImageView, a
 * TemperatureSwitchView, a ListView and an included toolbar. bind finds each child by id in order.
 * For the toolbar, it finds the included root and hands it to ToolbarLayoutBinding.bind, so the
 * result nests a second binding. That nested binding throws on its own for any missing toolbar
 * child. The holder is built only after all four are found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.features.weather.view.custom.TemperatureSwitchView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class WeatherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TemperatureSwitchView temperatureSwitch;

  /**
   * This is a nested binding rather than a view. Its fields give the toolbar's child views, and
   * its getRoot returns the included Toolbar.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarContainer;

  @NonNull
  public final ListView weatherList;

  private WeatherBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView background,
      @NonNull TemperatureSwitchView temperatureSwitch,
      @NonNull ToolbarLayoutBinding toolbarContainer,
      @NonNull ListView weatherList) {
    this.rootView = rootView;
    this.background = background;
    this.temperatureSwitch = temperatureSwitch;
    this.toolbarContainer = toolbarContainer;
    this.weatherList = weatherList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.temperatureSwitch;
      TemperatureSwitchView temperatureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSwitch == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      // Kept as a plain View because it is only passed on to ToolbarLayoutBinding.bind, which
      // casts it to Toolbar.
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // A missing child inside the toolbar makes this call throw with that child's id, and
      // weatherList is then never checked.
      ToolbarLayoutBinding binding_toolbarContainer = ToolbarLayoutBinding.bind(toolbarContainer);

      id = R.id.weatherList;
      ListView weatherList = ViewBindings.findChildViewById(rootView, id);
      if (weatherList == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout at the top of the weather layout.
      return new WeatherBinding((FrameLayout) rootView,
          background,
          temperatureSwitch,
          binding_toolbarContainer,
          weatherList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
