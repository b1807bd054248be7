package app.itinerary3

import asset.FileAsset
import app.db.entity.DbAuthItinerary
import app.db.entity.DbClient
import app.db.entity.DbStayData
import app.db.entity.Itinerary

/**
 * Holds the data related to the current itinerary, including the itinerary entity,
 * stay data, clients, authentication, and assets.
 *
 * @property itinerary The core itinerary entity.
 * @property stayData The stay data associated with this itinerary, if available.
 * @property clients The list of clients for this itinerary.
 * @property authData The authenticated itinerary data, if available.
 * @property asset The associated asset, if available.
 */
data class CurrentItineraryData(
  val itinerary: Itinerary,
  val stayData: DbStayData? = null,
  val clients: List<DbClient> = emptyList(),
  val authData: DbAuthItinerary? = null,
  val asset: FileAsset? = null,
)
