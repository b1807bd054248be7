/*
 * Extension mappers that turn network responses for menu buttons and daily entries into database
 * entities, copying the response fields and attaching the itinerary and optional parent ids that
 * the caller supplies.
 */
package app.sync

import app.db.entity.DbDaily
import app.db.entity.MenuButton
import galsatia.pgs.com.galsatia.components.network.model.DailyResponse
import galsatia.pgs.com.galsatia.components.network.model.MenuButtonResponse

/**
 * dailyId defaults to null for buttons that are not attached to a daily.
 */
fun MenuButtonResponse.menuButtonToEntity(
    itineraryId: Long, dailyId: Long? = null
) = MenuButton(
    itineraryId = itineraryId,
    label = label,
    segue = segue,
    segueId = segueId,
    dailyId = dailyId,
    iconId = iconId,
    startAt = startAt,
    endAt = endAt,
    startAtRelativeTo = startAtRelativeTo,
    endAtRelativeTo = endAtRelativeTo,
    requirePersonalDetails = requirePersonalDetails,
)

/**
 * position comes from the caller's dailyOrder, not from the response; assetId is null when
 * photoNode or its file is missing, and dayCamera is stored as locationId.
 */
fun DailyResponse.dailyToEntity(dailyOrder: Int, itinerary: Long, dayCamera: Long? = null) =
    DbDaily(
        day = day,
        position = dailyOrder,
        headline = headline,
        shortInformation = shortInformation,
        hideDayInfo = hideDayInfo,
        assetId = photoNode?.file?.id,
        itineraryId = itinerary,
        locationId = dayCamera
    )
