/*
 * Binds the main_logo layout, which is a single ImageView used both as the root and as
 * logoImageView. bind does no lookups, only a null check and a cast, and MainBinding calls it on
 * its included logoLayout view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import galsatia.pgs.com.galsatia.R;
import java.lang.Override;

public final class MainLogoBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView logoImageView;

  private MainLogoBinding(@NonNull ImageView rootView, @NonNull ImageView logoImageView) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so addView below does it, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.main_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLogoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Root and logoImageView are the same view; any root that is not an ImageView fails this cast.
    ImageView logoImageView = (ImageView) rootView;
    return new MainLogoBinding(logoImageView, logoImageView);
  }
}
