/*
 * Holds the root of the divider_item layout, which binds no child views. Both inflate overloads
 * build the view tree and pass it to bind, the only place an instance is created.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DividerItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DividerItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The root is added with addView only when
    // attachToParent is true, and passing true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.divider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerItemBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException whose message is rootView, so no
    // binding can exist whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DividerItemBinding(rootView);
  }
}
