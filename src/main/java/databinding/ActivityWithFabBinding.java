/*
 * Binds the activity_with_fab layout, a FrameLayout root holding a header image, a toolbar
 * included under the id appBar and a RecyclerView named daysList. bind finds these three in order,
 * wraps the toolbar view in ToolbarLayoutBinding and stores everything in final fields. The
 * inflate overloads only create the tree and call bind.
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

public final class ActivityWithFabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerImage;

  /**
   * Typed as ToolbarLayoutBinding even though its id is appBar, because the view with R.id.appBar
   * is bound with ToolbarLayoutBinding.bind.
   */
  @NonNull
  public final ToolbarLayoutBinding appBar;

  @NonNull
  public final RecyclerView daysList;

  private ActivityWithFabBinding(@NonNull FrameLayout rootView, @NonNull ImageView headerImage, @NonNull ToolbarLayoutBinding appBar, @NonNull RecyclerView daysList) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.appBar = appBar;
    this.daysList = daysList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_with_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithFabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id variable moves through headerImage, appBar and daysList. The first null lookup exits
    // the block with id still set, and the code after the block turns it into the exception
    // message.
    missingId: {
      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_appBar = ToolbarLayoutBinding.bind(appBar);

      id = R.id.daysList;
      RecyclerView daysList = ViewBindings.findChildViewById(rootView, id);
      if (daysList == null) {
        break missingId;
      }

      // Constructed only after all three lookups succeed, with the root cast to FrameLayout.
      return new ActivityWithFabBinding((FrameLayout) rootView, headerImage, binding_appBar, daysList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
