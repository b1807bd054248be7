/*
 * Binds the view_timer layout, which is always inflated into a parent the caller supplies rather
 * than returned as a standalone view. The only inflate overload adds the layout's views to that
 * parent and then binds against the parent itself, so the stored root is the caller's container.
 * bind checks nine children in a fixed order and throws for the first one missing. Seven are timer
 * TextViews: numbers for days, hours, minutes and seconds, and labels for the first three. The
 * other two are an intro text and a LinearLayout container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ViewTimerBinding implements ViewBinding {
  /**
   * Typed as View and never cast, because it is the parent passed to inflate or whatever view bind
   * received, not a view of a fixed type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView accessibilityTimerViewDaysNumber;

  @NonNull
  public final TextView accessibilityTimerViewDaysText;

  @NonNull
  public final TextView accessibilityTimerViewHoursNumber;

  @NonNull
  public final TextView accessibilityTimerViewHoursText;

  @NonNull
  public final TextView accessibilityTimerViewMinutesNumber;

  @NonNull
  public final TextView accessibilityTimerViewMinutesText;

  @NonNull
  public final TextView accessibilityTimerViewSecondsNumber;

  @NonNull
  public final TextView introText;

  @NonNull
  public final LinearLayout timerContainer;

  private ViewTimerBinding(@NonNull View rootView,
      @NonNull TextView accessibilityTimerViewDaysNumber,
      @NonNull TextView accessibilityTimerViewDaysText,
      @NonNull TextView accessibilityTimerViewHoursNumber,
      @NonNull TextView accessibilityTimerViewHoursText,
      @NonNull TextView accessibilityTimerViewMinutesNumber,
      @NonNull TextView accessibilityTimerViewMinutesText,
      @NonNull TextView accessibilityTimerViewSecondsNumber,
      @NonNull TextView introText,
      @NonNull LinearLayout timerContainer) {
    this.rootView = rootView;
    this.accessibilityTimerViewDaysNumber = accessibilityTimerViewDaysNumber;
    this.accessibilityTimerViewDaysText = accessibilityTimerViewDaysText;
    this.accessibilityTimerViewHoursNumber = accessibilityTimerViewHoursNumber;
    this.accessibilityTimerViewHoursText = accessibilityTimerViewHoursText;
    this.accessibilityTimerViewMinutesNumber = accessibilityTimerViewMinutesNumber;
    this.accessibilityTimerViewMinutesText = accessibilityTimerViewMinutesText;
    this.accessibilityTimerViewSecondsNumber = accessibilityTimerViewSecondsNumber;
    this.introText = introText;
    this.timerContainer = timerContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent: the layout's views become children of parent, so there
   * is no single new root to return.
   */
  @NonNull
  public static ViewTimerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull does not stop Java callers from passing null. This check reports a null parent by
    // name before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Its return value is not kept,
    // because bind searches parent directly.
    inflater.inflate(R.layout.view_timer, parent);
    // bind searches the parent's whole subtree, which now contains the children just added.
    return bind(parent);
  }

  @NonNull
  public static ViewTimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order runs days, hours, minutes, seconds, intro, container. The first null decides
      // which id the exception names.
      id = R.id.accessibilityTimerViewDaysNumber;
      TextView accessibilityTimerViewDaysNumber = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTimerViewDaysNumber == null) {
        break missingId;
      }

      id = R.id.accessibilityTimerViewDaysText;
      TextView accessibilityTimerViewDaysText = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTimerViewDaysText == null) {
        break missingId;
      }

      id = R.id.accessibilityTimerViewHoursNumber;
      TextView accessibilityTimerViewHoursNumber = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTimerViewHoursNumber == null) {
        break missingId;
      }

      id = R.id.accessibilityTimerViewHoursText;
      TextView accessibilityTimerViewHoursText = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTimerViewHoursText == null) {
        break missingId;
      }

      id = R.id.accessibilityTimerViewMinutesNumber;
      TextView accessibilityTimerViewMinutesNumber = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTimerViewMinutesNumber == null) {
        break missingId;
      }

      id = R.id.accessibilityTimerViewMinutesText;
      TextView accessibilityTimerViewMinutesText = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTimerViewMinutesText == null) {
        break missingId;
      }

      id = R.id.accessibilityTimerViewSecondsNumber;
      TextView accessibilityTimerViewSecondsNumber = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTimerViewSecondsNumber == null) {
        break missingId;
      }

      id = R.id.introText;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      // This is the only child that is not a TextView. A view with this id of another type throws
      // ClassCastException at the assignment.
      id = R.id.timerContainer;
      LinearLayout timerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerContainer == null) {
        break missingId;
      }

      // Unlike the other bindings, rootView is passed through uncast, since its type is whatever
      // the caller supplied.
      return new ViewTimerBinding(rootView,
          accessibilityTimerViewDaysNumber,
          accessibilityTimerViewDaysText,
          accessibilityTimerViewHoursNumber,
          accessibilityTimerViewHoursText,
          accessibilityTimerViewMinutesNumber,
          accessibilityTimerViewMinutesText,
          accessibilityTimerViewSecondsNumber,
          introText,
          timerContainer);
    }
    // id holds the lookup that failed, because each step sets it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
