/*
 * Binds one directory list row: a LinearLayout with a title text and an arrow image. inflate
 * builds the row from R.layout.item_directory_list_item. bind resolves the arrow first and then
 * the title, throwing a NullPointerException that names whichever view is missing first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ItemDirectoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView directoryItemHasChildrenArrow;

  @NonNull
  public final TextView directoryItemTitle;

  /**
   * Private; every instance comes from bind, which only calls it with both children found.
   */
  private ItemDirectoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView directoryItemHasChildrenArrow,
      @NonNull TextView directoryItemTitle) {
    this.rootView = rootView;
    this.directoryItemHasChildrenArrow = directoryItemHasChildrenArrow;
    this.directoryItemTitle = directoryItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectoryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives layout params without attaching. With attachToParent true, the row is added
    // by addView, and the parent must not be null.
    View root = inflater.inflate(R.layout.item_directory_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectoryListItemBinding bind(@NonNull View rootView) {
    int id;
    // Because the arrow is checked first, a row missing both views reports
    // directoryItemHasChildrenArrow, not the title.
    missingId: {
      id = R.id.directoryItemHasChildrenArrow;
      ImageView directoryItemHasChildrenArrow = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemHasChildrenArrow == null) {
        break missingId;
      }

      id = R.id.directoryItemTitle;
      TextView directoryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemTitle == null) {
        break missingId;
      }

      // Construction happens only once both lookups succeed. The LinearLayout cast then checks the
      // root type and throws ClassCastException for any other.
      return new ItemDirectoryListItemBinding((LinearLayout) rootView,
          directoryItemHasChildrenArrow,
          directoryItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
