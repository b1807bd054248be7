/*
 * Binds the toolbar_layout layout, whose root is itself an appcompat Toolbar holding navigation,
 * title, share and menu views. bind looks up the five children in a fixed order and stops at the
 * first missing one. It then casts the root once, for both the private root and the public toolbar
 * field. WeatherBinding and WeatherItemBinding call this bind on an included view, so a missing
 * child here also fails their binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Holds the same object as rootView, exposed as a field so callers can reach the Toolbar without
   * getRoot.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView navButton;

  @NonNull
  public final ImageView navToggle;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView menuButton;

  private ToolbarLayoutBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar, @NonNull ImageView navButton, @NonNull ImageView navToggle, @NonNull TextView navTitle, @NonNull ImageView shareButton, @NonNull ImageView menuButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.navButton = navButton;
    this.navToggle = navToggle;
    this.navTitle = navTitle;
    this.shareButton = shareButton;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attachToParent handling matches the other bindings: inflate detached, then add to parent
    // only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookup order decides which id the exception names when several are absent: navButton
      // first, menuButton last.
      id = R.id.navButton;
      ImageView navButton = ViewBindings.findChildViewById(rootView, id);
      if (navButton == null) {
        break missingId;
      }

      id = R.id.navToggle;
      ImageView navToggle = ViewBindings.findChildViewById(rootView, id);
      if (navToggle == null) {
        break missingId;
      }

      id = R.id.navTitle;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The toolbar is not found by id; it is the root itself, so a root that is not a Toolbar
      // throws ClassCastException here.
      Toolbar toolbar = (Toolbar) rootView;
      return new ToolbarLayoutBinding((Toolbar) rootView, toolbar, navButton, navToggle, navTitle, shareButton, menuButton);
    }
    // Reached only through a break, so id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
