/*
 * Binds the main_passcode layout, giving typed access to a passcode text field and its submit
 * button. Either inflate builds the view tree and passes it to bind. bind looks up each required
 * child by ID and builds the binding, or throws a NullPointerException naming the first child it
 * could not find. The root LinearLayout is also exposed as viewContainer.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MainPasscodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText mainPasscodeEditText;

  @NonNull
  public final Button mainPasscodeSubmitButton;

  @NonNull
  public final LinearLayout viewContainer;

  private MainPasscodeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText mainPasscodeEditText,
      @NonNull Button mainPasscodeSubmitButton,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.mainPasscodeEditText = mainPasscodeEditText;
    this.mainPasscodeSubmitButton = mainPasscodeSubmitButton;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPasscodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from parent
    // without adding the view to it. Attaching happens separately below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.main_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPasscodeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up when a check fails, so breaking out leaves it naming
    // the first absent child. For example, a missing submit button leaves id at
    // R.id.mainPasscodeSubmitButton.
    missingId: {
      id = R.id.mainPasscodeEditText;
      EditText mainPasscodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (mainPasscodeEditText == null) {
        break missingId;
      }

      id = R.id.mainPasscodeSubmitButton;
      Button mainPasscodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (mainPasscodeSubmitButton == null) {
        break missingId;
      }

      // The root fills viewContainer, so getRoot() and viewContainer return the same object. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout viewContainer = (LinearLayout) rootView;

      return new MainPasscodeBinding((LinearLayout) rootView,
          mainPasscodeEditText,
          mainPasscodeSubmitButton,
          viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
