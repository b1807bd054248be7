/*
 * Hosts the add-email screen in Compose and closes itself once the view model reports the flow's
 * result. The activity manages its own Hilt activity component and default view model factory. It
 * builds its AddEmailViewModel through the view model's Factory, using a creation callback.
 */
package galsatia.com.galsatia.features.addemail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.lifecycle.withCreationCallback
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AddEmailActivity : ComponentActivity(), GeneratedComponentManager<Any> {

    /**
     * The component is created on first request, and generatedComponent hands it to Hilt.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * The creation callback calls create2(false) on the Factory. This only works because
     * defaultViewModelProviderFactory below comes from Hilt's activity factory.
     */
    private val viewModel: AddEmailViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AddEmailViewModel.Factory> {
                it.create2(false)
            }
        },
    )

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * View model creation goes through Hilt's activity factory, which wraps the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AddEmailContent(viewModel = viewModel)
        }
        // Only FlowResult events finish the activity, and all other navigation events are ignored
        // here. Collection runs in lifecycleScope, so it stops when the activity is destroyed.
        viewModel.navigationEvents
            .filterIsInstance<AddEmailNavEvent.FlowResult>()
            .onEach { finish() }
            .launchIn(lifecycleScope)
    }

    companion object {
        /**
         * The intent carries no extras, so nothing in it configures the screen.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AddEmailActivity::class.java))
        }
    }
}
