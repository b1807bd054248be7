/*
 * Holds typed references to the views of the activity_documents layout. The root is a
 * LinearLayout, with the imageLogo image and the listDocuments list under it, and the included
 * toolbar is wrapped in its own ToolbarLayoutBinding. Both inflate overloads end in bind. bind
 * looks up each required child by id and then either builds the holder or throws.
 */
package nq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import databinding.ToolbarLayoutBinding;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ButtonType implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ListView listDocuments;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ButtonType(@NonNull LinearLayout rootView,
      @NonNull ImageView imageLogo,
      @NonNull ListView listDocuments,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.imageLogo = imageLogo;
    this.listDocuments = listDocuments;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonType inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML have nothing to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonType inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach. The parent, if given, only supplies layout params, and
    // the view is added by hand below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonType bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id on the first missing view.
    // For example, if imageLogo is found but listDocuments is not, the message carries the
    // resource name of listDocuments.
    missingId: {
      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.listDocuments;
      ListView listDocuments = ViewBindings.findChildViewById(rootView, id);
      if (listDocuments == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // If the given root is not a LinearLayout, this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new ButtonType((LinearLayout) rootView,
          imageLogo,
          listDocuments,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
