/*
 * Wraps the spacer layout, which has no child views with ids, so the binding holds only its root
 * view. inflate creates the layout, adds it to parent when asked, and hands the root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import galsatia.pgs.com.galsatia.R;
import java.lang.Override;

public final class SpacerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SpacerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpacerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacerBinding bind(@NonNull View rootView) {
    // With no child lookups that would reject a null root, this check is the only place a null
    // argument is caught, and the message names it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SpacerBinding(rootView);
  }
}
