/*
 * Declares AnalyticsInjector as an interface with no members.
 */
package at;

public interface AnalyticsInjector {
}
