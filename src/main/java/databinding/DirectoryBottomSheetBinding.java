/*
 * Binds the directory bottom-sheet layout: a CoordinatorLayout root containing a background
 * ImageView, a LinearLayout bottomSheet, a RecyclerView textList and a BottomMenu,
 * directoryButtons. inflate produces the tree and delegates to bind, which looks up the four ids
 * in field order and constructs the instance only when all exist. Callers then work through the
 * public final fields; the root is reachable only via getRoot, already typed as CoordinatorLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DirectoryBottomSheetBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the supplied root to that class; any other root
   * type throws ClassCastException at the cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView directoryItemBackground;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RecyclerView textList;

  @NonNull
  public final BottomMenu directoryButtons;

  private DirectoryBottomSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView directoryItemBackground, @NonNull LinearLayout bottomSheet, @NonNull RecyclerView textList, @NonNull BottomMenu directoryButtons) {
    this.rootView = rootView;
    this.directoryItemBackground = directoryItemBackground;
    this.bottomSheet = bottomSheet;
    this.textList = textList;
    this.directoryButtons = directoryButtons;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.directory_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups stop at the first null: if textList is absent, directoryButtons is never
   * searched for and the message names textList. A view found under one of these ids but of
   * another class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static DirectoryBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.directoryItemBackground;
      ImageView directoryItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemBackground == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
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

      return new DirectoryBottomSheetBinding((CoordinatorLayout) rootView, directoryItemBackground, bottomSheet, textList, directoryButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
