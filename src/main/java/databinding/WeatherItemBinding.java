/*
 * Binds the weather_item layout: a FrameLayout root with a background image, a forecast
 * RecyclerView, a TemperatureSwitchView under the id header, and an included toolbar. bind
 * resolves the four children in order and builds the holder. It delegates the toolbar to
 * ToolbarLayoutBinding.bind, whose own lookups can throw first. inflate creates the layout and
 * optionally adds it to parent before binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.features.weather.view.custom.TemperatureSwitchView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class WeatherItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final RecyclerView forecastList;

  @NonNull
  public final TemperatureSwitchView header;

  /**
   * Nested binding for the included toolbar. Its getRoot is the Toolbar found under the
   * toolbarLayout id, and its fields are that toolbar's children.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private WeatherItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView background,
      @NonNull RecyclerView forecastList,
      @NonNull TemperatureSwitchView header,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.background = background;
    this.forecastList = forecastList;
    this.header = header;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.weather_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.forecastList;
      RecyclerView forecastList = ViewBindings.findChildViewById(rootView, id);
      if (forecastList == null) {
        break missingId;
      }

      id = R.id.header;
      TemperatureSwitchView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View; only the nested bind below needs its concrete type.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's children are checked here, after background, forecastList and header. A
      // missing toolbar child is reported with its own id by the nested bind.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // All four children exist at this point. The root must be a FrameLayout for the cast to
      // pass.
      return new WeatherItemBinding((FrameLayout) rootView,
          background,
          forecastList,
          header,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
