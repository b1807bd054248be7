package dailies

import app.db.entity.DbDailyWithAsset

/**
 * A day of the itinerary's day-by-day programme, with its image.
 */
typealias Daily = DbDailyWithAsset
