/*
 * Binds the main_itinerary_header layout, which is a single LinearLayout exposed both as root and
 * as headerContent. bind only checks for null and casts. MainBinding reaches it through its
 * included itineraryHeader view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import galsatia.pgs.com.galsatia.R;
import java.lang.Override;

public final class MainItineraryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerContent;

  private MainItineraryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerContent) {
    this.rootView = rootView;
    this.headerContent = headerContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainItineraryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainItineraryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false means the inflater only reads layout parameters from parent. Attaching is done
    // by addView, which requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_itinerary_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainItineraryHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // One object fills both fields; a root that is not a LinearLayout fails here with
    // ClassCastException.
    LinearLayout headerContent = (LinearLayout) rootView;
    return new MainItineraryHeaderBinding(headerContent, headerContent);
  }
}
