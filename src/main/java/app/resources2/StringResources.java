/*
 * Static copies of string resource ids for document events, document screens, vouchers and
 * sharing. The class shares its simple name with app.resources.StringResources, so code using both
 * must qualify one by package.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class StringResources {
  public static int eventCategoryDocuments = R.string.eventCategoryDocuments;
  public static int eventDocumentFile = R.string.eventDocumentFile;
  public static int eventDocumentUrl = R.string.eventDocumentUrl;
  public static int noFileOrLinkSelected = R.string.noFileOrLinkSelected;
  public static int screenDestinationDocuments = R.string.screenDestinationDocuments;
  public static int screenTravelDocuments = R.string.screenTravelDocuments;
  public static int screenViewCategory = R.string.screenViewCategory;
  public static int screenVouchers = R.string.screenVouchers;
  public static int shareDocumentsTitle = R.string.shareDocumentsTitle;
}
