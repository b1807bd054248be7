/*
 * Binds the directory video layout: a FrameLayout root plus a background image, content, header,
 * video and footer containers, a VideoView, a download start image, a ProgressBar, a fullscreen
 * image, a RecyclerView textList and a BottomMenu named directoryItems. Both inflate overloads
 * inflate the layout and call bind, which resolves eleven ids in field order and constructs the
 * object only after all succeed. The fields are public and final and no other state is kept, so
 * callers act on the views directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DirectoryVideoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind fills it by casting the supplied root, so the layout's
   * top-level view must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView directoryItemBackground;

  @NonNull
  public final ConstraintLayout fragmentContentContainer;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ImageView directoryVideoDownloadStart;

  @NonNull
  public final ProgressBar directoryVideoDownloadProgress;

  @NonNull
  public final ImageView fullscreenButton;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final RecyclerView textList;

  @NonNull
  public final BottomMenu directoryItems;

  /**
   * Private so instances come only from bind, which passes views it has already checked for null.
   */
  private DirectoryVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView directoryItemBackground, @NonNull ConstraintLayout fragmentContentContainer, @NonNull FrameLayout headerContainer, @NonNull FrameLayout videoContainer, @NonNull VideoView videoView, @NonNull ImageView directoryVideoDownloadStart, @NonNull ProgressBar directoryVideoDownloadProgress, @NonNull ImageView fullscreenButton, @NonNull LinearLayout footerContainer, @NonNull RecyclerView textList, @NonNull BottomMenu directoryItems) {
    this.rootView = rootView;
    this.directoryItemBackground = directoryItemBackground;
    this.fragmentContentContainer = fragmentContentContainer;
    this.headerContainer = headerContainer;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
    this.directoryVideoDownloadStart = directoryVideoDownloadStart;
    this.directoryVideoDownloadProgress = directoryVideoDownloadProgress;
    this.fullscreenButton = fullscreenButton;
    this.footerContainer = footerContainer;
    this.textList = textList;
    this.directoryItems = directoryItems;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root that parent's layout params; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.directory_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With eleven sequential checks, the reported id is the earliest missing one in field order: if
   * videoView and footerContainer are both absent, the break after the videoView lookup leaves id
   * at R.id.videoView, and the later lookups, footerContainer included, never run. Types come from
   * each assignment, so an id placed on a view of another class, such as a TextView under
   * fullscreenButton, throws ClassCastException rather than reaching the break.
   */
  @NonNull
  public static DirectoryVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.directoryItemBackground;
      ImageView directoryItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemBackground == null) {
        break missingId;
      }

      id = R.id.fragmentContentContainer;
      ConstraintLayout fragmentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentContainer == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.directoryVideoDownloadStart;
      ImageView directoryVideoDownloadStart = ViewBindings.findChildViewById(rootView, id);
      if (directoryVideoDownloadStart == null) {
        break missingId;
      }

      id = R.id.directoryVideoDownloadProgress;
      ProgressBar directoryVideoDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (directoryVideoDownloadProgress == null) {
        break missingId;
      }

      id = R.id.fullscreenButton;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.footerContainer;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.textList;
      RecyclerView textList = ViewBindings.findChildViewById(rootView, id);
      if (textList == null) {
        break missingId;
      }

      id = R.id.directoryItems;
      BottomMenu directoryItems = ViewBindings.findChildViewById(rootView, id);
      if (directoryItems == null) {
        break missingId;
      }

      return new DirectoryVideoBinding((FrameLayout) rootView, directoryItemBackground, fragmentContentContainer, headerContainer, videoContainer, videoView, directoryVideoDownloadStart, directoryVideoDownloadProgress, fullscreenButton, footerContainer, textList, directoryItems);
    }
    // getResourceName turns the failing integer id into a package:type/name string, so the message
    // shows the view's id name instead of a number; it throws Resources.NotFoundException if the
    // id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
