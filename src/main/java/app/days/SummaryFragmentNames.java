/*
 * Holds one mutable static string with the same text as SummaryFragmentAliases holds.
 */
package app.days;

public abstract class SummaryFragmentNames {

    public static String summaryFragmentName = "galsatia.pgs.com.galsatia.features.summary.b";
}
