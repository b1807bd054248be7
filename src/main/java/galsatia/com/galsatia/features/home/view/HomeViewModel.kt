/*
 * Drives the home screen: it loads the current itinerary, turns its button data into a bottom
 * menu, and sends navigation targets and errors to the UI as one-shot Result events in LiveData.
 * Repository data arrives in two ways, as coroutine flows exposed through stateIn and as RxJava
 * calls that run on the io scheduler and deliver on the ui scheduler. Each Rx call kind keeps its
 * own Disposable, which is replaced on every new call and released in onCleared. The screen calls
 * restoreBundleData or restoreSavedState first, then start, which registers broadcast receivers,
 * begins badge observation and does the initial itinerary load. Later itinerary refresh broadcasts
 * come back through onItineraryUpdated.
 */
package galsatia.com.galsatia.features.home.view

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.assets.ItineraryAssets
import util.Result
import app.util.SchedulersProvider
import app.itinerary3.CurrentItineraryData
import itinerary.buttons.ButtonData
import app.db.entity.DbClient
import app.db.entity.DbDocument
import app.db.entity.Itinerary
import model.WeatherState
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Singles
import app.itinerary.ItineraryData
import app.itinerary.ItineraryManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import localjson.LocalJsonLoader
import logging.Logger
import app.map.MapAvailabilityChecker
import menu.BottomMenuItem
import menu.MenuAction
import menu.MenuBadge
import menu.MenuType
import app.itinerary.task.ItineraryTaskManager
import app.inspiration.ItineraryRefreshEvent
import app.itinerary5.ItineraryRepository
import app.util.Clock
import app.util.currentDayNumber
import util.filterValidMenuItems
import util.isButtonVisible
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.com.galsatia.features.home.view.HomeEvent.Navigation
import galsatia.pgs.com.galsatia.features.login.LoginOption
import galsatia.pgs.com.galsatia.features.login.toLoginOption
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService
import galsatia.itinerary.rx.observables.ItineraryObservables

/**
 * localJsonProvider has no val, so it is used only during init and not kept as a property.
 */
