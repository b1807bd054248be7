/*
 * Binds the hotel group screen: a LinearLayout holding a picker button, a RecyclerView list, a
 * request button, a back-to-login button and an included footer. bind looks up each child in that
 * order. For the footer, it hands the found view to PoweredByFooterBinding.bind so the footer's
 * own children are resolved too, and it stores that nested binding instead of a raw view. A
 * missing id found in this method ends in a NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class HotelGroupFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button pickerButton;

  @NonNull
  public final RecyclerView hotelGroupList;

  @NonNull
  public final Button requestButton;

  @NonNull
  public final Button backToLoginButton;

  /**
   * Nested binding for the included footer, built from the view found under R.id.poweredByFooter.
   */
  @NonNull
  public final PoweredByFooterBinding poweredByFooter;

  private HotelGroupFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button pickerButton, @NonNull RecyclerView hotelGroupList, @NonNull Button requestButton, @NonNull Button backToLoginButton, @NonNull PoweredByFooterBinding poweredByFooter) {
    this.rootView = rootView;
    this.pickerButton = pickerButton;
    this.hotelGroupList = hotelGroupList;
    this.requestButton = requestButton;
    this.backToLoginButton = backToLoginButton;
    this.poweredByFooter = poweredByFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelGroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotelGroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false during inflation. addView below attaches when asked, and then it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.hotel_group_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotelGroupFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.pickerButton;
      Button pickerButton = ViewBindings.findChildViewById(rootView, id);
      if (pickerButton == null) {
        break missingId;
      }

      id = R.id.hotelGroupList;
      RecyclerView hotelGroupList = ViewBindings.findChildViewById(rootView, id);
      if (hotelGroupList == null) {
        break missingId;
      }

      id = R.id.requestButton;
      Button requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.backToLoginButton;
      Button backToLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (backToLoginButton == null) {
        break missingId;
      }

      id = R.id.poweredByFooter;
      // Typed as a plain View because it is only passed on to PoweredByFooterBinding.bind.
      View poweredByFooter = ViewBindings.findChildViewById(rootView, id);
      if (poweredByFooter == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates straight out of this call. The handler
      // below only covers the ids looked up in this method.
      PoweredByFooterBinding binding_poweredByFooter = PoweredByFooterBinding.bind(poweredByFooter);

      // The root is cast to LinearLayout; a different root type throws ClassCastException here.
      return new HotelGroupFragmentBinding((LinearLayout) rootView, pickerButton, hotelGroupList, requestButton, backToLoginButton, binding_poweredByFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
