/*
 * Thin bindings the daily screen calls instead of app, database and platform APIs directly.
 * Extension properties and functions rename getters and DAO queries, and top-level functions
 * forward to utilities, with null strings turned into empty ones on the way. WeatherItemLauncher
 * groups the two weather-screen starts. download and findFlights expose their lookups as Rx
 * Singles. The ButtonsAdapter factory converts the screen's button items to the adapter's controls
 * types on every read. None of these bindings keeps state of its own.
 */
package galsatia.pgs.com.galsatia.features.daily.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import app.background.BackgroundImageLoader
import app.db.entity.DbDailyDocument
import app.db.entity.Itinerary
import app.db.entity.MenuButton
import app.itinerary.day.DayItem
import app.itinerary3.ItemDao2
import app.itinerary3.LabelDao
import buttons.ButtonsAdapter
import flight.DbFlight
import itinerary.buttons.ButtonItems
import itinerary.buttons.ButtonState
import app.util.getLocalizedString
import app.widget.setHtmlText
import asset.FileAsset
import com.bumptech.glide.RequestBuilder
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import galsatia.pgs.com.galsatia.utils.TimeMath
import io.reactivex.Single
import java.util.Locale

internal val MenuButton.type: String get() = segue

internal val Itinerary.endTime: Long get() = TimeMath.convertToMillis(endDate)

internal val DayItem.locale: Locale get() = getLocale()

internal val DbDailyDocument.title: String get() = label

internal val ItineraryHolder.itineraryId: Long get() = getItineraryId()

internal fun ItineraryHolder.observe(): Single<Itinerary> = getItineraryOrLoad()

internal fun ItineraryHolder.fileDownloader(): BackgroundImageLoader = getCache()

/**
 * firstOrError keeps only the first emission of the image stream as a Single; if the stream
 * completes without emitting, the Single fails with NoSuchElementException.
 */
internal fun BackgroundImageLoader.download(darked: Boolean, context: Context): Single<RequestBuilder<Drawable>> =
    observeBackgroundImages(darked, context).firstOrError()

internal fun GalsatiaDatabase.accommodationDao(): LabelDao = labelDao()

/**
 * Nullable, so callers must handle an itinerary and screen with no label.
 */
internal fun LabelDao.findAccommodation(itineraryId: Long, screen: String): String? = getLabelName(itineraryId, screen)

internal fun setHtmlText(view: TextView, html: String?) = view.setHtmlText(html)

internal fun getLocalizedString(context: Context, locale: Locale, resId: Int, vararg formatArgs: Any): String =
    context.getLocalizedString(locale, resId, *formatArgs)

/**
 * A null documentName is sent on as an empty string, so the utility always gets a non-null name.
 */
internal fun openDocument(context: Context, asset: FileAsset?, documentName: String?, itineraryId: Long) =
    app.util.openDocument(context, asset, documentName.orEmpty(), itineraryId)

internal fun DailyActivity.openPostsForDay(day: Int) = JournalActivity.start(this, day)

/**
 * A null title likewise becomes an empty string.
 */
internal fun DailyActivity.openWebPage(url: String, title: String?) = openUrl(this, url, title.orEmpty())

internal val WeatherItemActivity.Companion.launcher: WeatherItemLauncher get() = WeatherItemLauncher

internal object WeatherItemLauncher {

    fun open(activity: Activity, locationId: Long, cityName: String?) = WeatherItemActivity.start(activity, locationId, cityName)

    fun openWithPath(activity: Activity, locationId: Long, cityName: String?, path: String?) =
        WeatherItemActivity.startWithImage(activity, locationId, cityName, path)
}

/**
 * fromCallable defers the query until subscription and runs it on the subscribing thread. Every
 * item of the itinerary is loaded, and then only DbFlight entries with a matching dayNumber are
 * kept. For example, flights on days 1, 2 and 2 with dayNumber 2 give a two-element list. A query
 * exception goes to the Single's error path.
 */
internal fun ItemDao2.findFlights(itineraryId: Long, dayNumber: Int): Single<List<DbFlight>> =
    Single.fromCallable { queryItems(itineraryId).filterIsInstance<DbFlight>().filter { it.dayNumber == dayNumber } }

/**
 * An adapter over [items] that shows later changes to the list itself.
 */
internal fun ButtonsAdapter(items: MutableList<ButtonItems>): ButtonsAdapter = ButtonsAdapter(object : AbstractList<controls.ButtonItems>() {
    // No copy is made. Each get builds a new controls.ButtonItems.ButtonItem from the current
    // entry, so two reads of one index return distinct objects.
    override val size: Int get() = items.size

    override fun get(index: Int): controls.ButtonItems = when (val item = items[index]) {
        is ButtonItems.ButtonItem -> controls.ButtonItems.ButtonItem(item.type, item.label, item.iconPath, item.buttonState.toControlState(), item.onClick)
        is ButtonItems.Button -> controls.ButtonItems.ButtonItem(item.type, item.title, item.icon, item.state.toControlState(), item.onClick)
    }
})

/**
 * Progress keeps its progress value, and any state not named here falls to ButtonStateNone.
 */
private fun ButtonState.toControlState(): controls.ButtonState = when (this) {
    ButtonState.Done -> controls.ButtonState.ButtonStateDone
    // Loading has no control state of its own and shows as pending.
    ButtonState.Pending, ButtonState.Loading -> controls.ButtonState.ButtonStatePending
    is ButtonState.Progress -> controls.ButtonState.ButtonStateProgress(progress)
    else -> controls.ButtonState.ButtonStateNone
}