internal class HomeViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val mainRepository: ItineraryManager,
    private val galsatiaRepository: ItineraryRepository,
    private val mapActivityStarter: MapAvailabilityChecker,
    private val timeProvider: Clock,
    private val firebaseManager: FirebaseManager,
    localJsonProvider: LocalJsonLoader,
    private val galsatiaLogger: Logger
) : ViewModel() {

    /**
     * BundleData carries every launch flag, while SavedStateData carries only openedFromMap, so
     * only that flag is restored after the view is recreated.
     */
    data class BundleData(val newlyLogged: Boolean, val dbUpgrade: Boolean, val openedFromMap: Boolean)
    data class SavedStateData(val openedFromMap: Boolean)

    /**
     * Each slot holds at most one running subscription of its kind: the method that fills a slot
     * disposes the old one first, so repeated calls replace work instead of stacking it.
     */
    private var itineraryDisposable: Disposable? = null
    private var badgeCountDisposable: Disposable? = null
    private var userNameDisposable: Disposable? = null
    private var dailiesDisposable: Disposable? = null
    private var documentsDisposable: Disposable? = null
    private var postsDisposable: Disposable? = null
    private var weatherDisposable: Disposable? = null
    private var inspirationDisposable: Disposable? = null
    private var itineraryUpdateDisposable: Disposable? = null
    private var passcodeDisposable: Disposable? = null
    private var updateItineraryDisposable: Disposable? = null
    private var extraDisposable: Disposable? = null
    private var ticketsDisposable: Disposable? = null
    private var deviceInfoDisposable: Disposable? = null

    /**
     * newlyLogged decides whether the no-carousel menu animates and whether start skips the
     * onboarding sync; dbUpgrade is cleared after the first successful refresh event in
     * onItineraryUpdated.
     */
    private var newlyLogged = false
    private var dbUpgrade = false
    private var openedFromMap = false

    /**
     * Wrapping values in Result makes each post a new object, so repeating the same navigation or
     * error still counts as a fresh event for observers.
     */
    private val navigationEvent = MutableLiveData<Result<Navigation>>()
    private val badgeCount = MutableLiveData<Int>()                      // unread messages count
    private val mainItineraryData = MutableLiveData<MainItineraryData>()
    private val clientChanged = MutableLiveData<Result<Unit>>()
    /**
     * Starts as an empty string until setRefCode is called.
     */
    private val refCode = MutableStateFlow("")
    /**
     * The repository triple is destructured into DataLoaded. An upstream error is sent to
     * errorEvent and ends the flow, which leaves the last state in place. WhileSubscribed(5000)
     * keeps the upstream alive for five seconds after the last collector leaves, so a quick
     * configuration change does not restart loading. Collectors see InProgress until the first
     * value arrives.
     */
    private val itineraryState: StateFlow<LoadState> = mainRepository.observeHomeData()
        .map { (data, showClientsDialog, description) -> LoadState.DataLoaded(data, showClientsDialog, description) }
        .catch { errorEvent.value = Result(null to it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), LoadState.InProgress)
    /**
     * Errors are logged and also sent to errorEvent. Until the first asset value arrives,
     * collectors get an empty ItineraryAssets with two nulls and 0f.
     */
    private val notificationState: StateFlow<ItineraryAssets> = mainRepository.observeItineraryAssets()
        .catch {
            galsatiaLogger.error(it)
            errorEvent.value = Result(null to it)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ItineraryAssets(null, null, 0f))
    /**
     * With no timeout, WhileSubscribed stops the upstream as soon as the last collector leaves.
     * There is no catch, so an upstream error is not turned into an errorEvent here.
     */
    private val dailyVisibleState: StateFlow<Boolean> = mainRepository.observeDailyVisible()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * The first element is an optional string resource for the message, and null means the UI gets
     * no specific text. The second element is the cause.
     */
    private val errorEvent = MutableLiveData<Result<Pair<Int?, Throwable>>>()

    private val loading = MutableLiveData<Boolean>()
    private val scrollToTop = MutableLiveData<Result<Unit>>()
    private val itineraryRefCode = MutableLiveData<String>()
    private val poweredByUrl = MutableLiveData<Result<String>>()
    private val menuEvent = MutableLiveData<MenuEvent>()
    /**
     * Tracks whether the bottom menu is expanded or collapsed; loadItinerary, onScrollUp and
     * collapseMenu change it.
     */
    private val buttonItems = MenuPositionController()

    /**
     * Compose state read by isLoading. It is separate from the loading LiveData, which the Rx
     * login and registration calls toggle.
     */
    private val loadingState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * InProgress is only the initial value of itineraryState; after the first emission the state
     * is DataLoaded.
     */
    sealed class LoadState {
        data object InProgress : LoadState()
        data class DataLoaded(
            val data: CurrentItineraryData,
            val showClientsDialog: Boolean,
            val description: String
        ) : LoadState()
    }

    /**
     * Setup asks the UI to run the menu setup, with the number of menu items and whether setup is
     * allowed. Idle is posted once setup is completed or skipped.
     */
    sealed class MenuEvent {
        object Idle : MenuEvent()
        data class Setup(val menuItemsCount: Int, val isAllowed: Boolean) : MenuEvent()
    }

    /**
     * Reads the configured auth methods and keeps the entries under one fixed key. Entries that
     * toLoginOption maps to null are dropped. If the key is missing, the list is empty, so
     * needGoogle is false and loading starts off.
     */
    init {
        // Auth methods configured in the local JSON
        val map = localJsonProvider.loadAuthMethods().auth

        val target = map["com.galsatia.apps.myroutes"]

        val loginOptions: List<LoginOption> = target
            ?.mapNotNull { it.toLoginOption(galsatiaLogger) }
            .orEmpty()

        val needGoogle = loginOptions.any { it is LoginOption.Google }
        setLoading(needGoogle)
    }

    /**
     * The getters return the mutable holders typed as read-only LiveData or StateFlow, so only
     * this class can post to them.
     */
    fun getMainStateLive(): LiveData<Result<Navigation>> = navigationEvent
    fun getMenuEventLive(): LiveData<MenuEvent> = menuEvent
    fun getClientLive(): LiveData<Result<Unit>> = clientChanged
    fun getBottomMenuState(): MenuPositionController = buttonItems
    fun getPoweredByUrlLive(): LiveData<Result<String>> = poweredByUrl
    fun isLoading(): Boolean = loadingState.value
    fun getItineraryState(): StateFlow<LoadState> = itineraryState
    fun getNotificationState(): StateFlow<ItineraryAssets> = notificationState
    fun getDailyVisibleState(): StateFlow<Boolean> = dailyVisibleState
    fun getRefCodeState(): StateFlow<String> = refCode
    fun getErrorState(): LiveData<Result<Pair<Int?, Throwable>>> = errorEvent
    fun getScrollToTopLive(): LiveData<Result<Unit>> = scrollToTop
    fun getBadgeCountLive(): LiveData<Int> = badgeCount
    fun getLoadingLive(): LiveData<Boolean> = loading
    fun getItineraryDataLive(): LiveData<MainItineraryData> = mainItineraryData
    fun getItineraryIdLive(): LiveData<String> = itineraryRefCode
    /**
     * These aliases and short forwards give shorter names to the methods below and add no
     * behaviour.
     */
    val isOpenedFromMap: Boolean get() = openedFromMap
    val navigationEvents get() = getMainStateLive()
    val menuPosition get() = getBottomMenuState()
    val loadState get() = getItineraryState()
    val errors get() = getErrorState()
    fun submitPasscode(passcode: String) = loginWithPasscode(passcode)
    fun sync(dbUpgrade: Boolean) = syncOnboardingFlag(dbUpgrade)
    fun leaveDemo() = logout()
    fun collapseMenu() = buttonItems.collapse()
    fun attach(receiver: ItineraryTaskManager.TaskProgressReceiver, itineraryReceiver: BroadcastReceiver, checkPlayServices: Boolean) = start(receiver, itineraryReceiver, checkPlayServices)
    fun detach(receiver: BroadcastReceiver, itineraryReceiver: BroadcastReceiver) = unregisterReceivers(receiver, itineraryReceiver)
    fun selectClient(client: DbClient) = handleClientSelection(client)

    /**
     * Dailies load only when the task reports exactly 100 progress; a missing task or any other
     * value does nothing.
     */
    fun handleItineraryStatus(itineraryId: Long) {
        val downloadTask = mainRepository.getDownloadTask(itineraryId)
        if (downloadTask?.progress == 100) loadDailies()
    }

    /**
     * Only the Compose loadingState changes here, not the loading LiveData.
     */
    fun setLoading(value: Boolean) { loadingState.value = value }

    fun restoreBundleData(bundleData: BundleData) {
        newlyLogged = bundleData.newlyLogged
        openedFromMap = bundleData.openedFromMap
        dbUpgrade = bundleData.dbUpgrade
    }

    fun restoreSavedState(savedStateData: SavedStateData) { openedFromMap = savedStateData.openedFromMap }

    fun setRefCode(refCode: String) { this.refCode.value = refCode }

    /**
     * Registers the device under the given name. The loading LiveData is true from subscribe until
     * completion or disposal, success is ignored, and a failure posts error_generic.
     */
    fun setUserName(name: String) {
        userNameDisposable?.dispose()
        userNameDisposable = mainRepository.registerDevice(name)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .doOnSubscribe { loading.value = true }
            .doFinally { loading.value = false }
            .subscribe({ }, { errorEvent.value = Result(R.string.error_generic to it) })
    }

    /**
     * These three calls start coroutines in viewModelScope and report no result or error to the
     * UI.
     */
    fun syncOnboardingFlag(dbUpgrade: Boolean) { viewModelScope.launch { mainRepository.syncItineraries(dbUpgrade) } }
    fun refreshSettings() { viewModelScope.launch { mainRepository.refreshSettings() } }
    fun checkAuthState() { viewModelScope.launch { mainRepository.checkAuthState() } }

    /**
     * clientChanged fires only when the selected client has a null id. A selection with a real id
     * succeeds without any event, and any failure posts error_generic.
     */
    fun handleClientSelection(client: DbClient) {
        viewModelScope.launch {
            val result = mainRepository.selectClient(client)
            result.onSuccess {
                if (client.id == null) {
                    clientChanged.value = Result(Unit)
                }
            }
            result.onFailure {
                errorEvent.value = Result(R.string.error_generic to it)
            }
        }
    }

    /**
     * Moves the menu position up and asks the list to scroll to the top.
     */
    fun onScrollUp() {
        buttonItems.scroll(MenuPositionController.Direction.UP)
        scrollToTop.value = Result(Unit)
    }

    /**
     * Gets the current itinerary data and then waits in Singles.zip for the buttons, the carousel
     * and the permission flag together, so one failing source fails the whole load. isLoggedIn is
     * read inside map on the io scheduler. The result is handled on the ui scheduler.
     */
    fun loadItinerary(initialLoad: Boolean = false, checkPlayServices: Boolean) {
        itineraryDisposable?.dispose()
        itineraryDisposable = mainRepository.getCurrentItineraryData()
            .flatMap { itineraryData ->
                Singles.zip(
                    galsatiaRepository.getButtonsData(itineraryData.itinerary.id),
                    galsatiaRepository.getCarouselItineraries(itineraryData.itinerary),
                    mainRepository.askedForBackgroundLocationPermission()
                ).map { (buttonsData, carouselItineraries, askedForBackgroundLocationPermission) ->
                    LoadItineraryData(
                        itineraryData,
                        buttonsData,
                        carouselItineraries,
                        askedForBackgroundLocationPermission,
                        mainRepository.isLoggedIn()
                    )
                }
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ data ->
                val itineraryData = data.itineraryData
                val buttonsData = data.buttonsData
                val carouselItineraries = data.carouselItineraries
                val askedForBackgroundLocationPermission = data.askedForBackgroundLocationPermission
                val isAuthenticated = data.isAuthenticated
                // Only the first load marks the itinerary as viewed, and it pushes an itinerary
                // update only when Play Services checking is on.
                if (initialLoad) {
                    galsatiaRepository.markItineraryViewed(itineraryData.itinerary.refNumber)
                    if (checkPlayServices) {
                        updateItinerary(itineraryData.itinerary)
                    }
                }
                // The menu setup request uses the filtered item count, so buttons hidden by
                // buildBottomMenu are not counted.
                val bottomMenu = buildBottomMenu(itineraryData, buttonsData)
                setupMenu(bottomMenu.size)
                // A non-empty carousel expands the menu and turns on the gesture listener; with no
                // carousel the menu collapses and animates only right after login.
                mainItineraryData.value = if (carouselItineraries.isNotEmpty()) {
                    buttonItems.expand()
                    MainItineraryData(
                        itineraryData,
                        bottomMenu,
                        carouselItineraries,
                        shouldSetGestureListener = true,
                        hasAnyGpsNotifications = itineraryData.hasAnyGpsNotifications,
                        askedForBackgroundLocationPermission = askedForBackgroundLocationPermission,
                        isAuthenticated = isAuthenticated
                    )
                } else {
                    buttonItems.collapse()
                    MainItineraryData(
                        itineraryData,
                        bottomMenu,
                        shouldAnimate = newlyLogged,
                        hasAnyGpsNotifications = itineraryData.hasAnyGpsNotifications,
                        askedForBackgroundLocationPermission = askedForBackgroundLocationPermission,
                        isAuthenticated = isAuthenticated
                    )
                }
            }, { errorEvent.value = Result(null to it) })
    }

    /**
     * Sends the refNumber, operatorCode and passcode to the repository. Success and error are both
     * ignored, so the UI never hears about this call.
     */
    fun updateItinerary(itinerary: Itinerary) {
        updateItineraryDisposable?.dispose()
        updateItineraryDisposable = galsatiaRepository.updateItinerary(itinerary.refNumber, itinerary.operatorCode, itinerary.passcode)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ }, { })
    }

    /**
     * The title is read lazily from the latest itinerary data when the event is logged, and it is
     * null if no itinerary has loaded yet.
     */
    fun showItineraryAction(categoryResId: Int, actionResId: Int) {
        mainRepository.logAnalyticsEvent(categoryResId, actionResId) { _ ->
            (getItineraryDataLive().value)?.itineraryData?.itinerary?.title
        }
    }

    fun trackHomeAnalyticsEvent() {
        mainRepository.logAnalyticsEvent(R.string.analytics_category_home, R.string.analytics_action_home)
    }

    /**
     * The outcome depends on the result size. Zero documents posts an error, and more than one
     * shows the category list. A single document opens locally when it has a localPath, otherwise
     * it opens its webPageUrl, and when both are missing an error is posted. For example, one
     * document with a null localPath and a non-empty webPageUrl leads to OpenWebPage.
     */
    fun loadCategoryItems(itineraryId: Long, category: DbDocument.Category) {
        documentsDisposable?.dispose()
        documentsDisposable = mainRepository.loadCategoryEntries(itineraryId, category)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ documents ->
                if (documents.isEmpty()) {
                    errorEvent.value = Result(null to Exception("Documents btn clicked but there are no documents."))
                } else if (documents.size == 1) {
                    if (documents[0].localPath != null) {
                        navigationEvent.value = Result(Navigation.Documents.Open(documents[0]))
                    } else {
                        val webPageUrl: CharSequence? = documents[0].webPageUrl
                        if (!webPageUrl.isNullOrEmpty()) {
                            navigationEvent.value = Result(Navigation.Documents.OpenWebPage(documents[0]))
                        } else {
                            errorEvent.value = Result(null to Exception("Document asset/localPath and webPageUrl are null."))
                        }
                    }
                } else {
                    navigationEvent.value = Result(Navigation.Documents.ShowList(category))
                }
            }, { errorEvent.value = Result(null to it) })
    }

    /**
     * Defined as a member extension so that it can reach firebaseManager. It logs the button's
     * navLabel and segue with the bottom menu click event.
     */
    fun ButtonData.trackBottomMenuItemClick() {
        firebaseManager.log(
            FirebaseManager.Event.HOME_BOTTOM_MENU_ITEM_CLICK,
            FirebaseManager.Param.NAV_LABEL to navLabel,
            FirebaseManager.Param.SEGUE to segue
        )
    }

    fun trackFirebaseEvent(event: FirebaseManager.Event, vararg values: Pair<FirebaseManager.Param, Any>) {
        firebaseManager.log(event, *values)
    }

    /**
     * The messaging item reads the unread count once, at build time, with 0 when none has arrived
     * yet. A later badgeCount change shows only after the menu is rebuilt.
     */
    fun ButtonData.toBottomMenuItem(itinerary: Itinerary): BottomMenuItem {
        if (segue == MenuType.MESSAGING.segue) {
            return BottomMenuItem.Messaging(navLabel, mainRepository.getIconUrl(icon), getBadgeCountLive().value ?: 0) {
                trackBottomMenuItemClick()
                navigationEvent.value = Result(Navigation.Messaging)
            }
        }
        // Every other button maps its segue to a menu type and a click action
        val menuAction = when (segue) {
            MenuType.SUMMARY.segue -> MenuAction(MenuType.SUMMARY, MenuBadge.Dot) { navigationEvent.value = Result(Navigation.Summary) }
            MenuType.GALLERY.segue -> MenuAction(MenuType.GALLERY, action = { navigationEvent.value = Result(Navigation.Gallery) })
            MenuType.DAILY.segue -> MenuAction(MenuType.DAILY, MenuBadge.Dot) { loadDailies() }
            MenuType.TRAVEL.segue -> MenuAction(MenuType.TRAVEL, action = { loadCategoryItems(itinerary.id, DbDocument.Category.TRAVEL) })
            MenuType.DESTINATION.segue -> MenuAction(MenuType.DESTINATION, action = { loadCategoryItems(itinerary.id, DbDocument.Category.DESTINATION) })
            MenuType.POSTS.segue -> MenuAction(MenuType.POSTS, action = { loadPosts() })
            MenuType.POI_LIST.segue -> MenuAction(MenuType.POI_LIST, MenuBadge.Dot) { navigationEvent.value = Result(Navigation.PoiList) }
            MenuType.MAP.segue -> MenuAction(MenuType.MAP, action = { openMap() })
            MenuType.WEATHER.segue -> MenuAction(MenuType.WEATHER, action = { loadWeather() })
            MenuType.FLIGHTS.segue -> MenuAction(MenuType.FLIGHTS, MenuBadge.Dot) { navigationEvent.value = Result(Navigation.Flights) }
            MenuType.INSPIRATION.segue -> MenuAction(MenuType.INSPIRATION, action = { loadInspiration() })
            MenuType.DIRECTORY.segue -> MenuAction(MenuType.DIRECTORY, action = { navigationEvent.value = Result(Navigation.Directory) })
            MenuType.VOUCHERS.segue -> MenuAction(MenuType.VOUCHERS, action = { navigationEvent.value = Result(Navigation.Vouchers) })
            MenuType.ACTIVITIES.segue -> MenuAction(MenuType.ACTIVITIES, action = { navigationEvent.value = Result(Navigation.Activities) })
            MenuType.HOTEL_INFO.segue -> MenuAction(MenuType.HOTEL_INFO, MenuBadge.Dot) { navigationEvent.value = Result(Navigation.HotelInfo) }
            MenuType.DO_NOT_DISTURB.segue -> MenuAction(MenuType.DO_NOT_DISTURB, MenuBadge.Dot) { navigationEvent.value = Result(Navigation.DoNotDisturb) }
            else -> MenuAction(MenuType.OTHER, action = { })
        }
        // Every regular item logs its click before it runs the chosen action. The OTHER fallback
        // still logs, but its action does nothing.
        val type = menuAction.type
        val badge = menuAction.badge
        val action = menuAction.action
        return BottomMenuItem.Regular(type, navLabel, mainRepository.getIconUrl(icon), badge) {
            trackBottomMenuItemClick()
            action()
        }
    }

    /**
     * All buttons are checked against one timestamp. When the second flag of buttonsData is true,
     * the messaging button is shown no matter what isButtonVisible says. On a nested itinerary the
     * destination button is hidden when nestedInfo is null. Every other button uses
     * isButtonVisible. For example, a nested itinerary with nestedInfo set passes its destination
     * button to isButtonVisible like any other. The mapped items then go through
     * filterValidMenuItems, which is given the logger, firebaseManager and the tag MainMenuBottom.
     */
    fun buildBottomMenu(itineraryData: ItineraryData, buttonsData: Pair<List<ButtonData>, Boolean>): List<BottomMenuItem> {
        val now = timeProvider.now()
        val visibleButtons = buttonsData.first.filter { button ->
            if (button.segue == MenuType.MESSAGING.segue && buttonsData.second) {
                true
            } else if (button.segue == MenuType.DESTINATION.segue && itineraryData.itinerary.isNested) {
                if (itineraryData.nestedInfo == null) {
                    false
                } else {
                    isButtonVisible(button, itineraryData, now)
                }
            } else {
                isButtonVisible(button, itineraryData, now)
            }
        }
        val items = visibleButtons.map { it.toBottomMenuItem(itineraryData.itinerary) }
        return filterValidMenuItems(items, galsatiaLogger, firebaseManager, "MainMenuBottom")
    }

    /**
     * A null pending itinerary and a failed call both lead to ItineraryNotFound; only a found
     * itinerary publishes its refCode.
     */
    fun loadTickets() {
        ticketsDisposable?.dispose()
        ticketsDisposable = galsatiaRepository.getPendingItinerary()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ result ->
                val itinerary = result.value
                if (itinerary != null) {
                    itineraryRefCode.value = itinerary.refCode
                } else {
                    navigationEvent.value = Result(Navigation.ItineraryNotFound)
                }
            }, { navigationEvent.value = Result(Navigation.ItineraryNotFound) })
    }

    /**
     * A null inspiration value is reported as an error instead of navigating.
     */
    fun loadInspiration() {
        inspirationDisposable?.dispose()
        inspirationDisposable = mainRepository.getInspiration()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ result ->
                val inspiration = result.value
                if (inspiration != null) {
                    navigationEvent.value = Result(Navigation.Inspiration(inspiration))
                } else {
                    errorEvent.value = Result(null to Exception("Inspiration not found"))
                }
            }, { errorEvent.value = Result(null to it) })
    }

    /**
     * Success is ignored; only a failure reaches errorEvent.
     */
    fun updateDeviceInfo() {
        deviceInfoDisposable?.dispose()
        deviceInfoDisposable = mainRepository.updateDeviceInfo()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ }, { errorEvent.value = Result(null to it) })
    }

    /**
     * Nothing is emitted until itinerary data has loaded. The URL is built from the itinerary's
     * refNumber.
     */
    fun emitPoweredByUrl() {
        val itineraryId = (getItineraryDataLive().value)?.itineraryData?.itinerary?.refNumber
        if (itineraryId != null) {
            poweredByUrl.value = Result("https://api.travel-app.example/v3/api/itineraries/$itineraryId/poweredby")
        }
    }

    /**
     * Each of the three weather states maps to its own navigation target. Failures use the
     * weather_error message instead of a null resource.
     */
    fun loadWeather() {
        weatherDisposable?.dispose()
        weatherDisposable = mainRepository.getWeather()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ result ->
                val navigation = when (result) {
                    WeatherState.Unavailable -> Navigation.Weather.Unavailable
                    is WeatherState.SingleCity -> Navigation.Weather.Forecast(result.forecast)
                    is WeatherState.MultipleCities -> Navigation.Weather.Forecasts(result.forecasts, result.locationName)
                }
                navigationEvent.value = Result(navigation)
            }, { errorEvent.value = Result(R.string.weather_error to it) })
    }

    /**
     * Navigates only when the itinerary has dailies, opening at the day number that
     * currentDayNumber works out for the current time and passing along isHideDays.
     */
    fun loadDailies() {
        dailiesDisposable?.dispose()
        dailiesDisposable = mainRepository.getDailiesInfo()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ (hasDailies, itinerary) ->
                if (hasDailies) {
                    navigationEvent.value = Result(
                        Navigation.Dailies(currentDayNumber(itinerary, timeProvider.now()), itinerary.isHideDays)
                    )
                } else {
                    errorEvent.value = Result(null to Exception("No dailies for itinerary"))
                }
            }, { errorEvent.value = Result(null to it) })
    }

    /**
     * Each itinerary the source emits sends a new Posts navigation for the day number at that
     * moment.
     */
    fun loadPosts() {
        postsDisposable?.dispose()
        postsDisposable = mainRepository.getItineraryStream()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ itinerary ->
                val day = currentDayNumber(itinerary, timeProvider.now())
                navigationEvent.value = Result(Navigation.Posts(day))
            }, { errorEvent.value = Result(null to it) })
    }

    /**
     * checkAvailability suspends inside viewModelScope. An error result carries its message
     * resource and a plain Exception, and it is delivered with postValue.
     */
    fun openMap() {
        viewModelScope.launch {
            when (val result = mapActivityStarter.checkAvailability()) {
                MapAvailabilityChecker.MapResult.OpenMaps -> {
                    navigationEvent.value = Result(Navigation.OpenMap)
                }
                is MapAvailabilityChecker.MapResult.Error -> {
                    errorEvent.postValue(Result(result.message to Exception()))
                }
            }
        }
    }

    /**
     * Each count emitted replaces badgeCount. Menu items read it only when the menu is built.
     */
    fun observeBadgeCount() {
        badgeCountDisposable?.dispose()
        badgeCountDisposable = galsatiaRepository.observeUnreadMessagesCount()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ badgeCount.value = it }, { errorEvent.value = Result(null to it) })
    }

    /**
     * If the login reports loggedIn, a full first load runs with Play Services checking on,
     * followed by a device info update. Errors map to messages: an already logged passcode gives
     * passcode_already_logged, and an API status of 404 or 410 gives passcode_not_found. Any other
     * status, for example 500, and any other error give null.
     */
    fun loginWithPasscode(passcode: String) {
        passcodeDisposable?.dispose()
        passcodeDisposable = mainRepository.loginWithPasscode(passcode)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .doOnSubscribe { loading.value = true }
            .doFinally { loading.value = false }
            .subscribe({ (_, loggedIn) ->
                if (loggedIn) {
                    loadItinerary(true, true)
                    updateDeviceInfo()
                }
            }, { error ->
                val messageResId = if (error is ItineraryObservables.PasscodeAlreadyLoggedException) {
                    R.string.passcode_already_logged
                } else if (error is GalsatiaApiException) {
                    if (error.status == 404 || error.status == 410) R.string.passcode_not_found else null
                } else {
                    null
                }
                errorEvent.value = Result(messageResId to error)
            })
    }

    /**
     * Completes the setup only while it is still pending. If the pending check fails, nothing is
     * emitted.
     */
    fun completeMenuSetup() {
        viewModelScope.launch {
            galsatiaRepository.isMenuSetupPending().onSuccess { pending ->
                if (pending) {
                    galsatiaRepository.completeMenuSetup()
                    menuEvent.value = MenuEvent.Idle
                }
            }
        }
    }

    /**
     * Unlike completeMenuSetup, Idle is posted without checking whether setup was pending.
     */
    fun skipMenuSetup() {
        viewModelScope.launch {
            galsatiaRepository.skipMenuSetup()
            menuEvent.value = MenuEvent.Idle
        }
    }

    /**
     * Setup is emitted only when both checks succeed and setup is pending; a failed check emits
     * nothing.
     */
    fun setupMenu(menuItemsCount: Int) {
        viewModelScope.launch {
            galsatiaRepository.isMenuSetupPending().onSuccess { pending ->
                if (pending) {
                    galsatiaRepository.isMenuSetupAllowed().onSuccess { isAllowed ->
                        menuEvent.value = MenuEvent.Setup(menuItemsCount, isAllowed)
                    }
                }
            }
        }
    }

    /**
     * A logout error is reported, but navigation to LoggedOut still follows in every case.
     */
    fun logout() {
        viewModelScope.launch {
            galsatiaRepository.logout().exceptionOrNull()?.let {
                errorEvent.value = Result(null to it)
            }
            navigationEvent.value = Result(Navigation.LoggedOut)
        }
    }

    /**
     * Pending changes sync in a separate coroutine, so the steps after it do not wait for it.
     */
    fun start(
        newChangeProgressReceiver: ItineraryTaskManager.TaskProgressReceiver,
        itineraryUpdateReceiver: BroadcastReceiver,
        checkPlayServices: Boolean
    ) {
        viewModelScope.launch { galsatiaRepository.syncPendingChanges() }
        // The progress receiver listens for the first action of the task manager's progress
        // filter, and the other receiver listens for the FCM itinerary update action.
        registerReceivers(
            newChangeProgressReceiver to ItineraryTaskManager.getProgressFilter().getAction(0),
            itineraryUpdateReceiver to MyFcmListenerService.ITINERARY_UPDATE_ACTION
        )
        observeBadgeCount()
        loadItinerary(true, checkPlayServices)
        // Right after login the onboarding sync is skipped.
        if (!newlyLogged) {
            syncOnboardingFlag(dbUpgrade)
        }
    }

    /**
     * Each broadcast fetches the current itinerary, and the repository is told about the refresh
     * before any filtering.
     */
    fun onItineraryUpdated(event: ItineraryRefreshEvent, checkPlayServices: Boolean) {
        itineraryUpdateDisposable?.dispose()
        itineraryUpdateDisposable = mainRepository.getCurrentItineraryData()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ itineraryData ->
                viewModelScope.launch { mainRepository.onItineraryRefreshed(itineraryData) }
                // Only react to events of the current itinerary or of its parent
                if (itineraryData.itinerary.refNumber != event.refCode) {
                    if (!itineraryData.itinerary.isNested) return@subscribe
                    if (itineraryData.nestedInfo?.itineraryId != event.itineraryId) return@subscribe
                }
                // On failure, status 404 or 410 shows itinerary_not_available; other codes get no
                // message resource, and the exception text is the code.
                if (!event.success) {
                    val statusCode = event.errorCode
                    val messageResId = if (statusCode == 404 || statusCode == 410) R.string.itinerary_not_available else null
                    errorEvent.value = Result(messageResId to Exception(event.errorCode.toString()))
                } else {
                    // After a database upgrade, the first successful refresh pushes one itinerary
                    // update and then clears the flag, so later events skip this step.
                    if (dbUpgrade) {
                        if (checkPlayServices) {
                            updateItinerary(itineraryData.itinerary)
                        }
                        dbUpgrade = false
                    }
                    // initialLoad stays false here, so the reload does not mark the itinerary
                    // viewed again.
                    loadItinerary(checkPlayServices = checkPlayServices)
                }
            }, { errorEvent.value = Result(null to it) })
    }

    /**
     * Each action string is wrapped in its own IntentFilter before it is passed to the repository.
     */
    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, String>) {
        mainRepository.registerReceivers(*receivers.map { it.first to IntentFilter(it.second) }.toTypedArray())
    }

    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        mainRepository.unregisterReceivers(*receivers)
    }

    /**
     * Releases every Rx slot. The coroutine work and stateIn flows end with viewModelScope.
     */
    public override fun onCleared() {
        super.onCleared()
        itineraryDisposable?.dispose()
        badgeCountDisposable?.dispose()
        userNameDisposable?.dispose()
        dailiesDisposable?.dispose()
        documentsDisposable?.dispose()
        postsDisposable?.dispose()
        weatherDisposable?.dispose()
        inspirationDisposable?.dispose()
        passcodeDisposable?.dispose()
        itineraryUpdateDisposable?.dispose()
        updateItineraryDisposable?.dispose()
        extraDisposable?.dispose()
        ticketsDisposable?.dispose()
        deviceInfoDisposable?.dispose()
    }

    /**
     * Holds the zipped load result. The Boolean in buttonsData forces the messaging button to show
     * in buildBottomMenu.
     */
    data class LoadItineraryData(
        val itineraryData: ItineraryData,
        val buttonsData: Pair<List<ButtonData>, Boolean>,
        val carouselItineraries: List<Any>,
        val askedForBackgroundLocationPermission: Boolean,
        val isAuthenticated: Boolean
    )

    /**
     * carouselItineraries stays null in the no-carousel branch. shouldAnimate and
     * shouldSetGestureListener are set only in the no-carousel and carousel branches respectively.
     */
    data class MainItineraryData(
        val itineraryData: ItineraryData,
        val bottomMenu: List<BottomMenuItem>,
        val carouselItineraries: List<Any>? = null,
        val shouldAnimate: Boolean = false,
        val shouldSetGestureListener: Boolean = false,
        val hasAnyGpsNotifications: Boolean = false,
        val askedForBackgroundLocationPermission: Boolean = false,
        val isAuthenticated: Boolean
    )

    /**
     * Each call to askReferenceNumber posts a new Result, so the dialog opens again even though
     * the payload is the same.
     */
    private val refNumberDialogEvent = MutableLiveData<Result<Unit>>()
    val refNumberDialogEvents: LiveData<Result<Unit>> get() = refNumberDialogEvent

    /**
     * A reference number goes through the same flow as a passcode login, including its loading and
     * error handling.
     */
    fun addReferenceNumber(refNumber: String) = loginWithPasscode(refNumber)

    fun askReferenceNumber() { refNumberDialogEvent.value = Result(Unit) }

    /**
     * True while sync progress should show; showSyncProgress and hideSyncProgress switch it.
     */
    private val syncProgressState = MutableLiveData<Boolean>()
    val syncProgress: LiveData<Boolean> get() = syncProgressState

    fun showSyncProgress(titleResId: Int, messageResId: Int) { syncProgressState.value = true }

    fun hideSyncProgress() { syncProgressState.value = false }

    /**
     * Records that the background location prompt was asked, which loadItinerary later reads
     * through askedForBackgroundLocationPermission.
     */
    fun markNotificationPermissionAsked() { viewModelScope.launch { mainRepository.markBackgroundLocationPermissionAsked() } }

    /**
     * The first helper returns the MutableStateFlow itself, so callers holding it can write the
     * ref code directly. The second helper returns the repository.
     */
    companion object {
        fun getRefCodeStateOf(viewModel: HomeViewModel) = viewModel.refCode
        fun getRepository(viewModel: HomeViewModel) = viewModel.mainRepository
    }
}
