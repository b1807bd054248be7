/*
 * Returns ViewModel creation extras from the optional producer, or the host activity's defaults
 * when no producer is given.
 */
package galsatia.com.galsatia.features.home.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val host: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: host.defaultViewModelCreationExtras
}
