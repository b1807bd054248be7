/*
 * Makes the activity the holder of its own generated Hilt activity component, which is created
 * lazily on first use. View models are built through Hilt's activity factory, and the saved-state
 * holder taken in onCreate is cleared again in onDestroy.
 */
package galsatia.pgs.com.galsatia.features.start

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.di2.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base for StartActivity: its view models come from the app component's factory.
 */
abstract class StartBaseActivity : BaseActivity(), GeneratedComponentManager<Any> {
    private val componentHolder by lazy { ActivityComponentManager(this) }
    private var stateHolder: SavedStateHandleHolder? = null

    override fun generatedComponent(): Any = componentHolder.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an application-level generated component the holder is never fetched and stays
        // null, so onDestroy clears nothing.
        if (application is GeneratedComponentManager<*>) {
            stateHolder = componentHolder.savedStateHandleHolder.also {
                // An invalid holder is first given the activity's default view-model creation
                // extras.
                if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stateHolder?.clear()
    }
}
