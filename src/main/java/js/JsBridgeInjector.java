/*
 * An interface with no members, usable only as a marker type.
 */
package js;

public interface JsBridgeInjector {
}
