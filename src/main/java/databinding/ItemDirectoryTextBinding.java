/*
 * Inflates or wraps the item_directory_text layout and exposes its FrameLayout root and its
 * description TextView as fields. Both inflate overloads lead into bind, which looks the text view
 * up by id beneath the root. It then either builds the holder or throws an exception naming the id
 * that was not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemDirectoryTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView directoryItemTextDescription;

  private ItemDirectoryTextBinding(@NonNull FrameLayout rootView,
      @NonNull TextView directoryItemTextDescription) {
    this.rootView = rootView;
    this.directoryItemTextDescription = directoryItemTextDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectoryTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectoryTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation always passes false, so the parent only supplies layout parameters. Attaching is
    // done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_directory_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectoryTextBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. At that point id
    // still holds the view that was not found, so the message can name it.
    missingId: {
      id = R.id.directoryItemTextDescription;
      TextView directoryItemTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemTextDescription == null) {
        break missingId;
      }

      return new ItemDirectoryTextBinding((FrameLayout) rootView, directoryItemTextDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
