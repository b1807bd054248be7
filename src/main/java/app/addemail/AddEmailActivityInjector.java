/*
 * Empty interface: it declares no members, so implementing it adds no methods.
 */
package app.addemail;

public interface AddEmailActivityInjector {
}
