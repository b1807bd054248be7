/*
 * Runs the home screen of the current itinerary: a header, a bottom menu of buttons, a left drawer
 * listing itineraries and app actions, and an optional right drawer. onCreate feeds launch extras
 * or saved state into HomeViewModel, registers the observers, then inflates the layout. From then
 * on the view models drive the screen through LiveData and flows: they bind views, animate the
 * header as the menu controller moves, and raise navigation events that navigate() turns into
 * activity starts. Drawer taps arrive in onItemClick. The activity keeps state of its own in the
 * binding, three dialog references, the animation flags and the right drawer listener.
 */
package galsatia.com.galsatia.features.home.view

import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.TaskStackBuilder
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import io.reactivex.disposables.CompositeDisposable

import java.util.TreeMap

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.animation.PausableTranslateAnimation
import app.ui.base.BaseMainActivity
import buttons.ButtonsAdapter
import databinding.MainBinding
import databinding.RefNumberDialogBinding
import dialogs.DialogFactory
import dialogs.createMessageDialog
import app.util.openDocument
import downloads.DownloadScreen
import downloads.updateDownloadStates
import app.itineraries.ItineraryListAdapter
import app.inspiration.ItineraryRefreshEvent
import app.di2.applyEdgeToEdge
import ui.swipe.DrawerSwipeListener
import ui.swipe.FlingListener
import app.itinerary.ItineraryData
import events.EventObserver
import logging.Logger
import app.db.entity.Itinerary
import stay.StayData
import app.itinerary4.NetworkMonitor
import app.permissions.PermissionRequester
import app.event.TaskEvent
import app.itinerary.task.ItineraryTaskManager
import toolbar.ShareHelper
import toolbar.ToolbarStyler
import utils.bindImeSubmit
import app.widget.hideKeyboard
import app.dialog.MessageDialog

import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.view.DailyActivitiesListActivity
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryListActivity
import galsatia.pgs.com.galsatia.features.directories.vouchers.view.VouchersListActivity
import galsatia.pgs.com.galsatia.features.dnd.view.DoNotDisturbActivity
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity
import galsatia.pgs.com.galsatia.features.home.share_itinerary.FenvoVioActivity
import galsatia.com.galsatia.features.home.view.HomeNavigation.Destination
import galsatia.com.galsatia.features.hotelinfo.HotelInfoActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryKey
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.NotificationActionMapper
import galsatia.features.poilist.PoiListActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import galsatia.pgs.com.galsatia.features.summary.SummaryActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity

/**
 * Also listens for drawer list clicks, since setupDrawer sets this activity as the drawer list's
 * item click listener.
 */
class MainActivity : BaseMainActivity(), AdapterView.OnItemClickListener {

    internal val viewModel: HomeViewModel by viewModels()

    /**
     * Owns the drawer's itinerary rows, deleting downloaded itineraries and switching to another
     * itinerary by ref code. Its events restart or finish this screen.
     */
    private val itinerariesViewModel: ItinerariesViewModel by viewModels()

