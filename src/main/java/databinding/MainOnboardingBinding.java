/*
 * Binds the main_onboarding layout, a FrameLayout root that doubles as onboardingContainer and
 * holds one Button. bind finds onboardingButton by id and reuses the root for the container field.
 * It throws with the button's resource name when the button is absent, and MainBinding calls it on
 * its included onboarding view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MainOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button onboardingButton;

  @NonNull
  public final FrameLayout onboardingContainer;

  private MainOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull Button onboardingButton,
      @NonNull FrameLayout onboardingContainer) {
    this.rootView = rootView;
    this.onboardingButton = onboardingButton;
    this.onboardingContainer = onboardingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation passes false, so only layout parameters come from parent. Attaching is done by
    // addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.main_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is the only child looked up, so a break from this block always means
      // onboardingButton is missing.
      id = R.id.onboardingButton;
      Button onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      // onboardingContainer and the root are the same object; a root that is not a FrameLayout
      // fails this cast after the button was found.
      FrameLayout onboardingContainer = (FrameLayout) rootView;

      return new MainOnboardingBinding((FrameLayout) rootView,
          onboardingButton,
          onboardingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
