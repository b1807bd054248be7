/*
 * Binds the passcode layout: a FrameLayout root containing a background image, a header, an inner
 * LinearLayout, a passcode field, and skip and submit buttons. Either inflate creates the tree and
 * passes it to bind. bind looks up all six children by ID and builds the binding only if every one
 * is present; otherwise it throws a NullPointerException naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PasscodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loginPasscodeBackground;

  @NonNull
  public final EditText loginPasscodeEditText;

  @NonNull
  public final TextView loginPasscodeHeader;

  @NonNull
  public final LinearLayout loginPasscodeRootLayout;

  @NonNull
  public final Button loginPasscodeSkipButton;

  @NonNull
  public final Button loginPasscodeSubmitButton;

  private PasscodeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView loginPasscodeBackground,
      @NonNull EditText loginPasscodeEditText,
      @NonNull TextView loginPasscodeHeader,
      @NonNull LinearLayout loginPasscodeRootLayout,
      @NonNull Button loginPasscodeSkipButton,
      @NonNull Button loginPasscodeSubmitButton) {
    this.rootView = rootView;
    this.loginPasscodeBackground = loginPasscodeBackground;
    this.loginPasscodeEditText = loginPasscodeEditText;
    this.loginPasscodeHeader = loginPasscodeHeader;
    this.loginPasscodeRootLayout = loginPasscodeRootLayout;
    this.loginPasscodeSkipButton = loginPasscodeSkipButton;
    this.loginPasscodeSubmitButton = loginPasscodeSubmitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasscodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout parameters here. When attachToParent is true, the view is
    // added below and parent must not be null.
    View root = inflater.inflate(R.layout.passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasscodeBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before every lookup, leaving this block by break keeps the ID of
    // the child that was not found for the error message.
    missingId: {
      // The lookups follow field order and stop at the first failure. A layout lacking both the
      // header and the skip button reports only the header.
      id = R.id.loginPasscodeBackground;
      ImageView loginPasscodeBackground = ViewBindings.findChildViewById(rootView, id);
      if (loginPasscodeBackground == null) {
        break missingId;
      }

      id = R.id.loginPasscodeEditText;
      EditText loginPasscodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasscodeEditText == null) {
        break missingId;
      }

      id = R.id.loginPasscodeHeader;
      TextView loginPasscodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginPasscodeHeader == null) {
        break missingId;
      }

      id = R.id.loginPasscodeRootLayout;
      LinearLayout loginPasscodeRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasscodeRootLayout == null) {
        break missingId;
      }

      id = R.id.loginPasscodeSkipButton;
      Button loginPasscodeSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (loginPasscodeSkipButton == null) {
        break missingId;
      }

      id = R.id.loginPasscodeSubmitButton;
      Button loginPasscodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (loginPasscodeSubmitButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, and loginPasscodeRootLayout is a separate child, not the
      // root.
      return new PasscodeBinding((FrameLayout) rootView,
          loginPasscodeBackground,
          loginPasscodeEditText,
          loginPasscodeHeader,
          loginPasscodeRootLayout,
          loginPasscodeSkipButton,
          loginPasscodeSubmitButton);
    }
    // For example, a missing skip button yields a message ending in id/loginPasscodeSkipButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
