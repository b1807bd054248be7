/*
 * Binds the daily screen layout, whose root is a CoordinatorLayout, to nine typed references: a
 * nested toolbar binding, a gallery, a header image, a scroll view, three text views, a bottom
 * sheet container and a bottom menu. Each inflate path inflates the layout and then calls bind,
 * which checks the nine ids one after another and constructs the object only if all are found.
 * Every field is final and set once in the private constructor, so an instance always reflects the
 * single tree it was bound from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.components.GalleryView;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DailyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a ToolbarLayoutBinding built from the view with id appBar rather than that view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding appBar;

  @NonNull
  public final GalleryView gallery;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView shortInfoText;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final BottomMenu bottomMenu;

  private DailyBinding(@NonNull CoordinatorLayout rootView, @NonNull ToolbarLayoutBinding appBar, @NonNull GalleryView gallery, @NonNull ImageView headerImage, @NonNull NestedScrollView scrollView, @NonNull TextView dateText, @NonNull TextView titleText, @NonNull TextView shortInfoText, @NonNull FrameLayout bottomSheet, @NonNull BottomMenu bottomMenu) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.gallery = gallery;
    this.headerImage = headerImage;
    this.scrollView = scrollView;
    this.dateText = dateText;
    this.titleText = titleText;
    this.shortInfoText = shortInfoText;
    this.bottomSheet = bottomSheet;
    this.bottomMenu = bottomMenu;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attaching happens by hand below, and a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order decides which missing view is reported: the first id whose lookup returns null is the
   * one named. For example, a layout lacking both titleText and bottomMenu reports titleText,
   * since the break happens before bottomMenu is tried. ToolbarLayoutBinding.bind runs as soon as
   * appBar is found, so anything it throws surfaces before gallery is checked. Each lookup's view
   * type comes from its assignment, so a view of another class under one of these ids throws
   * ClassCastException rather than reaching the break.
   */
  @NonNull
  public static DailyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_appBar = ToolbarLayoutBinding.bind(appBar);

      id = R.id.gallery;
      GalleryView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.shortInfoText;
      TextView shortInfoText = ViewBindings.findChildViewById(rootView, id);
      if (shortInfoText == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      return new DailyBinding((CoordinatorLayout) rootView, binding_appBar, gallery, headerImage, scrollView, dateText, titleText, shortInfoText, bottomSheet, bottomMenu);
    }
    // Turns the integer id into its resource name so the message names the view, ending in
    // id/titleText for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
