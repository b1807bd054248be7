/*
 * Supplies ViewModel creation extras lazily: the given producer's result when one is passed,
 * otherwise the host activity's default extras.
 */
package galsatia.com.galsatia.features.home.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val host: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: host.defaultViewModelCreationExtras
}
