/*
 * An interface with no members, usable only as a marker type.
 */
package lq;

public interface ProfileInjector {
}
