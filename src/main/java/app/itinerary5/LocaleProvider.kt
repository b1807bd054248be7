package app.itinerary5

import fo.c_2

class LocaleProvider {
    /**
     * This is evaluated on every read, not cached once.
     */
    val locale: c_2
        get() = c_2.c()
}
