/*
 * View binding for the poi_icon_item layout: a LinearLayout root with an icon ImageView, a label
 * TextView and a plain View named selected, all required. Both inflate paths end in bind. bind
 * looks the three up in that order and throws with the resource name of the first missing id.
 */
package app.databinding;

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

public final class PoiIconItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Typed as a plain View, so any view class with this id satisfies the binding.
   */
  @NonNull
  public final View selected;

  private PoiIconItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView label, @NonNull View selected) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.selected = selected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller adds the root, and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root itself is returned; attaching happens below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.poi_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiIconItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the current lookup. If only selected is absent, icon and label are found, then the
    // break reports R.id.selected.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.selected;
      View selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      return new PoiIconItemBinding((LinearLayout) rootView, icon, label, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
