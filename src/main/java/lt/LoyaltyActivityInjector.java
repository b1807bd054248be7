/*
 * An interface with no members, usable only as a marker type.
 */
package lt;

public interface LoyaltyActivityInjector {
}
