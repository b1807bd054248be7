/*
 * Declares the view-model component as an empty abstract class exposing the entry point from which
 * Hilt's view-model factory gets its view-model providers.
 */
package app.inject;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;

public abstract class AppViewComponent
        implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewModelComponent, GeneratedComponent {
}
