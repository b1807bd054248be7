/*
 * View binding for the fragment_journal layout: a FrameLayout root with a background image, a
 * DayIndicatorView, a photobook image, a SwipeRefreshLayout and a RecyclerView, all required. Both
 * inflate overloads finish in bind. bind checks the five children in declared order, then either
 * builds the binding or throws naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentJournalBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView journalFragmentBackgroundImage;

  @NonNull
  public final DayIndicatorView dayIndicator;

  @NonNull
  public final ImageView photobookImage;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView journalRecycler;

  /**
   * Private, so instances come only from bind after every view has been found non-null.
   */
  private FragmentJournalBinding(@NonNull FrameLayout rootView, @NonNull ImageView journalFragmentBackgroundImage, @NonNull DayIndicatorView dayIndicator, @NonNull ImageView photobookImage, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView journalRecycler) {
    this.rootView = rootView;
    this.journalFragmentBackgroundImage = journalFragmentBackgroundImage;
    this.dayIndicator = dayIndicator;
    this.photobookImage = photobookImage;
    this.swipeRefresh = swipeRefresh;
    this.journalRecycler = journalRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the fragment root itself rather than the parent;
    // attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJournalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out with id still set to that view's id. For example, if
    // swipeRefresh is missing, id is R.id.swipeRefresh and the three earlier finds are discarded.
    missingId: {
      id = R.id.journalFragmentBackgroundImage;
      ImageView journalFragmentBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (journalFragmentBackgroundImage == null) {
        break missingId;
      }

      id = R.id.dayIndicator;
      DayIndicatorView dayIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dayIndicator == null) {
        break missingId;
      }

      id = R.id.photobookImage;
      ImageView photobookImage = ViewBindings.findChildViewById(rootView, id);
      if (photobookImage == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.journalRecycler;
      RecyclerView journalRecycler = ViewBindings.findChildViewById(rootView, id);
      if (journalRecycler == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout.
      return new FragmentJournalBinding((FrameLayout) rootView, journalFragmentBackgroundImage, dayIndicator, photobookImage, swipeRefresh, journalRecycler);
    }
    // Turns the numeric id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
