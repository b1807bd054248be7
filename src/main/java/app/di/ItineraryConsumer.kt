/*
 * Declares a single callback that is handed an ItineraryHelper.
 */
package app.di

import galsatia.pgs.com.galsatia.helpers.ItineraryHelper

interface ItineraryConsumer {
    fun accept(itineraryHelper: ItineraryHelper)
}
