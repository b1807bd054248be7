/*
 * Declares no members and is used only as a type.
 */
package er;

public interface ExploreInjector {
}
