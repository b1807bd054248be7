/*
 * Each read of locale returns the process-wide default EventBus.
 */
package app.itinerary5

import org.greenrobot.eventbus.EventBus

class LocaleProvider {
    val locale: EventBus
        get() = EventBus.getDefault()
}
