/*
 * Binds the main screen layout, a DrawerLayout root with content, header and side-drawer
 * containers, a BottomMenu, a TimerView, a ComposeView and seven included sub-layouts. bind walks
 * the ids in a fixed order. For each included layout it passes the found view to that layout's own
 * bind, so the nested holders are built before this one. The first missing view at any nesting
 * level stops binding with a NullPointerException, and the root must be a DrawerLayout.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import galsatia.pgs.com.galsatia.features.home.view.custom.TimerView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holder for the bottom bar include, whose only view is a Button that is also that binding's
   * root.
   */
  @NonNull
  public final MainBottomBarBinding bottomBar;

  @NonNull
  public final BottomMenu bottomMenu;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView descriptionText;

  /**
   * Same object as rootView; kept as a named field so callers can reach the drawer without calling
   * getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final ImageView itineraryBackgroundImage;

  /**
   * Holder for the itinerary header include, whose root LinearLayout is exposed there as
   * headerContent.
   */
  @NonNull
  public final MainItineraryHeaderBinding itineraryHeader;

  @NonNull
  public final MainLogoBinding logoLayout;

  /**
   * Holder for the navigation drawer include. It carries its own drawerList and logout views,
   * found inside that sub-tree.
   */
  @NonNull
  public final MainNavigationDrawerBinding navigationDrawer;

  @NonNull
  public final MainOnboardingBinding onboarding;

  @NonNull
  public final MainPasscodeBinding passcodeLayout;

  @NonNull
  public final FrameLayout rightDrawer;

  @NonNull
  public final FrameLayout submitView;

  @NonNull
  public final TimerView timerView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private MainBinding(@NonNull DrawerLayout rootView,
      @NonNull MainBottomBarBinding bottomBar,
      @NonNull BottomMenu bottomMenu,
      @NonNull ComposeView composeView,
      @NonNull FrameLayout contentContainer,
      @NonNull TextView descriptionText,
      @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout headerContainer,
      @NonNull ImageView itineraryBackgroundImage,
      @NonNull MainItineraryHeaderBinding itineraryHeader,
      @NonNull MainLogoBinding logoLayout,
      @NonNull MainNavigationDrawerBinding navigationDrawer,
      @NonNull MainOnboardingBinding onboarding,
      @NonNull MainPasscodeBinding passcodeLayout,
      @NonNull FrameLayout rightDrawer,
      @NonNull FrameLayout submitView,
      @NonNull TimerView timerView,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomMenu = bottomMenu;
    this.composeView = composeView;
    this.contentContainer = contentContainer;
    this.descriptionText = descriptionText;
    this.drawerLayout = drawerLayout;
    this.headerContainer = headerContainer;
    this.itineraryBackgroundImage = itineraryBackgroundImage;
    this.itineraryHeader = itineraryHeader;
    this.logoLayout = logoLayout;
    this.navigationDrawer = navigationDrawer;
    this.onboarding = onboarding;
    this.passcodeLayout = passcodeLayout;
    this.rightDrawer = rightDrawer;
    this.submitView = submitView;
    this.timerView = timerView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, because false is passed; when attachToParent is true the root is
    // added by addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields below, from bottomBar to toolbarLayout. Binding stops
    // at the first failure, so when several views are missing only the earliest in this sequence
    // is named.
    missingId: {
      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // MainBottomBarBinding.bind only casts the found view to Button. A bottomBar of another type
      // therefore fails here with ClassCastException, not with a missing-id error.
      MainBottomBarBinding binding_bottomBar = MainBottomBarBinding.bind(bottomBar);

      id = R.id.bottomMenu;
      BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // No lookup is made for drawerLayout: it is the root cast. A root that is not a DrawerLayout
      // fails here, after bottomBar through descriptionText were already found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.itineraryBackgroundImage;
      ImageView itineraryBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (itineraryBackgroundImage == null) {
        break missingId;
      }

      id = R.id.itineraryHeader;
      View itineraryHeader = ViewBindings.findChildViewById(rootView, id);
      if (itineraryHeader == null) {
        break missingId;
      }
      // MainItineraryHeaderBinding.bind does no lookups of its own; it casts this view to
      // LinearLayout, so the include's root must be one.
      MainItineraryHeaderBinding binding_itineraryHeader = MainItineraryHeaderBinding.bind(itineraryHeader);

      id = R.id.logoLayout;
      View logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }
      // MainLogoBinding.bind casts the found view to ImageView, so the logo include must have an
      // ImageView as its root.
      MainLogoBinding binding_logoLayout = MainLogoBinding.bind(logoLayout);

      id = R.id.navigationDrawer;
      View navigationDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawer == null) {
        break missingId;
      }
      // MainNavigationDrawerBinding.bind searches for drawerList and logout inside this view. A
      // missing one raises its own NullPointerException from within that call, before onboarding
      // is checked.
      MainNavigationDrawerBinding binding_navigationDrawer = MainNavigationDrawerBinding.bind(navigationDrawer);

      id = R.id.onboarding;
      View onboarding = ViewBindings.findChildViewById(rootView, id);
      if (onboarding == null) {
        break missingId;
      }
      // MainOnboardingBinding.bind requires an onboardingButton inside this view and casts the
      // view to FrameLayout.
      MainOnboardingBinding binding_onboarding = MainOnboardingBinding.bind(onboarding);

      id = R.id.passcodeLayout;
      View passcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (passcodeLayout == null) {
        break missingId;
      }
      MainPasscodeBinding binding_passcodeLayout = MainPasscodeBinding.bind(passcodeLayout);

      id = R.id.rightDrawer;
      FrameLayout rightDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawer == null) {
        break missingId;
      }

      id = R.id.submitView;
      FrameLayout submitView = ViewBindings.findChildViewById(rootView, id);
      if (submitView == null) {
        break missingId;
      }

      id = R.id.timerView;
      TimerView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new MainBinding((DrawerLayout) rootView,
          binding_bottomBar,
          bottomMenu,
          composeView,
          contentContainer,
          descriptionText,
          drawerLayout,
          headerContainer,
          itineraryBackgroundImage,
          binding_itineraryHeader,
          binding_logoLayout,
          binding_navigationDrawer,
          binding_onboarding,
          binding_passcodeLayout,
          rightDrawer,
          submitView,
          timerView,
          binding_toolbarLayout);
    }
    // id still holds the last value assigned before the break, which is the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
