/*
 * Binds the directory search layout: a FrameLayout root with a background ImageView, an EditText
 * directorySearchInput, an ImageView directorySearchClose and a RecyclerView
 * directorySearchResults. Both inflate overloads inflate the layout and delegate to bind, which
 * checks the four ids in field order and builds the instance only if all are present. Listening to
 * text changes, click handling and setting an adapter are left to the holder of this object; none
 * of it happens here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class DirectorySearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView directorySearchBackground;

  @NonNull
  public final EditText directorySearchInput;

  @NonNull
  public final ImageView directorySearchClose;

  @NonNull
  public final RecyclerView directorySearchResults;

  private DirectorySearchBinding(@NonNull FrameLayout rootView, @NonNull ImageView directorySearchBackground, @NonNull EditText directorySearchInput, @NonNull ImageView directorySearchClose, @NonNull RecyclerView directorySearchResults) {
    this.rootView = rootView;
    this.directorySearchBackground = directorySearchBackground;
    this.directorySearchInput = directorySearchInput;
    this.directorySearchClose = directorySearchClose;
    this.directorySearchResults = directorySearchResults;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attaching is done by the addView below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.directory_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first missing id is reported: a layout lacking both directorySearchClose and
   * directorySearchResults throws naming directorySearchClose, because the break leaves id at that
   * value before the results lookup runs. Each found view is cast to its declared type on
   * assignment, so an id reused on a view of another class throws ClassCastException instead.
   */
  @NonNull
  public static DirectorySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.directorySearchBackground;
      ImageView directorySearchBackground = ViewBindings.findChildViewById(rootView, id);
      if (directorySearchBackground == null) {
        break missingId;
      }

      id = R.id.directorySearchInput;
      EditText directorySearchInput = ViewBindings.findChildViewById(rootView, id);
      if (directorySearchInput == null) {
        break missingId;
      }

      id = R.id.directorySearchClose;
      ImageView directorySearchClose = ViewBindings.findChildViewById(rootView, id);
      if (directorySearchClose == null) {
        break missingId;
      }

      id = R.id.directorySearchResults;
      RecyclerView directorySearchResults = ViewBindings.findChildViewById(rootView, id);
      if (directorySearchResults == null) {
        break missingId;
      }

      return new DirectorySearchBinding((FrameLayout) rootView, directorySearchBackground, directorySearchInput, directorySearchClose, directorySearchResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
