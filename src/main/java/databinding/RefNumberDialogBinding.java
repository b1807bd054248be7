/*
 * Gives typed access to the ref_number_dialog layout: a FrameLayout root holding one EditText for
 * the reference number. Either inflate overload creates the layout and passes its root to bind,
 * which finds the child by id and returns an immutable holder. bind also accepts a view that was
 * inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class RefNumberDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText refNumberInput;

  private RefNumberDialogBinding(@NonNull FrameLayout rootView, @NonNull EditText refNumberInput) {
    this.rootView = rootView;
    this.refNumberInput = refNumberInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefNumberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefNumberDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params, while adding the
    // view stays a separate step. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.ref_number_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefNumberDialogBinding bind(@NonNull View rootView) {
    int id;
    // If the child is missing, the code breaks out of this labeled block to the error path, and id
    // still names the view that was not found.
    missingId: {
      id = R.id.refNumberInput;
      EditText refNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (refNumberInput == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new RefNumberDialogBinding((FrameLayout) rootView, refNumberInput);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
