/*
 * Binds a LinearLayout row that holds a day text, an icon and a temperature text, and keeps typed
 * references to the three children. bind resolves them in the order day, icon, temperature and
 * stops at the first one that is missing. inflate is a thin wrapper that inflates R.layout.group
 * and calls bind on the result.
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

public final class GroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayGroup;

  @NonNull
  public final ImageView iconGroup;

  @NonNull
  public final TextView tempGroup;

  private GroupBinding(@NonNull LinearLayout rootView, @NonNull TextView dayGroup, @NonNull ImageView iconGroup, @NonNull TextView tempGroup) {
    this.rootView = rootView;
    this.dayGroup = dayGroup;
    this.iconGroup = iconGroup;
    this.tempGroup = tempGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets the root take layout params from the parent.
    // Attaching is then done by hand, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup so that after a break it names the view that failed.
    // For example, a missing tempGroup gives a message with the tempGroup resource name even
    // though the first two views were found.
    missingId: {
      id = R.id.dayGroup;
      TextView dayGroup = ViewBindings.findChildViewById(rootView, id);
      if (dayGroup == null) {
        break missingId;
      }

      id = R.id.iconGroup;
      ImageView iconGroup = ViewBindings.findChildViewById(rootView, id);
      if (iconGroup == null) {
        break missingId;
      }

      id = R.id.tempGroup;
      TextView tempGroup = ViewBindings.findChildViewById(rootView, id);
      if (tempGroup == null) {
        break missingId;
      }

      return new GroupBinding((LinearLayout) rootView, dayGroup, iconGroup, tempGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
