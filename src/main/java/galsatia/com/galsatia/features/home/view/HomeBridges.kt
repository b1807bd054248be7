/*
 * Gives the home screen's own names to what HomeViewModel and its MainItineraryData provide, as
 * extension properties and functions. Most of them are one-line aliases. highlightedButton,
 * isShareEnabled and buttons derive new values, and onItineraryRefreshEvent chains two calls. The
 * view reads state and sends user actions through these. It turns each HomeEvent.Navigation into a
 * HomeNavigation.Destination through toDestination.
 */
package galsatia.com.galsatia.features.home.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import controls.ButtonItems
import itinerary.buttons.ButtonType
import kotlinx.coroutines.flow.Flow
import menu.BottomMenuItem
import galsatia.com.galsatia.features.home.view.HomeNavigation.Destination

/**
 * The home screen's names for what HomeViewModel and its data already offer.
 */
internal val HomeViewModel.progressVisible: Flow<Boolean> get() = getLoadingLive().asFlow()

// The messaging button is highlighted while it has unread messages; -1 highlights none.
internal val HomeViewModel.highlightedButton: LiveData<Int>
    get() = getItineraryDataLive().map { data ->
        data.bottomMenu.indexOfFirst { it is BottomMenuItem.Messaging && it.unreadCount > 0 }
    }

/**
 * This returns the view model's LiveData as it is, calling the getter again on each access.
 */
internal val HomeViewModel.itineraryToOpen get() = getItineraryIdLive()

internal val HomeViewModel.urlEvents get() = getPoweredByUrlLive()

internal val HomeViewModel.onboardingEvents get() = getMenuEventLive()

/**
 * Only the current value is read, not a stream. The result is false before any itinerary data
 * arrives, or when any link in the chain is null.
 */
internal val HomeViewModel.isShareEnabled: Boolean get() = getItineraryDataLive().value?.itineraryData?.itinerary?.canFenvoVio == true

internal fun HomeViewModel.continueStartup() = updateDeviceInfo()

// The bottom button is the "powered by" link.
internal fun HomeViewModel.onBottomButtonClicked() = emitPoweredByUrl()

/**
 * The itinerary id is not passed on, because loadDailies is called without arguments.
 */
internal fun HomeViewModel.onTimerClicked(itineraryId: Long) = loadDailies()

internal fun HomeViewModel.dismissOnboarding() = skipMenuSetup()

internal fun HomeViewModel.onOnboardingScrolled() = completeMenuSetup()

internal fun HomeViewModel.openRightDrawerContent() = loadInspiration()

internal fun HomeViewModel.onLogoutClicked() = logout()

internal fun HomeViewModel.onScreenResumed() = trackHomeAnalyticsEvent()

// A refresh event ends any sync the drawer started.
internal fun HomeViewModel.onItineraryRefreshEvent(event: app.inspiration.ItineraryRefreshEvent, checkPlayServices: Boolean) {
    // The progress is hidden first, even if handling the update below throws.
    hideSyncProgress()
    // checkPlayServices goes straight through to onItineraryUpdated.
    onItineraryUpdated(event, checkPlayServices)
}

internal val HomeViewModel.MainItineraryData.currentItinerary get() = itineraryData

internal val HomeViewModel.MainItineraryData.swipeEnabled get() = shouldSetGestureListener

// The carousel of related itineraries is what the start prompt presents.
internal val HomeViewModel.MainItineraryData.startPrompt get() = carouselItineraries

internal val HomeViewModel.MainItineraryData.askNotificationPermission get() = hasAnyGpsNotifications

internal val HomeViewModel.MainItineraryData.permissionHandled get() = askedForBackgroundLocationPermission

internal val HomeViewModel.MainItineraryData.showLogout get() = isAuthenticated

/**
 * Messaging items become timer buttons that carry their unread count. Regular items become plain
 * buttons whose type is the ButtonType with a key equal to the item's segue, or OTHER when no key
 * matches. The order follows bottomMenu, so the indexes line up with highlightedButton.
 */
internal val HomeViewModel.MainItineraryData.buttons: List<ButtonItems>
    get() = bottomMenu.map { item ->
        when (item) {
            is BottomMenuItem.Messaging -> ButtonItems.ButtonTimerItem(item.label, item.iconUrl, item.unreadCount, item.onClick)
            is BottomMenuItem.Regular -> ButtonItems.ButtonItem(
                type = ButtonType.entries.firstOrNull { it.key == item.type.segue } ?: ButtonType.OTHER,
                title = item.label,
                icon = item.iconUrl,
                onClick = item.onClick
            )
        }
    }

/**
 * The when is exhaustive over a sealed class, so a new HomeEvent case won't compile until it is
 * mapped here. Renamed cases: ItineraryNotFound goes to Back, LoggedOut to Login, Activities to
 * DailyActivities and Messaging to Messages. Dailies keeps only dayNumber, with a null entry id.
 * Forecast is wrapped in a one-element list. Forecasts drops locationName and passes null as
 * scale. Inspiration passes only its reference code, with openAsLink false.
 */
internal fun HomeEvent.Navigation.toDestination(): Destination = when (this) {
    HomeEvent.Navigation.Summary -> Destination.Summary
    HomeEvent.Navigation.Gallery -> Destination.Gallery
    HomeEvent.Navigation.Messaging -> Destination.Messages
    HomeEvent.Navigation.PoiList -> Destination.PoiList
    HomeEvent.Navigation.Flights -> Destination.Flights
    HomeEvent.Navigation.Directory -> Destination.Directory
    HomeEvent.Navigation.Vouchers -> Destination.Vouchers
    HomeEvent.Navigation.Activities -> Destination.DailyActivities
    HomeEvent.Navigation.HotelInfo -> Destination.HotelInfo
    HomeEvent.Navigation.DoNotDisturb -> Destination.DoNotDisturb
    HomeEvent.Navigation.ItineraryNotFound -> Destination.Back
    HomeEvent.Navigation.OpenMap -> Destination.Map
    HomeEvent.Navigation.LoggedOut -> Destination.Login
    is HomeEvent.Navigation.Inspiration -> Destination.Inspiration(Destination.Key(inspiration.referenceCode), false)
    is HomeEvent.Navigation.Dailies -> Destination.Daily(dayNumber, null)
    is HomeEvent.Navigation.Posts -> Destination.Journal(day)
    is HomeEvent.Navigation.Documents.Open ->
        Destination.ItineraryAction.Open(Destination.ItineraryAction.File(document.asset, document.name))
    is HomeEvent.Navigation.Documents.OpenWebPage ->
        Destination.ItineraryAction.Webpage(Destination.ItineraryAction.Page(document.webpageUrl, document.name))
    is HomeEvent.Navigation.Documents.ShowList -> Destination.ItineraryAction.Documents(category)
    HomeEvent.Navigation.Weather.Unavailable -> Destination.Weather.Unavailable
    is HomeEvent.Navigation.Weather.Forecast -> Destination.Weather.Locations(listOf(forecast), null)
    is HomeEvent.Navigation.Weather.Forecasts -> Destination.Weather.Locations(forecasts, null)
}
