/*
 * Binds the form_name layout: a ScrollView root holding a nested LoginFormHeaderBinding, two
 * EditText fields and two buttons. inflate inflates that layout and calls bind, which resolves the
 * five ids in field order, binds the header view through LoginFormHeaderBinding.bind as soon as it
 * is found, and constructs the instance only when every lookup succeeded. It only holds
 * references; reading input or handling clicks is left to whoever holds the object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DirectoryListViewModel implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding created from the view with id loginFormHeader by LoginFormHeaderBinding.bind,
   * not the view itself.
   */
  @NonNull
  public final LoginFormHeaderBinding loginFormHeader;

  @NonNull
  public final EditText loginFormNameEditText;

  @NonNull
  public final EditText loginFormEmailEditText;

  @NonNull
  public final Button loginFormNameSaveButton;

  @NonNull
  public final Button loginFormNameSkipButton;

  private DirectoryListViewModel(@NonNull ScrollView rootView, @NonNull LoginFormHeaderBinding loginFormHeader, @NonNull EditText loginFormNameEditText, @NonNull EditText loginFormEmailEditText, @NonNull Button loginFormNameSaveButton, @NonNull Button loginFormNameSkipButton) {
    this.rootView = rootView;
    this.loginFormHeader = loginFormHeader;
    this.loginFormNameEditText = loginFormNameEditText;
    this.loginFormEmailEditText = loginFormEmailEditText;
    this.loginFormNameSaveButton = loginFormNameSaveButton;
    this.loginFormNameSkipButton = loginFormNameSkipButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryListViewModel inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryListViewModel inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is form_name; the parent only contributes layout params, and adding to
    // it happens below, requiring a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.form_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast target is ScrollView, so a root of any other class fails only after all five lookups
   * succeed. If the header is found but loginFormEmailEditText is missing, id still holds that
   * EditText's id at the break and the message names it; the save and skip buttons are then never
   * looked up.
   */
  @NonNull
  public static DirectoryListViewModel bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.loginFormHeader;
      View loginFormHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginFormHeader == null) {
        break missingId;
      }
      LoginFormHeaderBinding binding_loginFormHeader = LoginFormHeaderBinding.bind(loginFormHeader);

      id = R.id.loginFormNameEditText;
      EditText loginFormNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginFormNameEditText == null) {
        break missingId;
      }

      id = R.id.loginFormEmailEditText;
      EditText loginFormEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginFormEmailEditText == null) {
        break missingId;
      }

      id = R.id.loginFormNameSaveButton;
      Button loginFormNameSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (loginFormNameSaveButton == null) {
        break missingId;
      }

      id = R.id.loginFormNameSkipButton;
      Button loginFormNameSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (loginFormNameSkipButton == null) {
        break missingId;
      }

      return new DirectoryListViewModel((ScrollView) rootView, binding_loginFormHeader, loginFormNameEditText, loginFormEmailEditText, loginFormNameSaveButton, loginFormNameSkipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
