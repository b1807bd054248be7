package galsatia.pgs.com.galsatia.features.journals.view.activity

import belverix.j_2

class CreationExtrasProvider(private val extrasProducer: (() -> u5.a_2?)?, private val activity: j_2) : () -> u5.a_2 {
    /**
     * Falls back to activity.i() when the producer is null or returns null.
     */
    override fun invoke(): u5.a_2 = extrasProducer?.invoke() ?: activity.i()
}
