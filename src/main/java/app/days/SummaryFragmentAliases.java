/*
 * Holds one mutable static string with the same text as SummaryFragmentNames holds.
 */
package app.days;

public abstract class SummaryFragmentAliases {

    public static String summaryFragmentAlias = "galsatia.pgs.com.galsatia.features.summary.b";
}
