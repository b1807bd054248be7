/*
 * An empty interface that declares no methods for a component to implement.
 */
package app.flights.injection;

public interface DetailsActivityInjector {
}
