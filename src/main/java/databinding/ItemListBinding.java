/*
 * Wraps the item_list layout, whose root is itself the RecyclerView, so the binding exposes one
 * view through two fields. inflate builds the view and hands it to bind, which makes no child
 * lookups and only checks for null and casts the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import galsatia.pgs.com.galsatia.R;
import java.lang.Override;

public final class ItemListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag leaves attaching to the addView call below. If attachToParent is true, parent
    // must not be null or that call fails.
    View root = inflater.inflate(R.layout.item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Root and recyclerView are the same object. A root that is not a RecyclerView fails this cast
    // with ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new ItemListBinding(recyclerView, recyclerView);
  }
}
