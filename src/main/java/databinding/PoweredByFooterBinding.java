/*
 * Binds the powered_by_footer layout, a LinearLayout root with one required button. inflate builds
 * the tree and delegates to bind. bind finds the button by ID and throws a NullPointerException
 * naming it if it is not there.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PoweredByFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button poweredByButton;

  private PoweredByFooterBinding(@NonNull LinearLayout rootView, @NonNull Button poweredByButton) {
    this.rootView = rootView;
    this.poweredByButton = poweredByButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoweredByFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoweredByFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, while attaching waits for the check below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.powered_by_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoweredByFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With only one lookup, a break always leaves id at R.id.poweredByButton.
    missingId: {
      id = R.id.poweredByButton;
      Button poweredByButton = ViewBindings.findChildViewById(rootView, id);
      if (poweredByButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PoweredByFooterBinding((LinearLayout) rootView, poweredByButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
