/*
 * Gives typed access to the fragment_nested_itinerary layout, whose root is a NestedScrollView.
 * bind looks up five children by id: two TextViews, a FrameLayout and two RecyclerViews. It then
 * exposes the root a second time as nestedScrollView, so getRoot and that field return the same
 * object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentNestedItineraryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is the same object as rootView; it comes from a cast of the root rather than from an id
   * lookup.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView shortDescription;

  @NonNull
  public final FrameLayout nestedItineraryImagesContainer;

  @NonNull
  public final RecyclerView nestedItineraryViewImages;

  @NonNull
  public final RecyclerView nestedItineraryViewFeatures;

  @NonNull
  public final TextView fullDescription;

  /**
   * Receives the root twice, once as rootView and once as nestedScrollView, both from the same
   * cast in bind.
   */
  private FragmentNestedItineraryBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView nestedScrollView, @NonNull TextView shortDescription, @NonNull FrameLayout nestedItineraryImagesContainer, @NonNull RecyclerView nestedItineraryViewImages, @NonNull RecyclerView nestedItineraryViewFeatures, @NonNull TextView fullDescription) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.shortDescription = shortDescription;
    this.nestedItineraryImagesContainer = nestedItineraryImagesContainer;
    this.nestedItineraryViewImages = nestedItineraryViewImages;
    this.nestedItineraryViewFeatures = nestedItineraryViewFeatures;
    this.fullDescription = fullDescription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNestedItineraryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated detached and the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNestedItineraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView does so only when attachToParent is true, and passing
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_nested_itinerary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNestedItineraryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so after a break it identifies the first child that was not
    // found. The root's own id is never looked up.
    missingId: {
      id = R.id.shortDescription;
      TextView shortDescription = ViewBindings.findChildViewById(rootView, id);
      if (shortDescription == null) {
        break missingId;
      }

      id = R.id.nestedItineraryImagesContainer;
      FrameLayout nestedItineraryImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (nestedItineraryImagesContainer == null) {
        break missingId;
      }

      id = R.id.nestedItineraryViewImages;
      RecyclerView nestedItineraryViewImages = ViewBindings.findChildViewById(rootView, id);
      if (nestedItineraryViewImages == null) {
        break missingId;
      }

      id = R.id.nestedItineraryViewFeatures;
      RecyclerView nestedItineraryViewFeatures = ViewBindings.findChildViewById(rootView, id);
      if (nestedItineraryViewFeatures == null) {
        break missingId;
      }

      id = R.id.fullDescription;
      TextView fullDescription = ViewBindings.findChildViewById(rootView, id);
      if (fullDescription == null) {
        break missingId;
      }

      // This cast runs only after all five children are found. A missing child is therefore
      // reported by name before a root of the wrong type could throw ClassCastException.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;
      return new FragmentNestedItineraryBinding((NestedScrollView) rootView, nestedScrollView, shortDescription, nestedItineraryImagesContainer, nestedItineraryViewImages, nestedItineraryViewFeatures, fullDescription);
    }
    // Reached only by breaking out of the block above; the resource name of id replaces the
    // numeric id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
