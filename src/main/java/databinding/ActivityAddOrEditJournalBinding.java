/*
 * Holds direct references to the views of the add-or-edit journal layout: a FrameLayout root with
 * a background image, a nested toolbar binding and the note editor view. Callers either inflate
 * the layout through one of the inflate methods or pass an existing root view to bind. Both paths
 * end in bind, which looks up each required child once and builds an immutable holder, so the view
 * fields can be used without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityAddOrEditJournalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final AddNoteView addNoteView;

  private ActivityAddOrEditJournalBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage, @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull AddNoteView addNoteView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.toolbarLayout = toolbarLayout;
    this.addNoteView = addNoteView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOrEditJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrEditJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout parameters; the view
    // is added separately below when requested.
    View root = inflater.inflate(R.layout.activity_add_or_edit_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOrEditJournalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first
    // missing view, and the constructor runs only when all three are found. The root must be a
    // FrameLayout, or the cast throws ClassCastException.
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

      id = R.id.addNoteView;
      AddNoteView addNoteView = ViewBindings.findChildViewById(rootView, id);
      if (addNoteView == null) {
        break missingId;
      }

      return new ActivityAddOrEditJournalBinding((FrameLayout) rootView, backgroundImage, binding_toolbarLayout, addNoteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
