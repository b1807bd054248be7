/*
 * Binds the last_update layout, a FrameLayout holding two LastUpdateView children: lastUpdateView
 * and weatherLastUpdateView. inflate creates the tree and passes its root to bind, which finds
 * both children by id in that order. The first missing one stops binding with a
 * NullPointerException whose message carries that id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LastUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LastUpdateView lastUpdateView;

  @NonNull
  public final LastUpdateView weatherLastUpdateView;

  private LastUpdateBinding(@NonNull FrameLayout rootView,
      @NonNull LastUpdateView lastUpdateView,
      @NonNull LastUpdateView weatherLastUpdateView) {
    this.rootView = rootView;
    this.lastUpdateView = lastUpdateView;
    this.weatherLastUpdateView = weatherLastUpdateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent forced to false so that only layout parameters come from
    // parent. Attaching happens afterwards by addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.last_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastUpdateBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a lookup returns null and breaks out, id holds
    // exactly the view that was missing.
    missingId: {
      id = R.id.lastUpdateView;
      LastUpdateView lastUpdateView = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateView == null) {
        break missingId;
      }

      id = R.id.weatherLastUpdateView;
      LastUpdateView weatherLastUpdateView = ViewBindings.findChildViewById(rootView, id);
      if (weatherLastUpdateView == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root of the wrong type therefore
      // surfaces as ClassCastException, not as a missing-view error.
      return new LastUpdateBinding((FrameLayout) rootView, lastUpdateView, weatherLastUpdateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
