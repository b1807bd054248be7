/*
 * Holds typed references to the gallery layout. The root is a FrameLayout, with a closeButton
 * image, a GalleryView and the included toolbar wrapped in ToolbarLayoutBinding. The inflate
 * overloads inflate without attaching, optionally add the view to the parent, and pass it to bind.
 * bind checks the three ids in order and throws NullPointerException naming the first one it
 * cannot find.
 */
package nq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import databinding.ToolbarLayoutBinding;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.components.GalleryView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class GalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final GalleryView galleryView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private GalleryBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton,
      @NonNull GalleryView galleryView,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.galleryView = galleryView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, the view is added to parent below, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the message after the block names the view that broke
    // out. A layout lacking galleryView, for example, reports galleryView even though closeButton
    // was found.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.galleryView;
      // The lookup result is typed to the variable. A view with this id that is not a GalleryView
      // throws ClassCastException here, not the missing-view exception.
      GalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's own children are bound only after its root is found. Any failure inside that
      // nested bind comes from ToolbarLayoutBinding, not from this method's message.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new GalleryBinding((FrameLayout) rootView,
          closeButton,
          galleryView,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
