/*
 * Binds the directory fragment layout: a FrameLayout root with a background ImageView, a
 * RecyclerView textList and a BottomMenu, directoryButtons. Both inflate overloads inflate the
 * layout and pass the root to bind; bind resolves the three children in field order and throws if
 * any is missing, so a constructed instance never has a null field.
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
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DirectoryFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView directoryItemBackground;

  @NonNull
  public final RecyclerView textList;

  @NonNull
  public final BottomMenu directoryButtons;

  private DirectoryFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView directoryItemBackground, @NonNull RecyclerView textList, @NonNull BottomMenu directoryButtons) {
    this.rootView = rootView;
    this.directoryItemBackground = directoryItemBackground;
    this.textList = textList;
    this.directoryButtons = directoryButtons;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching takes its layout params; attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.directory_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is overwritten before each lookup, so at the break it holds the id that failed: with
   * directoryItemBackground and textList present but directoryButtons missing, the message names
   * directoryButtons. A view of another class under the directoryButtons id fails at the
   * assignment with ClassCastException, never reaching the break.
   */
  @NonNull
  public static DirectoryFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.directoryItemBackground;
      ImageView directoryItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemBackground == null) {
        break missingId;
      }

      id = R.id.textList;
      RecyclerView textList = ViewBindings.findChildViewById(rootView, id);
      if (textList == null) {
        break missingId;
      }

      id = R.id.directoryButtons;
      BottomMenu directoryButtons = ViewBindings.findChildViewById(rootView, id);
      if (directoryButtons == null) {
        break missingId;
      }

      return new DirectoryFragmentBinding((FrameLayout) rootView, directoryItemBackground, textList, directoryButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
