/*
 * Binds the hotel information screen, whose FrameLayout root holds a background image, two
 * included sub-layouts (toolbar and logo), several contact and description text views, three
 * social icon images and a features RecyclerView. bind walks the ids in declaration order and
 * wraps each included layout in its own binding as soon as it is found. It builds the object only
 * after all thirteen children resolve. inflate is a convenience path that inflates
 * R.layout.hotel_info and defers to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.databinding.ItemLogoBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class HotelInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView hotelInfoBackground;

  /**
   * Nested binding for the included toolbar. ToolbarLayoutBinding is not imported, so it resolves
   * in this same package.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Nested binding for the included logo. Unlike the toolbar binding, this type is imported from
   * the galsatia.pgs.com.galsatia.databinding package.
   */
  @NonNull
  public final ItemLogoBinding hotelInfoLogo;

  @NonNull
  public final TextView hotelInfoIntro;

  @NonNull
  public final TextView hotelInfoAddress;

  @NonNull
  public final TextView hotelInfoPhone;

  @NonNull
  public final TextView hotelInfoEmail;

  @NonNull
  public final TextView hotelInfoWebsite;

  @NonNull
  public final ImageView hotelInfoFacebook;

  @NonNull
  public final ImageView hotelInfoInstagram;

  @NonNull
  public final ImageView hotelInfoTwitter;

  @NonNull
  public final RecyclerView hotelInfoFeatures;

  @NonNull
  public final TextView hotelInfoNestedLongDescription;

  /**
   * Private, so instances come only from bind, which only calls it once every argument has been
   * found. The parameter order matches the lookup order in bind, and several neighbouring
   * arguments share a type, so a swap would still compile.
   */
  private HotelInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView hotelInfoBackground, @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull ItemLogoBinding hotelInfoLogo, @NonNull TextView hotelInfoIntro, @NonNull TextView hotelInfoAddress, @NonNull TextView hotelInfoPhone, @NonNull TextView hotelInfoEmail, @NonNull TextView hotelInfoWebsite, @NonNull ImageView hotelInfoFacebook, @NonNull ImageView hotelInfoInstagram, @NonNull ImageView hotelInfoTwitter, @NonNull RecyclerView hotelInfoFeatures, @NonNull TextView hotelInfoNestedLongDescription) {
    this.rootView = rootView;
    this.hotelInfoBackground = hotelInfoBackground;
    this.toolbarLayout = toolbarLayout;
    this.hotelInfoLogo = hotelInfoLogo;
    this.hotelInfoIntro = hotelInfoIntro;
    this.hotelInfoAddress = hotelInfoAddress;
    this.hotelInfoPhone = hotelInfoPhone;
    this.hotelInfoEmail = hotelInfoEmail;
    this.hotelInfoWebsite = hotelInfoWebsite;
    this.hotelInfoFacebook = hotelInfoFacebook;
    this.hotelInfoInstagram = hotelInfoInstagram;
    this.hotelInfoTwitter = hotelInfoTwitter;
    this.hotelInfoFeatures = hotelInfoFeatures;
    this.hotelInfoNestedLongDescription = hotelInfoNestedLongDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. addView attaches afterwards when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.hotel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotelInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so a break reports the right view. For example, if
    // everything up to hotelInfoWebsite resolves but hotelInfoFacebook is absent, id still equals
    // R.id.hotelInfoFacebook and the message names it. The toolbar and logo bindings already built
    // are then discarded.
    missingId: {
      id = R.id.hotelInfoBackground;
      ImageView hotelInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoBackground == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Included layouts are looked up as plain Views and then handed to their own binding's bind,
      // which resolves their children.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups, so an exception from the toolbar's own bind propagates
      // immediately and the later children are never checked.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.hotelInfoLogo;
      View hotelInfoLogo = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoLogo == null) {
        break missingId;
      }
      ItemLogoBinding binding_hotelInfoLogo = ItemLogoBinding.bind(hotelInfoLogo);

      id = R.id.hotelInfoIntro;
      TextView hotelInfoIntro = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoIntro == null) {
        break missingId;
      }

      id = R.id.hotelInfoAddress;
      TextView hotelInfoAddress = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoAddress == null) {
        break missingId;
      }

      id = R.id.hotelInfoPhone;
      TextView hotelInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoPhone == null) {
        break missingId;
      }

      id = R.id.hotelInfoEmail;
      TextView hotelInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoEmail == null) {
        break missingId;
      }

      id = R.id.hotelInfoWebsite;
      TextView hotelInfoWebsite = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoWebsite == null) {
        break missingId;
      }

      id = R.id.hotelInfoFacebook;
      ImageView hotelInfoFacebook = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoFacebook == null) {
        break missingId;
      }

      id = R.id.hotelInfoInstagram;
      ImageView hotelInfoInstagram = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoInstagram == null) {
        break missingId;
      }

      id = R.id.hotelInfoTwitter;
      ImageView hotelInfoTwitter = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoTwitter == null) {
        break missingId;
      }

      id = R.id.hotelInfoFeatures;
      RecyclerView hotelInfoFeatures = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoFeatures == null) {
        break missingId;
      }

      id = R.id.hotelInfoNestedLongDescription;
      TextView hotelInfoNestedLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (hotelInfoNestedLongDescription == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all lookups, so a missing child is reported
      // before a wrong root type could raise ClassCastException.
      return new HotelInfoBinding((FrameLayout) rootView, hotelInfoBackground, binding_toolbarLayout, binding_hotelInfoLogo, hotelInfoIntro, hotelInfoAddress, hotelInfoPhone, hotelInfoEmail, hotelInfoWebsite, hotelInfoFacebook, hotelInfoInstagram, hotelInfoTwitter, hotelInfoFeatures, hotelInfoNestedLongDescription);
    }
    // getResourceName turns the numeric id back into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
