package app.inject;

import rh.LifecycleInjector;

import zh.ContextInjector;

import at.AnalyticsInjector;

/**
 * Combines lifecycle, context and analytics injection contracts in one type.
 */
public abstract class AppLifecycleComponent implements LifecycleInjector, ContextInjector, AnalyticsInjector {

}
