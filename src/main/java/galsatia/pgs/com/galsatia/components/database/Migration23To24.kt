package galsatia.pgs.com.galsatia.components.database

import o6.a_2
import o6.b_2
import s6.g_2

/**
 * Holds no SQL of its own; the whole step is the callback below.
 */
class Migration23To24 : b_2(23, 24) {
    @JvmField
    val callback: a_2 = GalsatiaDatabase.StayDataCleanupCallback()

    override fun a(database: g_2) {
        callback.a(database)
    }
}
