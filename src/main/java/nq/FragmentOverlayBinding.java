/*
 * Holds typed references to the fragment_overlay layout, whose root is a FrameLayout. bind fills
 * nine fields: content is the root itself, and the other eight are looked up by id in a fixed
 * order. The first missing id aborts the lookups with a NullPointerException carrying its resource
 * name. inflate adds the view to a parent by hand and then calls bind.
 */
package nq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root returned by getRoot, because bind takes it from the root and does not
   * look it up.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView description;

  /**
   * header, infoDivider, initialSpace and noDescriptionView are typed as plain View, so any view
   * class with the right id satisfies them.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View infoDivider;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final View initialSpace;

  @NonNull
  public final ImageView innerImage;

  @NonNull
  public final View noDescriptionView;

  private FragmentOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content,
      @NonNull TextView description,
      @NonNull View header,
      @NonNull ImageView image,
      @NonNull View infoDivider,
      @NonNull LinearLayout infoLayout,
      @NonNull View initialSpace,
      @NonNull ImageView innerImage,
      @NonNull View noDescriptionView) {
    this.rootView = rootView;
    this.content = content;
    this.description = description;
    this.header = header;
    this.image = image;
    this.infoDivider = infoDivider;
    this.infoLayout = infoLayout;
    this.initialSpace = initialSpace;
    this.innerImage = innerImage;
    this.noDescriptionView = noDescriptionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches. A true attachToParent makes the method call parent.addView
    // itself, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A non-FrameLayout root therefore throws
      // ClassCastException before any id is checked.
      FrameLayout content = (FrameLayout) rootView;

      // The eight lookups run in field order, and each stores its id first. If description and
      // header exist but image does not, id is left on R.id.image and the loop breaks there.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.infoDivider;
      View infoDivider = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      // findChildViewById returns its result as the declared type, so a view with this id that is
      // not a LinearLayout throws ClassCastException at this assignment.
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.initialSpace;
      View initialSpace = ViewBindings.findChildViewById(rootView, id);
      if (initialSpace == null) {
        break missingId;
      }

      id = R.id.innerImage;
      ImageView innerImage = ViewBindings.findChildViewById(rootView, id);
      if (innerImage == null) {
        break missingId;
      }

      id = R.id.noDescriptionView;
      View noDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (noDescriptionView == null) {
        break missingId;
      }

      return new FragmentOverlayBinding((FrameLayout) rootView,
          content,
          description,
          header,
          image,
          infoDivider,
          infoLayout,
          initialSpace,
          innerImage,
          noDescriptionView);
    }
    // Reached only by a break. It turns the last id tried into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
