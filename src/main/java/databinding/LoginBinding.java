/*
 * Binds the login layout, whose DrawerLayout root contains a background ImageView and two included
 * sub-layouts that get their own bindings. bind looks up each child by id. For the drawer content
 * and toolbar it passes the found view to LoginDrawerContentBinding.bind and
 * ToolbarLayoutBinding.bind, so the nested holders are ready before this one is built. Any missing
 * view, here or inside a nested layout, ends binding with a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Nested binding for the drawer panel; its delete, logout and list views are reached through
   * this object, not directly on LoginBinding.
   */
  @NonNull
  public final LoginDrawerContentBinding drawerContent;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private LoginBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView backgroundImage,
      @NonNull LoginDrawerContentBinding drawerContent,
      @NonNull DrawerLayout drawerLayout,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.drawerContent = drawerContent;
    this.drawerLayout = drawerLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, since false is passed; attaching is done by addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.drawerContent;
      View drawerContent = ViewBindings.findChildViewById(rootView, id);
      if (drawerContent == null) {
        break missingId;
      }
      // This nested bind runs before toolbarLayout is looked up. A view missing inside the drawer
      // content is therefore reported, by that binding's own exception, ahead of a missing
      // toolbar.
      LoginDrawerContentBinding binding_drawerContent = LoginDrawerContentBinding.bind(drawerContent);

      // drawerLayout is the root itself, not a child lookup, so it is the same object getRoot()
      // returns. A root of another type fails this cast.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new LoginBinding((DrawerLayout) rootView,
          backgroundImage,
          binding_drawerContent,
          drawerLayout,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
