/*
 * Binds the poi list layout: a FrameLayout root with a background image, a nested toolbar binding,
 * a RecyclerView for the list and a BottomMenu view. Inflation goes through bind, which resolves
 * the four children in order. It then builds a holder of final references, or throws naming the
 * first child it cannot find.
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

public final class ActivityPoiListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final RecyclerView poiList;

  /**
   * Found directly as a BottomMenu, so the child with R.id.bottomMenu must be that view type for
   * the assignment from findChildViewById to succeed.
   */
  @NonNull
  public final BottomMenu bottomMenu;

  private ActivityPoiListBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage, @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull RecyclerView poiList, @NonNull BottomMenu bottomMenu) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.toolbarLayout = toolbarLayout;
    this.poiList = poiList;
    this.bottomMenu = bottomMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPoiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; addView below attaches the root only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_poi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoiListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The checks run in the order backgroundImage, toolbarLayout, poiList, bottomMenu. If poiList
    // were missing, id would hold R.id.poiList at the break, and the bottom menu would never be
    // searched.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.poiList;
      RecyclerView poiList = ViewBindings.findChildViewById(rootView, id);
      if (poiList == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      // Every required child was found; the root is cast to FrameLayout, which fails for any other
      // root type.
      return new ActivityPoiListBinding((FrameLayout) rootView, backgroundImage, binding_toolbarLayout, poiList, bottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
