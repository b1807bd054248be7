/*
 * Gives typed access to the forecast layout, whose LinearLayout root holds six numbered sets of
 * four views: a forecast LinearLayout, an hour TextView, an icon ImageView and a temp TextView.
 * inflate builds the tree and hands it to bind. bind looks up the 24 children by id, going through
 * sets 1 to 6 and, within each set, forecast, hour, icon and temp. It builds the binding only if
 * no child is missing. Callers reach a slot through its numbered fields, since there is no array
 * or list that groups them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Instances are created only by bind, so every field below is set and non-null for the whole life
 * of the binding.
 */
public final class ForecastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields come in sets that share a suffix from 1 to 6. Set n is forecastN, hourN, iconN and
   * tempN; for example, hour3 and temp3 belong to the third set.
   */
  @NonNull
  public final LinearLayout forecast1;

  @NonNull
  public final TextView hour1;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextView temp1;

  @NonNull
  public final LinearLayout forecast2;

  @NonNull
  public final TextView hour2;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final TextView temp2;

  @NonNull
  public final LinearLayout forecast3;

  @NonNull
  public final TextView hour3;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final TextView temp3;

  @NonNull
  public final LinearLayout forecast4;

  @NonNull
  public final TextView hour4;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final TextView temp4;

  @NonNull
  public final LinearLayout forecast5;

  @NonNull
  public final TextView hour5;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final TextView temp5;

  @NonNull
  public final LinearLayout forecast6;

  @NonNull
  public final TextView hour6;

  @NonNull
  public final ImageView icon6;

  @NonNull
  public final TextView temp6;

  /**
   * Parameter order must match the call in bind exactly. Many neighbouring parameters share a
   * type, such as hour1 and temp1, which are both TextView, so a swap would still compile and bind
   * the wrong view.
   */
  private ForecastBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout forecast1, @NonNull TextView hour1, @NonNull ImageView icon1, @NonNull TextView temp1, @NonNull LinearLayout forecast2, @NonNull TextView hour2, @NonNull ImageView icon2, @NonNull TextView temp2, @NonNull LinearLayout forecast3, @NonNull TextView hour3, @NonNull ImageView icon3, @NonNull TextView temp3, @NonNull LinearLayout forecast4, @NonNull TextView hour4, @NonNull ImageView icon4, @NonNull TextView temp4, @NonNull LinearLayout forecast5, @NonNull TextView hour5, @NonNull ImageView icon5, @NonNull TextView temp5, @NonNull LinearLayout forecast6, @NonNull TextView hour6, @NonNull ImageView icon6, @NonNull TextView temp6) {
    this.rootView = rootView;
    this.forecast1 = forecast1;
    this.hour1 = hour1;
    this.icon1 = icon1;
    this.temp1 = temp1;
    this.forecast2 = forecast2;
    this.hour2 = hour2;
    this.icon2 = icon2;
    this.temp2 = temp2;
    this.forecast3 = forecast3;
    this.hour3 = hour3;
    this.icon3 = icon3;
    this.temp3 = temp3;
    this.forecast4 = forecast4;
    this.hour4 = hour4;
    this.icon4 = icon4;
    this.temp4 = temp4;
    this.forecast5 = forecast5;
    this.hour5 = hour5;
    this.icon5 = icon5;
    this.temp5 = temp5;
    this.forecast6 = forecast6;
    this.hour6 = hour6;
    this.icon6 = icon6;
    this.temp6 = temp6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. addView runs only when attachToParent is true, and in
    // that case a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.forecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id that failed. Because
    // the 24 lookups run in order, a layout missing both icon2 and temp5 reports only icon2.
    missingId: {
      id = R.id.forecast1;
      // The result type is inferred from the local variable, so a view with this id that is not a
      // LinearLayout throws ClassCastException on assignment instead of breaking out.
      LinearLayout forecast1 = ViewBindings.findChildViewById(rootView, id);
      if (forecast1 == null) {
        break missingId;
      }

      id = R.id.hour1;
      TextView hour1 = ViewBindings.findChildViewById(rootView, id);
      if (hour1 == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.temp1;
      TextView temp1 = ViewBindings.findChildViewById(rootView, id);
      if (temp1 == null) {
        break missingId;
      }

      id = R.id.forecast2;
      LinearLayout forecast2 = ViewBindings.findChildViewById(rootView, id);
      if (forecast2 == null) {
        break missingId;
      }

      id = R.id.hour2;
      TextView hour2 = ViewBindings.findChildViewById(rootView, id);
      if (hour2 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.temp2;
      TextView temp2 = ViewBindings.findChildViewById(rootView, id);
      if (temp2 == null) {
        break missingId;
      }

      id = R.id.forecast3;
      LinearLayout forecast3 = ViewBindings.findChildViewById(rootView, id);
      if (forecast3 == null) {
        break missingId;
      }

      id = R.id.hour3;
      TextView hour3 = ViewBindings.findChildViewById(rootView, id);
      if (hour3 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.temp3;
      TextView temp3 = ViewBindings.findChildViewById(rootView, id);
      if (temp3 == null) {
        break missingId;
      }

      id = R.id.forecast4;
      LinearLayout forecast4 = ViewBindings.findChildViewById(rootView, id);
      if (forecast4 == null) {
        break missingId;
      }

      id = R.id.hour4;
      TextView hour4 = ViewBindings.findChildViewById(rootView, id);
      if (hour4 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.temp4;
      TextView temp4 = ViewBindings.findChildViewById(rootView, id);
      if (temp4 == null) {
        break missingId;
      }

      id = R.id.forecast5;
      LinearLayout forecast5 = ViewBindings.findChildViewById(rootView, id);
      if (forecast5 == null) {
        break missingId;
      }

      id = R.id.hour5;
      TextView hour5 = ViewBindings.findChildViewById(rootView, id);
      if (hour5 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.temp5;
      TextView temp5 = ViewBindings.findChildViewById(rootView, id);
      if (temp5 == null) {
        break missingId;
      }

      id = R.id.forecast6;
      LinearLayout forecast6 = ViewBindings.findChildViewById(rootView, id);
      if (forecast6 == null) {
        break missingId;
      }

      id = R.id.hour6;
      TextView hour6 = ViewBindings.findChildViewById(rootView, id);
      if (hour6 == null) {
        break missingId;
      }

      id = R.id.icon6;
      ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      // temp6 is the last check; once it passes, every argument of the constructor call below has
      // a value.
      id = R.id.temp6;
      TextView temp6 = ViewBindings.findChildViewById(rootView, id);
      if (temp6 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 24 children are found, so a wrong root
      // type shows up as ClassCastException here rather than as the missing-id message.
      return new ForecastBinding((LinearLayout) rootView, forecast1, hour1, icon1, temp1, forecast2, hour2, icon2, temp2, forecast3, hour3, icon3, temp3, forecast4, hour4, icon4, temp4, forecast5, hour5, icon5, temp5, forecast6, hour6, icon6, temp6);
    }
    // Reached only through a break. getResourceName gives id in package:type/entry form, and that
    // name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
