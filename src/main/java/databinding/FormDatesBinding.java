/*
 * Gives typed access to the form_dates layout, a ScrollView holding a header, a TextView and
 * DatePicker for the start, another pair for the end, and confirm and skip buttons. inflate builds
 * the tree and passes it to bind. bind finds each child by id and wraps the header in its own
 * LoginFormHeaderBinding. It builds the binding only once all seven children are found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FormDatesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This is a nested binding rather than a view. It is built by LoginFormHeaderBinding.bind from
   * the view found under R.id.loginFormDatesHeader.
   */
  @NonNull
  public final LoginFormHeaderBinding loginFormDatesHeader;

  @NonNull
  public final TextView loginFormDatesStartText;

  @NonNull
  public final DatePicker loginFormDatesStartPicker;

  @NonNull
  public final TextView loginFormDatesEndText;

  @NonNull
  public final DatePicker loginFormDatesEndPicker;

  @NonNull
  public final Button loginFormDatesConfirm;

  @NonNull
  public final Button loginFormDatesSkip;

  /**
   * Called only from bind. The two TextView parameters and the two DatePicker parameters share
   * types in pairs, so their order must match the call in bind.
   */
  private FormDatesBinding(@NonNull ScrollView rootView, @NonNull LoginFormHeaderBinding loginFormDatesHeader, @NonNull TextView loginFormDatesStartText, @NonNull DatePicker loginFormDatesStartPicker, @NonNull TextView loginFormDatesEndText, @NonNull DatePicker loginFormDatesEndPicker, @NonNull Button loginFormDatesConfirm, @NonNull Button loginFormDatesSkip) {
    this.rootView = rootView;
    this.loginFormDatesHeader = loginFormDatesHeader;
    this.loginFormDatesStartText = loginFormDatesStartText;
    this.loginFormDatesStartPicker = loginFormDatesStartPicker;
    this.loginFormDatesEndText = loginFormDatesEndText;
    this.loginFormDatesEndPicker = loginFormDatesEndPicker;
    this.loginFormDatesConfirm = loginFormDatesConfirm;
    this.loginFormDatesSkip = loginFormDatesSkip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView, not by the inflater, and only when attachToParent is true.
    // Passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.form_dates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDatesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup, so a break leaves the missing view's id for the message
    // below. The header is checked first, so a layout lacking both the header and skip reports the
    // header.
    missingId: {
      id = R.id.loginFormDatesHeader;
      View loginFormDatesHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesHeader == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything the nested bind throws reaches the
      // caller even if later views are also missing.
      LoginFormHeaderBinding binding_loginFormDatesHeader = LoginFormHeaderBinding.bind(loginFormDatesHeader);

      id = R.id.loginFormDatesStartText;
      TextView loginFormDatesStartText = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesStartText == null) {
        break missingId;
      }

      id = R.id.loginFormDatesStartPicker;
      DatePicker loginFormDatesStartPicker = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesStartPicker == null) {
        break missingId;
      }

      id = R.id.loginFormDatesEndText;
      TextView loginFormDatesEndText = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesEndText == null) {
        break missingId;
      }

      id = R.id.loginFormDatesEndPicker;
      DatePicker loginFormDatesEndPicker = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesEndPicker == null) {
        break missingId;
      }

      id = R.id.loginFormDatesConfirm;
      Button loginFormDatesConfirm = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesConfirm == null) {
        break missingId;
      }

      id = R.id.loginFormDatesSkip;
      Button loginFormDatesSkip = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesSkip == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all seven children
      // have been found.
      return new FormDatesBinding((ScrollView) rootView, binding_loginFormDatesHeader, loginFormDatesStartText, loginFormDatesStartPicker, loginFormDatesEndText, loginFormDatesEndPicker, loginFormDatesConfirm, loginFormDatesSkip);
    }
    // getResourceName yields the package:type/entry name of the failing id, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
