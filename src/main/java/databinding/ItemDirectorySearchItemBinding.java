/*
 * Binds one directory search result row: a LinearLayout holding a body text and a title text. bind
 * resolves the body before the title and returns the wrapper only when both exist. Otherwise it
 * throws a NullPointerException with the first missing resource name. inflate inflates
 * R.layout.item_directory_search_item and feeds the result to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ItemDirectorySearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView directorySearchItemBody;

  @NonNull
  public final TextView directorySearchItemTitle;

  /**
   * Both children are TextViews, so the compiler cannot catch swapped arguments. bind passes body
   * first and title second to match this signature.
   */
  private ItemDirectorySearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView directorySearchItemBody,
      @NonNull TextView directorySearchItemTitle) {
    this.rootView = rootView;
    this.directorySearchItemBody = directorySearchItemBody;
    this.directorySearchItemTitle = directorySearchItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectorySearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectorySearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false at inflation. addView attaches afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_directory_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectorySearchItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The body is checked first, so a row missing both texts reports directorySearchItemBody.
      id = R.id.directorySearchItemBody;
      TextView directorySearchItemBody = ViewBindings.findChildViewById(rootView, id);
      if (directorySearchItemBody == null) {
        break missingId;
      }

      id = R.id.directorySearchItemTitle;
      TextView directorySearchItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (directorySearchItemTitle == null) {
        break missingId;
      }

      return new ItemDirectorySearchItemBinding((LinearLayout) rootView,
          directorySearchItemBody,
          directorySearchItemTitle);
    }
    // Reached only through the break; id then holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
