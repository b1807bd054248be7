/*
 * Gives typed access to the views of the do_not_disturb layout, whose root is a FrameLayout.
 * inflate builds the view tree and passes it to bind. bind looks up each required child by id in a
 * fixed order and wraps the toolbar in its own ToolbarLayoutBinding. It calls the private
 * constructor only when every lookup has succeeded. The resulting fields are final and point at
 * views inside that one tree, so a binding stays tied to the tree it was made from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.components.widget.UniversalTimerView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DoNotDisturbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * This is a nested binding rather than a view. It is built by ToolbarLayoutBinding.bind from the
   * view found under R.id.toolbarLayout.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final UniversalTimerView timerView;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView conflictText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout inactiveLayout;

  @NonNull
  public final EditText descriptionEdit;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout activeLayout;

  @NonNull
  public final LinearLayout activeDetails;

  @NonNull
  public final TextView roomNumberText;

  @NonNull
  public final Button extendButton;

  @NonNull
  public final Button endButton;

  /**
   * Reached only from bind after every lookup has succeeded, so each argument is non-null, as the
   * annotations state.
   */
  private DoNotDisturbBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage, @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull UniversalTimerView timerView, @NonNull TimePicker timePicker, @NonNull LinearLayout durationLayout, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView conflictText, @NonNull TextView hintText, @NonNull LinearLayout inactiveLayout, @NonNull EditText descriptionEdit, @NonNull Button confirmButton, @NonNull LinearLayout activeLayout, @NonNull LinearLayout activeDetails, @NonNull TextView roomNumberText, @NonNull Button extendButton, @NonNull Button endButton) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.toolbarLayout = toolbarLayout;
    this.timerView = timerView;
    this.timePicker = timePicker;
    this.durationLayout = durationLayout;
    this.dateText = dateText;
    this.timeText = timeText;
    this.conflictText = conflictText;
    this.hintText = hintText;
    this.inactiveLayout = inactiveLayout;
    this.descriptionEdit = descriptionEdit;
    this.confirmButton = confirmButton;
    this.activeLayout = activeLayout;
    this.activeDetails = activeDetails;
    this.roomNumberText = roomNumberText;
    this.extendButton = extendButton;
    this.endButton = endButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoNotDisturbBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the root's
    // own layout attributes are not applied until the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoNotDisturbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added by hand only when attachToParent is true, and a
    // null parent in that case throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.do_not_disturb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoNotDisturbBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and breaks out of this
    // block, id still names the view that was missing, and the lookups after it are never
    // attempted.
    missingId: {
      id = R.id.backgroundImage;
      // The generic result type is taken from the local variable. A view with this id that is not
      // an ImageView therefore throws ClassCastException on assignment instead of breaking out.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind is not caught here. It reaches the caller
      // directly and bypasses the missing-id message below.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.timerView;
      UniversalTimerView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.durationLayout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.conflictText;
      TextView conflictText = ViewBindings.findChildViewById(rootView, id);
      if (conflictText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.inactiveLayout;
      LinearLayout inactiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (inactiveLayout == null) {
        break missingId;
      }

      id = R.id.descriptionEdit;
      EditText descriptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEdit == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.activeLayout;
      LinearLayout activeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeLayout == null) {
        break missingId;
      }

      id = R.id.activeDetails;
      LinearLayout activeDetails = ViewBindings.findChildViewById(rootView, id);
      if (activeDetails == null) {
        break missingId;
      }

      id = R.id.roomNumberText;
      TextView roomNumberText = ViewBindings.findChildViewById(rootView, id);
      if (roomNumberText == null) {
        break missingId;
      }

      id = R.id.extendButton;
      Button extendButton = ViewBindings.findChildViewById(rootView, id);
      if (extendButton == null) {
        break missingId;
      }

      id = R.id.endButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type throws
      // ClassCastException here, but only after all child lookups have passed.
      return new DoNotDisturbBinding((FrameLayout) rootView, backgroundImage, binding_toolbarLayout, timerView, timePicker, durationLayout, dateText, timeText, conflictText, hintText, inactiveLayout, descriptionEdit, confirmButton, activeLayout, activeDetails, roomNumberText, extendButton, endButton);
    }
    // Reached only through a break. getResourceName turns the stored id into its
    // package:type/entry name, so the message names the first view in lookup order that was not
    // found, for example one ending in id/timerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
