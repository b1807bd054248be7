/*
 * Static copies of drawable resource ids for icons, logos, fullscreen controls and notifications,
 * read from R when the class loads.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class DrawableIds {
  public static int addItineraryIcon = R.drawable.add_itinerary_icon;
  public static int appLogo = R.drawable.app_logo;
  public static int closeIcon = R.drawable.close_icon;
  public static int defaultArrowDrawable = R.drawable.default_arrow_drawable;
  /**
   * enterFullscreen and exitFullscreen point to two distinct drawables.
   */
  public static int enterFullscreen = R.drawable.enter_fullscreen;
  public static int exitFullscreen = R.drawable.exit_fullscreen;
  public static int firstHeaderActionIcon = R.drawable.first_header_action_icon;
  public static int google_button = R.drawable.google_button;
  public static int homeIcon = R.drawable.home_icon;
  public static int ic_notification = R.drawable.ic_notification;
  public static int login_logo = R.drawable.login_logo;
  /**
   * logo and login_logo are separate drawables.
   */
  public static int logo = R.drawable.logo;
  /**
   * C holds the same id as logo, so both fields resolve to one drawable.
   */
  public static int C = R.drawable.logo;
  public static int navigationIcon = R.drawable.navigation_icon;
  public static int notificationIcon = R.drawable.notification_icon;
  public static int optionalTopActionIcon = R.drawable.optional_top_action_icon;
  public static int secondHeaderActionIcon = R.drawable.second_header_action_icon;
  public static int seeAll = R.drawable.see_all;
  public static int upIndicator = R.drawable.up_indicator;
}
