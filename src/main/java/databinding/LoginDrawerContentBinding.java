/*
 * Binds the login_drawer_content layout, a LinearLayout holding two TextViews and a ListView. It
 * is used on its own via inflate, and by LoginBinding, which calls bind on its included drawer
 * view. bind resolves deleteAccount, logout and navList in that order and throws for the first one
 * not found under the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LoginDrawerContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextView logout;

  @NonNull
  public final ListView navList;

  private LoginDrawerContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteAccount,
      @NonNull TextView logout,
      @NonNull ListView navList) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.logout = logout;
    this.navList = navList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDrawerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDrawerContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false means the inflater only reads layout parameters from parent. Attaching is left
    // to addView, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.login_drawer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDrawerContentBinding bind(@NonNull View rootView) {
    int id;
    // All three lookups share the single error path after this labeled block. Because id is
    // reassigned before each lookup, a missing navList with deleteAccount and logout present
    // yields a message naming navList.
    missingId: {
      id = R.id.deleteAccount;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.navList;
      ListView navList = ViewBindings.findChildViewById(rootView, id);
      if (navList == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout shows up as
      // ClassCastException only when all three children exist.
      return new LoginDrawerContentBinding((LinearLayout) rootView, deleteAccount, logout, navList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
