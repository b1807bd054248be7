/*
 * Binds the main_navigation_drawer layout, a material NavigationView holding a ListView and a
 * logout TextView. bind finds drawerList and then logout by id under the root, reuses the root as
 * navigationView, and throws naming the first child that is missing. MainBinding calls bind on its
 * included navigationDrawer view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.navigation.NavigationView;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MainNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  @NonNull
  public final ListView drawerList;

  @NonNull
  public final TextView logout;

  @NonNull
  public final NavigationView navigationView;

  private MainNavigationDrawerBinding(@NonNull NavigationView rootView,
      @NonNull ListView drawerList,
      @NonNull TextView logout,
      @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.drawerList = drawerList;
    this.logout = logout;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false stops the inflater from attaching; addView below attaches instead and fails if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.main_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // drawerList is looked up before logout, so if both are absent the error names drawerList.
      id = R.id.drawerList;
      ListView drawerList = ViewBindings.findChildViewById(rootView, id);
      if (drawerList == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // navigationView is the root itself, not a child lookup, and the cast fails if the root is
      // not a NavigationView.
      NavigationView navigationView = (NavigationView) rootView;

      return new MainNavigationDrawerBinding((NavigationView) rootView,
          drawerList,
          logout,
          navigationView);
    }
    // getResourceName maps the stored id to its resource name so the exception text identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