    companion object {
        private val TAG = MainActivity::class.java.simpleName

        // With clearTask, NEW_TASK|CLEAR_TASK makes this the only activity in a new task. Options,
        // when given, are passed as a bundle so the caller's transition is applied.
        fun start(
            context: Context,
            newlyLogged: Boolean,
            clearTask: Boolean = false,
            options: ActivityOptions? = null
        ) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("EXTRA_NEWLY_LOGGED", newlyLogged)
            if (clearTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            if (options != null) {
                context.startActivity(intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        }

        fun newIntent(context: Context) = createIntentFromMap(context)

        // Marks the launch as coming from the map. onCreate reads OPENED_FROM_MAP from the intent,
        // and navigate() later rebuilds the task around a fresh home screen because of it.
        fun createIntentFromMap(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("DO_REFRESH", false)
            intent.putExtra("OPENED_FROM_MAP", true)
            return intent
        }

        // addNextIntentWithParentStack puts the manifest-declared parent activities under this
        // one, so Back leads through them rather than leaving the app. ref_number is only added
        // when given; onCreate forwards it to setRefCode.
        fun startWithBackStack(context: Context, newlyLogged: Boolean, dbUpgrade: Boolean, refNumber: String?) {
            val stackBuilder = TaskStackBuilder.create(context)
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("EXTRA_NEWLY_LOGGED", newlyLogged)
            intent.putExtra("DB_UPGRADE", dbUpgrade)
            if (refNumber != null) {
                intent.putExtra("ref_number", refNumber)
            }
            stackBuilder.addNextIntentWithParentStack(intent).startActivities()
        }
    }

    /**
     * Assigned only in setupContent. Any code that touches it must run after that call.
     */
    internal lateinit var binding: MainBinding
    private var alertDialog: AlertDialog? = null
    private var messageDialog: MessageDialog? = null
    private var progressDialog: MessageDialog? = null
    private var drawerAdapter: ItineraryListAdapter? = null
    /**
     * Assigned by the itinerary collectors on each start. The demo back callback cancels it, so
     * that callback must not fire before the first start.
     */
    internal lateinit var currentItineraryObserver: Job
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Null until startAnimations fills it. animateViews indexes it by view position.
     */
    private var slideAnimations: Array<PausableTranslateAnimation?>? = null

    private var gestureDetector: GestureDetector? = null
    private lateinit var gestureListener: FlingListener

    lateinit var downloadTaskManager: ItineraryTaskManager
    lateinit var permissions: PermissionRequester
    /**
     * Set once the slide-in animation has been scheduled. It is saved and restored with instance
     * state, so a recreated activity does not replay the intro.
     */
    private var animationFinished = false
    /**
     * Makes sure the bottom menu swipe analytics event is logged at most once per activity
     * instance.
     */
    private var bottomMenuSwiped = false
    /**
     * Created at most once by bindItineraryData and removed in onDestroy. Null means no right
     * drawer listener is attached.
     */
    private var rightDrawerListener: DrawerSwipeListener? = null

    /**
     * The task manager compares getItineraryId with the itinerary whose progress it reports. Only
     * a match refreshes the download states of the bottom menu buttons.
     */
    private val downloadCallback = object : ItineraryTaskManager.TaskProgressReceiver() {
        override fun getItineraryId(): Long = preferences.currentItineraryId
        override fun onItineraryMatched() = syncDownloads()
    }
    /**
     * Broadcasts for other itineraries are ignored. A missing extra reads as 0L, which triggers a
     * reload only if the current id is also 0.
     */
    private val itineraryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getLongExtra("INTENT_ITINERARY_ID", 0L)
                == preferences.currentItineraryId
            ) {
                viewModel.loadItinerary(checkPlayServices = checkPlayServices())
            }
        }
    }

    /**
     * Starts empty. The buttons arrive later through updateButtonsList when itinerary data is
     * observed.
     */
    private val contentAdapter: ButtonsAdapter = ButtonsAdapter(listOf())

    /**
     * The order of steps matters. Window feature first, then state restore, back callbacks,
     * observers, layout, and view model attach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added. That is why this comes
        // ahead of super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)

        // After recreation, only the animation flag and the map origin come from saved state. A
        // fresh start takes the login, DB upgrade and map flags from the intent extras.
        if (savedInstanceState != null) {
            animationFinished = savedInstanceState.getBoolean("INSTANCE_ANIMATION_FINISHED")
            viewModel.restoreSavedState(
                HomeViewModel.SavedStateData(
                    savedInstanceState.getBoolean("OPENED_FROM_MAP")
                )
            )
        } else {
            viewModel.restoreBundleData(
                HomeViewModel.BundleData(
                    intent.getBooleanExtra("EXTRA_NEWLY_LOGGED", false),
                    intent.getBooleanExtra("DB_UPGRADE", false),
                    intent.getBooleanExtra("OPENED_FROM_MAP", false)
                )
            )
        }

        // Starts enabled only if the menu is expanded at creation. The menuPosition observer later
        // enables it exactly when the menu moves to DOWN.
        val swipeUpOnBackCallback = object : OnBackPressedCallback(viewModel.menuPosition.isExpanded) {
            override fun handleOnBackPressed() {
                viewModel.collapseMenu()
            }
        }

        // Reads the load state once, at creation. A demo itinerary not opened from the map starts
        // with the demo back handling enabled.
        val dataLoaded = viewModel.loadState.value as? HomeViewModel.LoadState.DataLoaded
        val isDemoBackEnabled =
            dataLoaded?.data?.itinerary?.isDemo == true && !viewModel.isOpenedFromMap
        val itineraryOnBackCallback = object : OnBackPressedCallback(isDemoBackEnabled) {
            override fun handleOnBackPressed() {
                currentItineraryObserver.cancel()
                viewModel.leaveDemo()
            }
        }

        // A ref code passed by startWithBackStack is handed to the view model before observers are
        // registered.
        val refNumber = intent.getStringExtra("ref_number")
        refNumber?.let(viewModel::setRefCode)

        // Runs before setupContent assigns binding. LiveData observers and the STARTED collectors
        // deliver nothing until the activity is started, and by then binding exists.
        setupObservers(swipeUpOnBackCallback, itineraryOnBackCallback)

        compositeDisposable = CompositeDisposable()
        setupContent(listOf(swipeUpOnBackCallback, itineraryOnBackCallback))

        // Pairs with detach in onDestroy, which must receive the same callback and receiver
        // objects.
        viewModel.attach(downloadCallback, itineraryReceiver, checkPlayServices())

        // On API 33 and later, notification permission is requested at runtime. Posting to the
        // main looper defers the request until after onCreate has returned. The view model only
        // continues startup from the request's completion lambda.
        if (Build.VERSION.SDK_INT >= 33) {
            Handler(Looper.getMainLooper()).post {
                permissions.requestNotification(
                    viewModel.getItineraryDataLive().value?.currentItinerary?.itinerary?.name ?: ""
                ) {
                    viewModel.continueStartup()
                }
            }
        }
    }

    /**
     * Undoes what onCreate and bindItineraryData registered: Rx subscriptions, the view model
     * attachment, and the right drawer listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        viewModel.detach(downloadCallback, itineraryReceiver)
        rightDrawerListener?.let { binding.drawerLayout.removeDrawerListener(it) }
        rightDrawerListener = null
    }

    /**
     * Delivered on the main thread. A network-type error adds a toast, but every task event
     * re-syncs the download states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadError(errorEvent: TaskEvent) {
        if (errorEvent.type == TaskEvent.Type.NETWORK) {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show()
        }
        syncDownloads()
    }

    /**
     * Drawer rows carry a string resource id as their item id. That id selects the action here and
     * is also the analytics label.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapterId = id.toInt()
        // Analytics is logged only for ids that the mapper links to a segue. Other rows are logged
        // nowhere.
        NotificationActionMapper.segueFor(adapterId)?.let { segue ->
            firebaseManager.logEvent(
                FirebaseManager.Event.HAMBURGER_MENU_ITEM_CLICK,
                FirebaseManager.Param.NAV_LABEL to getString(adapterId),
                FirebaseManager.Param.SEGUE to segue
            )
        }
        // Removing the current itinerary keeps the drawer open
        val keepDrawerOpen = adapterId == R.string.remove_clients &&
            (adapterView.adapter.getItem(position) as? ItineraryListAdapter.Row.Itinerary)
                ?.itineraryModel?.isNavigation == true
        if (!keepDrawerOpen) {
            binding.drawerLayout.closeDrawers()
        }
        when (adapterId) {
            R.string.settings -> {
                SettingsActivity.start(this)
            }
            R.string.itineraries -> {
                ItinerariesActivity.start(this)
            }
            R.string.addItinerary -> viewModel.askReferenceNumber()
            // Sync only starts while connected. Otherwise the user gets a toast and nothing is
            // queued.
            R.string.sync -> {
                if (NetworkMonitor.isConnected()) {
                    Logger.logDebug(TAG, "refreshing after click from drawer")
                    viewModel.sync(true)
                    viewModel.showSyncProgress(R.string.itinerary_syncing, R.string.please_wait)
                } else {
                    Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            R.string.terms_of_use -> {
                FaqTermsAboutActivity.startTerms(this)
            }
            R.string.privacy_policy -> {
                FaqTermsAboutActivity.startPrivacyPolicy(this)
            }
            R.string.help -> {
                FaqTermsAboutActivity.startHelp(this)
            }
            R.string.about_galsatia -> {
                FaqTermsAboutActivity.startAbout(this)
            }
            R.string.log_out -> {
                LoginActivity.logout(this)
            }
            // Only itinerary rows can be removed. Any other row type under this id is ignored by
            // the safe cast.
            R.string.remove_clients -> {
                (adapterView.adapter.getItem(position) as? ItineraryListAdapter.Row.Itinerary)?.let { row ->
                    itinerariesViewModel.deleteDownloadedItinerary(row.itineraryModel)
                }
            }
        }
    }

    /**
     * Wires the left drawer to the menu position controller, the toolbar menu button, and the
     * itinerary list adapter.
     */
    private fun setupDrawer() {
        Logger.logDebug(TAG, "Init drawer")
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // The right drawer's slide is excluded, so only the left drawer moves the menu
                // position.
                if (drawerView.id != binding.rightDrawer.id) {
                    viewModel.menuPosition.onDrawerSlide(slideOffset)
                }
                super.onDrawerSlide(drawerView, slideOffset)
            }
        })

        // The button toggles the drawer. Bar colours are updated for the navigation view before it
        // opens.
        binding.toolbarLayout.menuButton.setOnClickListener {
            updateBarsOnView(binding.navigationDrawer.navigationView)
            val drawer = binding.drawerLayout
            if (!drawer.isOpen) {
                drawer.open()
            } else {
                drawer.close()
            }
        }

        drawerAdapter = ItineraryListAdapter(this, false)
        binding.navigationDrawer.drawerList.let {
            it.adapter = drawerAdapter
            it.onItemClickListener = this
        }
        // Makes sure setup always ends with both drawers closed.
        binding.drawerLayout.closeDrawers()
    }

    /**
     * Re-reads the download state of each itinerary task and applies it to the bottom menu
     * adapter. It is called after data binds, on resume, and on task events.
     */
    private fun syncDownloads() {
        updateDownloadStates(preferences, downloadTaskManager, DownloadScreen.MAIN, contentAdapter)
    }

    /**
     * Connects every view model stream to the UI. The two back callbacks are passed in so that
     * observers can switch them on and off.
     */
    fun setupObservers(
        swipeUpOnBackCallback: OnBackPressedCallback,
        itineraryOnBackCallback: OnBackPressedCallback
    ) {
        viewModel.navigationEvents.observe(this, EventObserver { navigate(it.toDestination()) })
        viewModel.highlightedButton.observe(this) { position ->
            contentAdapter.highlight(position)
        }
        // The outer launch keeps the progress collector alive for the whole lifecycleScope. Only
        // the block inside repeatOnLifecycle is restarted per start.
        lifecycleScope.launch {
            launch {
                viewModel.progressVisible.collect { toggleProgressDialog(it) }
            }
            // The itinerary collectors are cancelled on every stop and relaunched on every start, so
            // currentItineraryObserver is reassigned each time. The progressVisible collector
            // above sits outside this block and runs until lifecycleScope ends.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ItineraryCollectors(this@MainActivity, itineraryOnBackCallback).collectAll(this)
            }
        }
        viewModel.refNumberDialogEvents.observe(this, EventObserver { showRefNumberDialog() })
        viewModel.getItineraryDataLive().observe(this) { data ->
            bindItineraryData(data)
            // The slide-in runs only when the data asks for it and has not already run in this
            // instance or before recreation.
            if (data.shouldAnimate && !animationFinished) {
                startAnimations()
            }
            // A new fling detector is built on each emission with swipe enabled. Flings move the
            // menu only while the drawer is closed.
            if (data.swipeEnabled) {
                gestureListener = FlingListener { direction ->
                    if (!binding.drawerLayout.isOpen) {
                        viewModel.menuPosition.fling(direction)
                    }
                }
                gestureDetector = GestureDetector(applicationContext, gestureListener)
            }
            contentAdapter.updateButtonsList(data.buttons)
            syncDownloads()
            // Uses the content container's current width. Before the first layout pass that width
            // can be 0.
            binding.bottomMenu.refresh(binding.contentContainer.width)
            if (data.startPrompt != null) {
                animateHeaderIn()
                showStartPrompt()
            }
            // When the data asks for the permission step, the view model resumes startup exactly
            // once. That happens after the request is granted or denied, or at once if the step
            // was already handled.
            if (data.askNotificationPermission) {
                if (!data.permissionHandled) {
                    permissions.requestLocation(
                        viewModel.getItineraryDataLive().value?.currentItinerary?.itinerary?.name ?: "",
                        {
                            viewModel.markNotificationPermissionAsked()
                            viewModel.continueStartup()
                        },
                        {
                            viewModel.markNotificationPermissionAsked()
                            viewModel.continueStartup()
                        }
                    )
                } else {
                    viewModel.continueStartup()
                }
            }
        }
        // The first element of each error pair is an optional message resource shown as a toast.
        // The second is always logged.
        viewModel.errors.observe(this, EventObserver { error ->
            error.first?.let {
                Toast.makeText(this, getString(it), Toast.LENGTH_SHORT).show()
            }
            Logger.logError(error.second)
        })

        viewModel.syncProgress.observe(this) { visible ->
            showProgress(visible)
        }
        viewModel.itineraryToOpen.observe(this) { key ->
            itinerariesViewModel.switchItineraryByRefCode(key, null)
        }
        // Each emission is a (from, to) pair. The header animation depends on both ends, and the
        // back callback depends only on the target.
        viewModel.menuPosition.positions.observe(this) { (from, to) ->
            handleMenuPosition(from, to)
            swipeUpOnBackCallback.isEnabled = to == MenuPositionController.Position.DOWN
        }
        viewModel.urlEvents.observe(this, EventObserver { url ->
            openUrl(this, url)
        })
        viewModel.onboardingEvents.observe(this) { event ->
            when (event) {
                is HomeViewModel.MenuEvent.Setup ->
                    showBlockingMessage(event.menuItemsCount, event.isAllowed)
                HomeViewModel.MenuEvent.Idle ->
                    binding.onboarding.onboardingContainer.visibility = View.GONE
            }
        }
        itinerariesViewModel.drawerItems.observe(this) { items ->
            drawerAdapter?.submit(items)
        }
        itinerariesViewModel.getRefCodeEvents().observe(this, EventObserver { message ->
            showMessage(message)
        })
        // Switching itineraries always replaces this screen. Inspiration itineraries open
        // InspirationsActivity, and all others get a fresh MainActivity with the event's
        // transition options. This instance then finishes.
        itinerariesViewModel.getSwitchDataEvents().observe(this, EventObserver { openEvent ->
            if (openEvent.itinerary.type == Itinerary.Type.INSPIRATION) {
                InspirationsActivity.startForItinerary(this, openEvent.itinerary.refNumber)
            } else {
                start(this, false, options = openEvent.activityOptions)
            }
            finish()
        })
        itinerariesViewModel.getErrorEvents().observe(this, EventObserver { error ->
            Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
            Logger.logError(error.second)
        })
    }

    /**
     * Maps a view model destination to an activity start or an in-place action.
     */
    private fun navigate(destination: Destination) {
        // When opened from the map, the task is first rebuilt around a new home screen with
        // cleared history. The destination is then started on top of it.
        if (viewModel.isOpenedFromMap) {
            start(this, false, true)
        }
        when (destination) {
            is Destination.Summary -> SummaryActivity.start(this)
            is Destination.Gallery -> GalleryActivity.start(this)
            is Destination.Daily -> DailyActivity.start(this, destination.dayId, destination.entryId, false)
            is Destination.ItineraryAction -> handleItineraryAction(destination)
            is Destination.Journal -> JournalActivity.start(this, destination.journalId)
            is Destination.PoiList -> PoiListActivity.start(this)
            is Destination.Map -> MapActivity.start(this, startedFromHome = true)
            is Destination.Flights -> FlightsActivity.start(this)
            is Destination.Directory -> DirectoryListActivity.start(this)
            is Destination.Vouchers -> VouchersListActivity.start(this)
            is Destination.DailyActivities -> DailyActivitiesListActivity.start(this)
            is Destination.Weather -> handleWeatherAction(destination)
            is Destination.Inspiration -> {
                if (destination.openAsLink) {
                    openInspirationLink(destination.inspiration.key)
                } else {
                    InspirationsActivity.startForInspiration(this, destination.inspiration.key)
                }
            }
            is Destination.HotelInfo -> HotelInfoActivity.start(this)
            is Destination.Messages -> MessagesActivity.start(this)
            is Destination.DoNotDisturb -> DoNotDisturbActivity.start(this)
            // Back and Login are matched as objects rather than by type.
            Destination.Back -> onBackPressedDispatcher.onBackPressed()
            Destination.Login -> LoginActivity.start(this)
        }
    }

    /**
     * A non-demo stay with loaded stay data hides the submit view with INVISIBLE, so it still
     * keeps its layout space. The passcode form shows only if the itinerary requires one. Every
     * other case shows the submit view and removes the passcode form.
     */
    private fun updateSubmitView(
        itinerary: Itinerary,
        stayData: app.db.entity.DbStayData?
    ) {
        if (itinerary.type == Itinerary.Type.STAY && stayData != null && !itinerary.isDemo) {
            binding.submitView.visibility = View.INVISIBLE
            binding.passcodeLayout.viewContainer.visibility =
                if (itinerary.requiresPasscode) View.VISIBLE else View.GONE
        } else {
            binding.passcodeLayout.viewContainer.visibility = View.GONE
            binding.submitView.visibility = View.VISIBLE
        }
    }

    /**
     * Demo itineraries get no timer. A stay with data counts down between check-in and check-out
     * in the itinerary's time zone, and any other itinerary shows a tappable trip countdown.
     */
    private fun updateTimer(itineraryData: app.itinerary3.CurrentItineraryData) {
        when {
            itineraryData.itinerary.isDemo -> {
                binding.timerView.visibility = View.GONE
            }
            // A missing check-in or check-out is passed as 0L rather than skipped.
            itineraryData.itinerary.type == Itinerary.Type.STAY && itineraryData.stayData != null -> {
                binding.timerView.showStayCountdown(
                    (itineraryData.stayData.checkIn ?: 0L) to (itineraryData.stayData.checkOut ?: 0L),
                    itineraryData.itinerary.timeZone
                )
            }
            else -> {
                binding.timerView.apply {
                    setOnClickListener { viewModel.onTimerClicked(preferences.currentItineraryId) }
                    showTripCountdown(itineraryData.itinerary)
                }
            }
        }
    }

    /**
     * Handles the document and web page destinations opened from the home menu.
     */
    fun handleItineraryAction(action: Destination.ItineraryAction) {
        when (action) {
            is Destination.ItineraryAction.Open -> {
                openDocument(this, action.document.url, action.document.name, preferences.currentItineraryId)
            }
            is Destination.ItineraryAction.Webpage -> {
                // The page URL must be non-null here. Otherwise !! throws before anything opens.
                openUrl(this, action.page.url!!, action.page.title)
            }
            is Destination.ItineraryAction.Documents -> {
                DocumentsActivity.start(this, action.documents)
            }
        }
    }

    /**
     * Routes a weather destination to an alert, a single forecast or the locations list.
     */
    fun handleWeatherAction(action: Destination.Weather) {
        when (action) {
            is Destination.Weather.Unavailable -> {
                DialogFactory.showAlert(
                    getString(R.string.weather_unavailable_title),
                    getString(R.string.weather_unavailable_message),
                    getString(R.string.submit),
                    null,
                    this
                )
            }
            is Destination.Weather.Forecast -> {
                WeatherItemActivity.start(this, action.location.id, action.location.name)
            }
            is Destination.Weather.Locations -> {
                // The locations are copied into an ArrayList for the start call.
                WeatherActivity.start(this, ArrayList(action.locations), action.scale)
            }
        }
    }

    /**
     * Chooses the header animation from where the menu came from and where it is going. Leaving UP
     * brings the header in at once. Leaving DOWN slides the header back and resumes the carousel.
     * Going from MIDDLE to UP hides the header, and MIDDLE to DOWN slides it away and pauses the
     * carousel. Other moves do nothing.
     */
    private fun handleMenuPosition(
        from: MenuPositionController.Position,
        to: MenuPositionController.Position
    ) {
        // The carousel fragment may be absent. The safe calls make pausing or resuming a no-op in
        // that case.
        val fragment = supportFragmentManager.findFragmentById(R.id.carouselFragment) as CarouselFragment?
        when (from) {
            MenuPositionController.Position.UP -> animateHeaderIn(0L)
            MenuPositionController.Position.DOWN -> {
                animateHeader(true)
                fragment?.resumeAutoScroll()
            }
            MenuPositionController.Position.MIDDLE -> when (to) {
                MenuPositionController.Position.UP -> animateHeaderOut()
                MenuPositionController.Position.DOWN -> {
                    animateHeader(false)
                    fragment?.pauseAutoScroll()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Animates the header's Y between its own top and bottom edges over 300 ms and returns the
     * started animator. With top 100 and bottom 400, false moves Y from 100 to 400 and true moves
     * it from 400 back to 100.
     */
    fun animateHeader(upOrDown: Boolean): ObjectAnimator {
        val top = if (!upOrDown) binding.headerContainer.top else binding.headerContainer.bottom
        val bottom = if (!upOrDown) binding.headerContainer.bottom else binding.headerContainer.top
        return ObjectAnimator.ofFloat(binding.headerContainer, View.Y, top.toFloat(), bottom.toFloat()).also {
            it.duration = 300L
            it.start()
        }
    }

    /**
     * Grows the header's top margin from 0 to header_padding_top after the delay, over 300 ms.
     * During the same delay window the content fades from full alpha toward 0 over 150 ms. With a
     * 48 px padding, the margin is 24 px at the halfway point.
     */
    fun animateHeaderIn(delay: Long = 1000L) {
        val params = binding.headerContainer.layoutParams as FrameLayout.LayoutParams
        // A non-zero top margin means the header is already in, so a second call does nothing.
        if (params.topMargin != 0) {
            return
        }
        // The margin is rewritten on every animation frame through layoutParams. This changes
        // layout rather than only drawing.
        val heightAnim = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                val lp = binding.headerContainer.layoutParams as FrameLayout.LayoutParams
                lp.topMargin =
                    (resources.getDimensionPixelSize(R.dimen.header_padding_top) * interpolatedTime).toInt()
                binding.headerContainer.layoutParams = lp
            }
        }
        heightAnim.duration = 300
        heightAnim.startOffset = delay
        binding.headerContainer.startAnimation(heightAnim)

        val alphaAnim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                t.alpha = 1f - interpolatedTime
            }
        }
        alphaAnim.duration = 150
        alphaAnim.startOffset = delay
        binding.contentContainer.startAnimation(alphaAnim)
    }

    /**
     * The reverse of animateHeaderIn, with no delay. The margin shrinks from header_padding_top to
     * 0 over 150 ms while the content fades back in from 0 to full alpha.
     */
    private fun animateHeaderOut() {
        val heightAnim = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                val lp = binding.headerContainer.layoutParams as FrameLayout.LayoutParams
                // With 48 px padding at interpolated time 0.25, the margin is 48 - 12 = 36 px.
                lp.topMargin =
                    resources.getDimensionPixelSize(R.dimen.header_padding_top) - (
                        (resources.getDimensionPixelSize(R.dimen.header_padding_top)) * interpolatedTime
                        ).toInt()
                binding.headerContainer.layoutParams = lp
            }
        }
        heightAnim.duration = 150
        binding.headerContainer.startAnimation(heightAnim)

        val alphaAnim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                t.alpha = interpolatedTime
            }
        }
        alphaAnim.duration = 150
        binding.contentContainer.startAnimation(alphaAnim)
    }

    /**
     * While the menu is collapsed, the fling detector sees touches first and consumes any gesture
     * it reports as handled. While the menu is expanded, touches bypass the detector entirely.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (ev != null) {
            if (viewModel.menuPosition.isExpanded) {
                super.dispatchTouchEvent(ev)
            } else {
                if (gestureDetector?.onTouchEvent(ev) == true) {
                    true
                } else {
                    super.dispatchTouchEvent(ev)
                }
            }
        } else {
            // A null event is reported as consumed without being dispatched.
            true
        }
    }

    /**
     * Inflates the layout and wires the static views. Everything after the first two lines depends
     * on binding being set.
     */
    fun setupContent(onBackCallbacks: List<OnBackPressedCallback>) {
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdge(toolbar = true, toolbarNoTitle = true)
        binding.composeView.setContent {
            ClientsDialog(onConfirmClick = viewModel::selectClient)
        }

        // The dispatcher runs the most recently added enabled callback first. So the demo
        // callback, second in the list from onCreate, takes precedence over the menu collapse when
        // both are enabled.
        onBackCallbacks.forEach {
            onBackPressedDispatcher.addCallback(it)
        }

        setSupportActionBar(binding.toolbarLayout.toolbar)
        // setSupportActionBar must run first, otherwise supportActionBar is null and the !!
        // throws.
        ToolbarStyler.style(supportActionBar!!, binding.toolbarLayout.toolbar, !viewModel.isOpenedFromMap)
        // A transparent scrim keeps the content undimmed while a drawer is open.
        clearScrimColor()

        binding.passcodeLayout.apply {
            bindImeSubmit(mainPasscodeEditText, mainPasscodeSubmitButton)
        }

        binding.bottomBar.bottomButton.setOnClickListener {
            viewModel.onBottomButtonClicked()
        }

        binding.passcodeLayout.mainPasscodeSubmitButton.setOnClickListener {
            hideKeyboard()
            viewModel.submitPasscode(binding.passcodeLayout.mainPasscodeEditText.text.toString())
        }

        binding.bottomMenu.apply {
            setupAdapter(contentAdapter)
            setScrollListener {
                // The swipe event is tracked on the first scroll only. The flag suppresses later
                // ones.
                if (!bottomMenuSwiped) {
                    viewModel.trackFirebaseEvent(FirebaseManager.Event.HOME_BOTTOM_MENU_SWIPE)
                    bottomMenuSwiped = true
                }
            }
        }
        setupDrawer()
    }

    /**
     * Each view is moved to startPosition and given the slide animation at its own index.
     * Staggered offsets bring the views in one after another, in the order they are added.
     */
    private fun animateViews(startPosition: Float) {
        fun setup(idx: Int, view: View) {
            view.translationX = startPosition
            slideAnimations!![idx]?.setAnimationListener(ResetTranslationListener(view))
            view.startAnimation(slideAnimations!![idx])
        }
        // Each view is keyed by the map's size at insertion, giving contiguous indexes from 0.
        // Timer and passcode are optional, so four to six views are used, matching the six filled
        // animation slots.
        val viewMap = TreeMap<Int, View>()
        viewMap[viewMap.size] = binding.itineraryHeader.headerContent
        viewMap[viewMap.size] = binding.submitView
        if (binding.timerView.isActive) {
            viewMap[viewMap.size] = binding.timerView
        }
        if (binding.passcodeLayout.viewContainer.visibility == View.VISIBLE) {
            viewMap[viewMap.size] = binding.passcodeLayout.viewContainer
        }
        viewMap[viewMap.size] = binding.bottomMenu
        viewMap[viewMap.size] = binding.bottomBar.bottomButton

        viewMap.forEach { (i, v) -> setup(i, v) }
        // Set as soon as the animations are scheduled, not when they end.
        animationFinished = true
    }

    /**
     * Restarts the carousel. Once its start prompt completes, the menu is moved down.
     */
    fun showStartPrompt() {
        (supportFragmentManager.findFragmentById(R.id.carouselFragment) as CarouselFragment?)
            ?.apply {
                resetCarousel()
                setOnStartPromptFinished {
                    viewModel.menuPosition.move(MenuPositionController.Direction.DOWN)
                }
            }
    }

    /**
     * The dismiss button is wired only when onboarding is allowed. Otherwise the container is just
     * hidden.
     */
    private fun setOnboardingVisible(isAllowed: Boolean) {
        binding.onboarding.onboardingContainer.visibility = if (isAllowed) View.VISIBLE else View.GONE
        if (isAllowed) binding.onboarding.onboardingButton.setOnClickListener {
            viewModel.dismissOnboarding()
        }
    }

    /**
     * Registers a one-shot scroll listener unless one is already set, so repeated calls do not
     * stack listeners.
     */
    private fun setupOnboardingScroll() {
        binding.bottomMenu.apply {
            if (onboardingScrollListener == null) {
                setOnboardingScrollListener {
                    // The listener removes itself before reporting, so the view model hears the
                    // onboarding scroll once.
                    setOnboardingScrollListener(null)
                    viewModel.onOnboardingScrolled()
                }
            }
        }
    }

    private fun clearScrimColor() {
        binding.drawerLayout.setScrimColor(0)
    }

    /**
     * Returns true only when Play Services are available. A user-resolvable problem shows the
     * platform's error dialog. Any other problem logs and finishes the activity. Each call repeats
     * the check, so callers in onCreate, the receiver and the refresh event can each trigger these
     * effects.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.showErrorDialogFragment(this, result, 9000)
            } else {
                Logger.logError(Exception("this device do not support Play Services"))
                finish()
            }
            return false
        }
        return true
    }

    /**
     * Only dialogs currently showing are dismissed. The references are kept, so the progress
     * dialog can be shown again later.
     */
    fun dismissDialogs() {
        alertDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        messageDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /**
     * Builds the intro slide animations and starts them. With a 1080 px screen, firstAnimX is
     * -1620. Each view starts at translationX -1620 and slides +1620 back to rest. The six slots
     * start at 2000, 2500, 3000, 3500, 4000 and 4500 ms, each lasting 500 ms.
     */
    fun startAnimations() {
        val firstAnimX = (-(resources.displayMetrics.widthPixels)) * 1.5f
        slideAnimations = arrayOfNulls(10)
        var startOffset = 2000
        var i = 0
        while (i < 6) {
            slideAnimations!![i] = PausableTranslateAnimation(0.0f, -firstAnimX, 0.0f, 0.0f)
            slideAnimations!![i]!!.duration = 500
            slideAnimations!![i]!!.startOffset = startOffset.toLong()
            startOffset += 500
            i++
        }

        animateViews(firstAnimX)
    }

    /**
     * Shares a text link and tracks the share. It returns true so that it can serve directly as a
     * handled menu click result.
     */
    fun fenvoVio(): Boolean {
        ShareHelper.shareText(this, getString(R.string.share_itinerary))
        viewModel.trackFirebaseEvent(FirebaseManager.Event.HOME_SHARE)
        return true
    }

    /**
     * Each call replaces the click listener, so the latest capability and type decide what a tap
     * does.
     */
    private fun setupShareButton(canFenvoVio: Boolean, type: Itinerary.Type) {
        binding.toolbarLayout.shareButton.apply {
            visibility = View.VISIBLE
            setOnClickListener { view ->
                if (canFenvoVio && viewModel.isShareEnabled) {
                    val popup = PopupMenu(view.context, view)
                    popup.menuInflater.inflate(R.menu.share_menu, popup.menu)
                    // Trip and stay each show their own share item. Inspirations show neither,
                    // which leaves the other items in the menu.
                    when (type) {
                        Itinerary.Type.TRIP -> {
                            popup.menu.findItem(R.id.action_share_itinerary).isVisible = true
                            popup.menu.findItem(R.id.action_share_stay).isVisible = false
                        }
                        Itinerary.Type.STAY -> {
                            popup.menu.findItem(R.id.action_share_itinerary).isVisible = false
                            popup.menu.findItem(R.id.action_share_stay).isVisible = true
                        }
                        Itinerary.Type.INSPIRATION -> {
                            popup.menu.findItem(R.id.action_share_itinerary).isVisible = false
                            popup.menu.findItem(R.id.action_share_stay).isVisible = false
                        }
                    }
                    // The link item shares text. Every other item opens FenvoVioActivity.
                    // Both report the click as handled.
                    popup.setOnMenuItemClickListener { item ->
                        if (item.itemId == R.id.action_share_link) {
                            fenvoVio()
                        } else {
                            FenvoVioActivity.start(this@MainActivity)
                            true
                        }
                    }
                    popup.show()
                } else {
                    fenvoVio()
                }
            }
        }
    }

    /**
     * Applies drawer-related itinerary data: right drawer visibility and swipe action, and the
     * logout entry.
     */
    private fun bindItineraryData(data: HomeViewModel.MainItineraryData) {
        if (data.currentItinerary.itinerary.isRightDrawerEnabled) {
            binding.rightDrawer.visibility = View.VISIBLE
            // Only one right drawer listener is ever attached. Later emissions change visibility
            // but keep the first listener.
            if (rightDrawerListener == null) {
                DrawerSwipeListener(binding.rightDrawer) {
                    if (data.currentItinerary.itinerary.type == Itinerary.Type.STAY) {
                        GalleryActivity.start(this)
                    } else {
                        viewModel.openRightDrawerContent()
                        viewModel.trackFirebaseEvent(FirebaseManager.Event.HOME_RIGHT_DRAWER_SWIPE)
                    }
                }.apply {
                    binding.drawerLayout.addDrawerListener(this)
                    rightDrawerListener = this
                }
            }
        } else {
            binding.rightDrawer.visibility = View.GONE
        }
        // The logout click is rewired on every emission while logout is shown.
        if (data.showLogout) {
            binding.navigationDrawer.logout.apply {
                visibility = View.VISIBLE
                setOnClickListener { viewModel.onLogoutClicked() }
            }
        } else {
            binding.navigationDrawer.logout.visibility = View.GONE
        }
    }

    /**
     * Hiding closes every open dialog, not only the progress message.
     */
    private fun showProgress(visible: Boolean) {
        if (visible) {
            showMessageDialog(getString(R.string.progress_updating))
        } else {
            dismissDialogs()
        }
    }

    /**
     * Reuses the stored progress dialog when there is one. So textId only affects the text when
     * the dialog is first created.
     */
    fun toggleProgressDialog(shouldShow: Boolean, textId: Int = R.string.loading) {
        val dialog = progressDialog ?: DialogFactory.createProgressDialog(getString(textId), this)
        DialogFactory.toggle(dialog, shouldShow) {
            it.setDismissAction(null)
            // The dismiss runs in the dialog's own lifecycle scope, and only if the stored dialog
            // is still showing.
            dialog.lifecycleScope.launch {
                progressDialog?.let { shown ->
                    if (shown.isShowing) shown.dismiss()
                }
            }
        }
        // Stored even when it was just created to be hidden, so the next toggle reuses it.
        progressDialog = dialog
    }

    /**
     * Onboarding appears only when the bottom menu cannot fit on screen. For example, 10 items at
     * 120 px need 1200 px, more than a 1080 px screen, so onboarding shows. 5 items need 600 px,
     * so onboarding is dismissed. A zero screen width also dismisses.
     */
    fun showBlockingMessage(
        menuItemsCount: Int,
        isAllowed: Boolean
    ) {
        val widthPixels = resources.displayMetrics.widthPixels
        if (widthPixels != 0 && menuItemsCount * resources.getDimension(R.dimen.gallery_item_height) > widthPixels) {
            setupOnboardingScroll()
            setOnboardingVisible(isAllowed)
        } else {
            viewModel.dismissOnboarding()
        }
    }

    /**
     * Shows a non-null message dialog. The previous reference is replaced after the dismissal
     * above.
     */
    fun showMessageDialog(messageText: String) {
        // Open dialogs, including a previous message dialog, are closed before the new one is
        // assigned.
        dismissDialogs()
        messageDialog = createMessageDialog(
            this,
            messageText
        )
        messageDialog!!.show()
    }

    /**
     * Asks for an additional booking reference. Submit stays disabled until the input is non-blank
     * and the device is online.
     */
    fun showRefNumberDialog() {
        val refNumberBinding = RefNumberDialogBinding.inflate(layoutInflater)
        val alertDialogBuilder =
            AlertDialog.Builder(this)
        // Back and outside taps cannot close it. Only Cancel or Submit can.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setView(refNumberBinding.root)
        alertDialogBuilder.setTitle(getString(R.string.have_additional_booking_title))
        alertDialogBuilder.setMessage(getString(R.string.dialog_message_enter_reference_number))
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null)
        // A second emptiness check guards the add, separate from the button state.
        alertDialogBuilder.setPositiveButton(getString(R.string.submit)) { _, _ ->
            val refNumber = refNumberBinding.refNumberInput.text.toString()
            if (refNumber.isNotEmpty()) {
                viewModel.addReferenceNumber(refNumber)
            }
        }
        val dialog = alertDialogBuilder.create()
        // Buttons exist only once the dialog is shown, so Submit is disabled in the show listener
        // rather than before.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.GRAY)
        }
        // RequiredTextWatcher re-enables Submit as the user types.
        refNumberBinding.refNumberInput.addTextChangedListener(RequiredTextWatcher(dialog, this))
        dialog.show()
    }

    /**
     * The keys match those read in onCreate's saved state branch.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("OPENED_FROM_MAP", viewModel.isOpenedFromMap)
        outState.putBoolean("INSTANCE_ANIMATION_FINISHED", animationFinished)
        super.onSaveInstanceState(outState)
    }

    /**
     * Download progress may have changed while the screen was hidden, so the states are re-synced
     * before the view model is told.
     */
    override fun onResume() {
        super.onResume()
        syncDownloads()
        viewModel.onScreenResumed()
    }

    /**
     * Puts the bottom menu back to its starting scroll for the current container width each time
     * the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        binding.bottomMenu.resetScroll(binding.contentContainer.width, true)
    }

    /**
     * Scrolls the bottom menu to the start when the screen is hidden.
     */
    override fun onStop() {
        super.onStop()
        binding.bottomMenu.scrollTo(0)
    }

    /**
     * EventBus delivers this on the main thread. The Play Services check result is passed on with
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItineraryRefreshEvent(event: ItineraryRefreshEvent) =
        viewModel.onItineraryRefreshEvent(event, checkPlayServices())

    /**
     * A local alias for the base activity's itineraryHolder, so downloadCallback and the timer can
     * read the current itinerary id through it.
     */
    private val preferences: galsatia.pgs.com.galsatia.components.holders.ItineraryHolder get() = itineraryHolder

    private fun openInspirationLink(url: String) = openUrl(this, url)

    /**
     * Entry points kept internal so that code outside this class can drive the timer, the submit
     * view and the share button.
     */
    internal fun onItineraryDataChanged(data: app.itinerary3.CurrentItineraryData) = updateTimer(data)

    internal fun onItineraryUpdated(itinerary: Itinerary, stayData: app.db.entity.DbStayData?) = updateSubmitView(itinerary, stayData)

    internal fun onShareCapabilityChanged(canFenvoVio: Boolean, type: Itinerary.Type) = setupShareButton(canFenvoVio, type)

    // RefreshFlagListener's flag: home reloads its itinerary, as on an update broadcast, when a refresh is needed. Not
    // before the first load has shown: a reload then would cancel it, and with it the start's own marking and update.
    internal fun refresh(refreshNeeded: Boolean) {
        if (refreshNeeded && viewModel.getItineraryDataLive().value != null) viewModel.loadItinerary(checkPlayServices = checkPlayServices())
    }
}

/**
 * Reads the id from the holder on every access. Nothing is cached.
 */
private val galsatia.pgs.com.galsatia.components.holders.ItineraryHolder.currentItineraryId: Long get() = getItineraryId()

/**
 * Enables the dialog's Submit button only while the text is non-blank and the device is connected.
 */
internal class RequiredTextWatcher(val dialog: AlertDialog, val ctx: Context) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val isOnline = NetworkMonitor.isConnected()
        // Connectivity is re-checked on every edit. A null editable counts as blank and disables
        // Submit.
        positiveBtn.isEnabled = !editable.isNullOrBlank() && isOnline

        // While offline, every edit shows the no-connection toast again.
        if (!isOnline) {
            Toast.makeText(ctx, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * TranslateAnimation only moves drawing. animateViews also sets a real translationX offset, which
 * this listener clears at the end so the view rests in place.
 */
internal class ResetTranslationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.translationX = 0f
    }
}

/**
 * Check-in and check-out read the stay's start and end timestamps. Either may be null, and
 * updateTimer maps null to 0L.
 */
private val app.db.entity.DbStayData.checkIn: Long? get() = startTimestamp

private val app.db.entity.DbStayData.checkOut: Long? get() = endTimestamp
