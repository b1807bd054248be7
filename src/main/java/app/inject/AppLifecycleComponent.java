/*
 * Declares the service-level component as an empty abstract class that also exposes the analytics
 * injector.
 */
package app.inject;

import dagger.hilt.android.components.ServiceComponent;

import dagger.hilt.internal.GeneratedComponent;

import at.AnalyticsInjector;

public abstract class AppLifecycleComponent implements ServiceComponent, GeneratedComponent, AnalyticsInjector {

}
