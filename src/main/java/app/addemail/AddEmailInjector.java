/*
 * Empty interface with no members, so implementing it requires and provides no methods.
 */
package app.addemail;

public interface AddEmailInjector {
}
