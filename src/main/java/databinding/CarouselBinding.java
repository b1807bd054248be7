/*
 * Holds typed references to the carousel layout's root FrameLayout and its three child views, so
 * callers read public final fields instead of repeating lookups. Both inflate overloads inflate
 * the layout and then hand the root to bind, which can also be called directly on a tree inflated
 * elsewhere. bind builds an instance only after every child is found, so no field is ever null;
 * any gap throws before construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class CarouselBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View carouselBackgroundAlpha;

  @NonNull
  public final FrameLayout carouselContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private CarouselBinding(@NonNull FrameLayout rootView, @NonNull View carouselBackgroundAlpha, @NonNull FrameLayout carouselContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.carouselBackgroundAlpha = carouselBackgroundAlpha;
    this.carouselContainer = carouselContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent is honored by the explicit addView
    // below, which needs a non-null parent when attachToParent is true or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and id keeps the id of the latest attempt, so a null result breaks
   * out with id naming the missing view: if carouselBackgroundAlpha is found but carouselContainer
   * is not, the message ends with the resource name of carouselContainer in package:type/name
   * form. A root that is not a FrameLayout passes every lookup and then fails at the cast.
   */
  @NonNull
  public static CarouselBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.carouselBackgroundAlpha;
      View carouselBackgroundAlpha = ViewBindings.findChildViewById(rootView, id);
      if (carouselBackgroundAlpha == null) {
        break missingId;
      }

      id = R.id.carouselContainer;
      FrameLayout carouselContainer = ViewBindings.findChildViewById(rootView, id);
      if (carouselContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CarouselBinding((FrameLayout) rootView, carouselBackgroundAlpha, carouselContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
