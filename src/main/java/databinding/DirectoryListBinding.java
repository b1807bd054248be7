/*
 * Binds the directory list layout: a FrameLayout root, a background image, a nested toolbar
 * binding and a RecyclerView, directoryList. inflate builds the tree and calls bind, which finds
 * each child in turn, wraps the toolbar view in a ToolbarLayoutBinding, and constructs the
 * instance only when all three ids resolved.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class DirectoryListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView directoryListBackground;

  /**
   * A binding object built from the view with id toolbarLayout, not the view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final RecyclerView directoryList;

  private DirectoryListBinding(@NonNull FrameLayout rootView, @NonNull ImageView directoryListBackground, @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull RecyclerView directoryList) {
    this.rootView = rootView;
    this.directoryListBackground = directoryListBackground;
    this.toolbarLayout = toolbarLayout;
    this.directoryList = directoryList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the addView below attaches, and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.directory_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.directoryListBackground;
      ImageView directoryListBackground = ViewBindings.findChildViewById(rootView, id);
      if (directoryListBackground == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Typed as View because it is only handed to ToolbarLayoutBinding.bind; that call runs
      // before directoryList is looked up, so anything it throws comes ahead of a
      // missing-directoryList error.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.directoryList;
      RecyclerView directoryList = ViewBindings.findChildViewById(rootView, id);
      if (directoryList == null) {
        break missingId;
      }

      return new DirectoryListBinding((FrameLayout) rootView, directoryListBackground, binding_toolbarLayout, directoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
