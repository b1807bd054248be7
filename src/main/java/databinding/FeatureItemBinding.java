/*
 * Binds the feature_item layout, whose root is also the only bound view: an ImageView returned by
 * getRoot and also exposed as ivFeature.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FeatureItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Holds the same ImageView object as rootView, so setting an image through this field changes
   * the root view.
   */
  @NonNull
  public final ImageView ivFeature;

  private FeatureItemBinding(@NonNull ImageView rootView, @NonNull ImageView ivFeature) {
    this.rootView = rootView;
    this.ivFeature = ivFeature;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied with addView rather than by the inflater. When it is true, a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.feature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is done; the root is cast directly, so a layout whose root is not an
    // ImageView throws ClassCastException here.
    ImageView ivFeature = (ImageView) rootView;
    return new FeatureItemBinding((ImageView) rootView, ivFeature);
  }
}
