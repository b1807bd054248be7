/*
 * Static copies of resource ids from R, taken when the class first loads. Despite the class name,
 * most fields are dimension ids for paddings, text sizes, corner radii and widths.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class PositionIds {
  public static int auth_methods_padding = R.dimen.auth_methods_padding;
  public static int beta_disclaimer_text_size = R.dimen.beta_disclaimer_text_size;
  public static int bodyTextSize = R.dimen.bodyTextSize;
  public static int bottomPadding = R.dimen.bottomPadding;
  /**
   * buttonCornerRadius holds the same id as DimenIds.buttonCornerRadius.
   */
  public static int buttonCornerRadius = R.dimen.buttonCornerRadius;
  public static int buttonMinWidth = R.dimen.buttonMinWidth;
  /**
   * carouselBackgroundAlpha is stored as a dimension resource, so it is read as a dimension.
   */
  public static int carouselBackgroundAlpha = R.dimen.carouselBackgroundAlpha;
  public static int carouselTranslationY = R.dimen.carouselTranslationY;
  public static int contentHorizontalPadding = R.dimen.contentHorizontalPadding;
  public static int cornerRadius = R.dimen.cornerRadius;
  public static int daySpacing = R.dimen.daySpacing;
  public static int editComponentSpacing = R.dimen.editComponentSpacing;
  public static int fieldHeight = R.dimen.fieldHeight;
  public static int firstItem = R.dimen.firstItem;
  public static int headerBottomPadding = R.dimen.headerBottomPadding;
  public static int headerTextSize = R.dimen.headerTextSize;
  /**
   * horizontalPadding is the same resource that DimenIds keeps as resLowerB.
   */
  public static int horizontalPadding = R.dimen.horizontalPadding;
  public static int inputCornerRadius = R.dimen.inputCornerRadius;
  public static int inputTextSize = R.dimen.inputTextSize;
  public static int inputWidth = R.dimen.inputWidth;
  public static int itemSpacing = R.dimen.itemSpacing;
  public static int itemWidth = R.dimen.itemWidth;
  /**
   * lastUpdateText is a view id from R.id, not a dimension.
   */
  public static int lastUpdateText = R.id.lastUpdateText;
  public static int login_text_1_size = R.dimen.login_text_1_size;
  public static int login_text_2_size = R.dimen.login_text_2_size;
  public static int login_text_bottom_padding = R.dimen.login_text_bottom_padding;
  public static int logoBottomMargin = R.dimen.logoBottomMargin;
  public static int logoHorizontalMargin = R.dimen.logoHorizontalMargin;
  public static int logoMaxHeight = R.dimen.logoMaxHeight;
  public static int logoWidth = R.dimen.logoWidth;
  public static int overlay_header_height = R.dimen.overlay_header_height;
  public static int paddingBottom = R.dimen.paddingBottom;
  /**
   * refreshIcon and refreshProgressBar are also R.id view ids, not dimension ids.
   */
  public static int refreshIcon = R.id.refreshIcon;
  public static int refreshProgressBar = R.id.refreshProgressBar;
  public static int screenHorizontalPadding = R.dimen.screenHorizontalPadding;
  public static int screenPadding = R.dimen.screenPadding;
  /**
   * screen_horizontal_padding and screenHorizontalPadding point to two separate dimension
   * resources.
   */
  public static int screen_horizontal_padding = R.dimen.screen_horizontal_padding;
  public static int secondItem = R.dimen.secondItem;
  public static int smallTextSize = R.dimen.smallTextSize;
  public static int tabItemPadding = R.dimen.tabItemPadding;
  public static int textSize = R.dimen.textSize;
}
