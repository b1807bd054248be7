/*
 * Declares an interface with no members.
 */
package qr;

public interface QrInjector {
}
