/*
 * Binds the bottom menu layout, which is inflated into a caller's container. inflate adds the
 * layout to the parent and then binds the parent itself rather than a new root, so getRoot returns
 * that container. bind finds the list, margin view, gradient view and arrow image below the root,
 * and throws if any of them is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class BottomMenuBinding implements ViewBinding {
  /**
   * Typed as plain View, since the root is whatever container the layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View bottomMenuMargin;

  @NonNull
  public final View bottomMenuGradient;

  @NonNull
  public final ImageView bottomMenuArrow;

  private BottomMenuBinding(@NonNull View rootView, @NonNull RecyclerView list, @NonNull View bottomMenuMargin, @NonNull View bottomMenuGradient, @NonNull ImageView bottomMenuArrow) {
    this.rootView = rootView;
    this.list = list;
    this.bottomMenuMargin = bottomMenuMargin;
    this.bottomMenuGradient = bottomMenuGradient;
    this.bottomMenuArrow = bottomMenuArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is required because the layout is attached to it and it becomes the root, so null
    // is rejected with a NullPointerException naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent, so no separate addView is
    // needed.
    inflater.inflate(R.layout.bottom_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.bottomMenuMargin;
      View bottomMenuMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuMargin == null) {
        break missingId;
      }

      id = R.id.bottomMenuGradient;
      View bottomMenuGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuGradient == null) {
        break missingId;
      }

      id = R.id.bottomMenuArrow;
      ImageView bottomMenuArrow = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuArrow == null) {
        break missingId;
      }

      // No cast here: the root keeps its View type, so any container can be bound.
      return new BottomMenuBinding(rootView, list, bottomMenuMargin, bottomMenuGradient, bottomMenuArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
