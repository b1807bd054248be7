/*
 * Declares no members, so any class can implement it with no code.
 */
package gr;

public interface GuideInjector {
}
