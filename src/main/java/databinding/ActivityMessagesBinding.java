/*
 * Binds the messages screen layout: a FrameLayout root with a header image, a nested toolbar
 * binding, a message list, and an input row made of a LinearLayout, an EditText and an
 * ImageButton. Both inflate overloads create the tree and hand it to bind, which finds all six
 * children in a fixed order and stops at the first one missing. The returned holder keeps the
 * views as final fields, so callers reach them without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView messagesHeaderImage;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final RecyclerView messagesList;

  /**
   * Kept as its own field next to messagesInput and messagesSend; all three are found by searching
   * from the root.
   */
  @NonNull
  public final LinearLayout messagesInputLayout;

  @NonNull
  public final EditText messagesInput;

  @NonNull
  public final ImageButton messagesSend;

  private ActivityMessagesBinding(@NonNull FrameLayout rootView, @NonNull ImageView messagesHeaderImage, @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull RecyclerView messagesList, @NonNull LinearLayout messagesInputLayout, @NonNull EditText messagesInput, @NonNull ImageButton messagesSend) {
    this.rootView = rootView;
    this.messagesHeaderImage = messagesHeaderImage;
    this.toolbarLayout = toolbarLayout;
    this.messagesList = messagesList;
    this.messagesInputLayout = messagesInputLayout;
    this.messagesInput = messagesInput;
    this.messagesSend = messagesSend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order header image, toolbar, list, input layout, input, send button, and
    // each sets id first. If only messagesSend is absent, five lookups succeed and the sixth
    // breaks out with id equal to R.id.messagesSend, so the message names that view. Nothing found
    // before the failure is kept.
    missingId: {
      id = R.id.messagesHeaderImage;
      ImageView messagesHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (messagesHeaderImage == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.messagesList;
      RecyclerView messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.messagesInputLayout;
      LinearLayout messagesInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagesInputLayout == null) {
        break missingId;
      }

      id = R.id.messagesInput;
      EditText messagesInput = ViewBindings.findChildViewById(rootView, id);
      if (messagesInput == null) {
        break missingId;
      }

      id = R.id.messagesSend;
      ImageButton messagesSend = ViewBindings.findChildViewById(rootView, id);
      if (messagesSend == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the root to be a FrameLayout.
      return new ActivityMessagesBinding((FrameLayout) rootView, messagesHeaderImage, binding_toolbarLayout, messagesList, messagesInputLayout, messagesInput, messagesSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
