package app.inject;

import rh.ReceiverInjector;

import vh.ViewModelFactories;

import zh.ContextInjector;

/**
 * Combines view model factories with receiver and context injection.
 */
public abstract class AppViewComponent
        implements ViewModelFactories.Factory, ReceiverInjector, ContextInjector {
}
