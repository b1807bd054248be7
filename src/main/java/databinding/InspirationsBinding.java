/*
 * Binds the inspirations screen, whose root is a DrawerLayout holding an included main content
 * layout, a GalleryView and an included menu layout. bind resolves content, gallery and menu in
 * that order, wraps each included view in its own binding, and exposes the root a second time as
 * navDrawer. A missing id looked up here raises a NullPointerException naming the first absent
 * one, and exceptions from the nested binds pass straight through.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.components.GalleryView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class InspirationsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final InspirationsContentMainBinding contentMain;

  @NonNull
  public final GalleryView gallery;

  @NonNull
  public final InspirationsMenuBinding menuLayout;

  /**
   * The same object that getRoot returns; there is no separate lookup for it.
   */
  @NonNull
  public final DrawerLayout navDrawer;

  private InspirationsBinding(@NonNull DrawerLayout rootView,
      @NonNull InspirationsContentMainBinding contentMain,
      @NonNull GalleryView gallery,
      @NonNull InspirationsMenuBinding menuLayout,
      @NonNull DrawerLayout navDrawer) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.gallery = gallery;
    this.menuLayout = menuLayout;
    this.navDrawer = navDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspirationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspirationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false during inflation. addView below attaches on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.inspirations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspirationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentMain;
      View contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }
      // contentMain is bound before gallery is looked up. So any exception from
      // InspirationsContentMainBinding.bind surfaces here, even when gallery or menuLayout are
      // also missing.
      InspirationsContentMainBinding binding_contentMain = InspirationsContentMainBinding.bind(contentMain);

      id = R.id.gallery;
      GalleryView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      View menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }
      InspirationsMenuBinding binding_menuLayout = InspirationsMenuBinding.bind(menuLayout);

      // The root is cast rather than looked up. A root that is not a DrawerLayout throws
      // ClassCastException here, after all children have resolved.
      DrawerLayout navDrawer = (DrawerLayout) rootView;

      return new InspirationsBinding((DrawerLayout) rootView,
          binding_contentMain,
          gallery,
          binding_menuLayout,
          navDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
