/*
 * Binds the main content of the inspirations screen: a LinearLayout root with a contact button, a
 * CenteringRecyclerView name bar from the app's inspirations feature, and an included toolbar held
 * as a nested ToolbarLayoutBinding. bind resolves them in that order and throws a
 * NullPointerException naming the first missing id. InspirationsBinding.bind calls bind on the
 * view it finds under R.id.contentMain, so failures here surface through that call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import galsatia.pgs.com.galsatia.features.inspirations.namesbar.CenteringRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class InspirationsContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button contactButton;

  /**
   * Typed as the app's CenteringRecyclerView, so a view of another class under this id fails with
   * ClassCastException at the lookup in bind.
   */
  @NonNull
  public final CenteringRecyclerView nameBar;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private InspirationsContentMainBinding(@NonNull LinearLayout rootView,
      @NonNull Button contactButton,
      @NonNull CenteringRecyclerView nameBar,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.contactButton = contactButton;
    this.nameBar = nameBar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspirationsContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspirationsContentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is always false here. addView attaches afterwards, and needs a non-null parent, when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.inspirations_content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspirationsContentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contactButton;
      Button contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.nameBar;
      CenteringRecyclerView nameBar = ViewBindings.findChildViewById(rootView, id);
      if (nameBar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and passed to ToolbarLayoutBinding.bind, the same
      // binding that HotelInfoBinding uses for its toolbar.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new InspirationsContentMainBinding((LinearLayout) rootView,
          contactButton,
          nameBar,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
