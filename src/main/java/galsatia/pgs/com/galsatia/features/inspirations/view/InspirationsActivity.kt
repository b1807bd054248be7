/*
 * Shows one inspiration, picked by a reference code from the launching intent, as a swipeable
 * gallery of overlays. A tab name bar sits above the gallery, and a contact button is shown when a
 * contact is usable. When the screen is opened as a root screen it also has a drawer menu of
 * itineraries. onCreate builds the views, subscribes to two view models and asks
 * InspirationsViewModel to load. Every later change arrives through LiveData observers that rebind
 * the overlays, toolbar, progress dialog and contact actions. The gallery and name bar keep each
 * other in step through Rx subscriptions held in one CompositeDisposable, and companion helpers
 * build the launching intents.
 */
package galsatia.pgs.com.galsatia.features.inspirations.view

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import databinding.InspirationsBinding
import app.db.entity2.DbInspiration
import app.dialog.MessageDialog
import app.inspiration.InspirationUpdateEvent
import io.reactivex.disposables.CompositeDisposable
import toolbar.ShareHelper
import toolbar.ToolbarStyler
import inspirations.InspirationsViewModel
import events.EventObserver
import logging.Logger
import app.itineraries.ItineraryListAdapter
import app.db.entity.Itinerary
import app.itinerary4.NetworkMonitor
import overlay.LoginEvent
import bs.Overlay
import overlays.BaseOverlaysActivity
import app.overlays.OverlayAdapter
import progress.ProgressDialogs
import app.tabs.TabAdapter
import app.tabs.TabItem

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryKey
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.NotificationActionMapper
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity

class InspirationsActivity : BaseOverlaysActivity(),
        AdapterView.OnItemClickListener {

    private lateinit var binding: InspirationsBinding
    /**
     * Drives the drawer menu: its itinerary list, logout visibility, itinerary switching and
     * reference-code events.
     */
    private val itinerariesViewModel: ItinerariesViewModel by viewModels()
    /**
     * Owns the inspiration being shown, its loading flag, request errors, contact flow and login
     * requests; public so other screen parts can read it.
     */
    val inspirationsViewModel: InspirationsViewModel by viewModels()

    /**
     * Holds the gallery page-change subscription and the name bar selection subscription; disposed
     * in onDestroy so neither callback outlives the activity.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stays null for child screens, because setupMenu is only called when isChild is false;
     * callers use safe calls for that reason.
     */
    private var menuAdapter: ItineraryListAdapter? = null

    /**
     * Created lazily by updateNameBar on the first non-empty item list and reused after that.
     */
    private var nameBarAdapter: TabAdapter? = null

    private lateinit var overlaysAdapter: OverlayAdapter

    /**
     * Set to the resolved action bar height plus the inspirations_toolbar_offset dimension, in
     * pixels.
     */
    private var toolbarHeight = 0

    /**
     * Created on the first showProgress call and reused for every later loading change.
     */
    private var progressDialog: MessageDialog? = null

    private lateinit var snapHelper: LinearSnapHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra counts as child, so a bare intent opens the screen with a locked drawer
        // and a back-style toggle.
        val isChild = intent.getBooleanExtra(IS_CHILD, true)
        val refCode = intent.getStringExtra(REF_NUMBER)

        // Without a reference code there is nothing to load, so the activity finishes before any
        // view or observer is set up.
        if (refCode == null) {
            Logger.error(InspirationsActivity::class.java, "[onCreate] inspiration reference code is NULL")
            finish()
            return
        }

        // Views must exist before the observers are attached, because the first LiveData value can
        // be delivered right away and binds into binding.
        setupViews(isChild)
        observeViewModels()
        inspirationsViewModel.load(
            args = InspirationsViewModel.Args(
                isChild = isChild,
                justLogged = intent.getBooleanExtra(EXTRA_NEWLY_LOGGED, false),
                refCode = refCode
            ),
            hasPlayServices = checkPlayServices(),
            autoCheckSubscriptionStatus = (savedInstanceState == null)
        )

        intent.getStringExtra(INTENT_EXTRA_NOTIFICATION_TEXT)?.let {
            val id = intent.getLongExtra(INTENT_EXTRA_NOTIFICATION_ID, -1L)
            // The id extra defaults to -1, and any id of zero or below becomes null, so the dialog
            // button then cancels no notification.
            showNotificationDialog(it, if (id <= 0) null else id)
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * EventBus delivers this on the main thread, and Play Services availability is checked again
     * for each update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInspirationUpdateEvent(event: InspirationUpdateEvent) {
        inspirationsViewModel.onInspirationUpdated(event, checkPlayServices())
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Menu row ids are string resource ids, so the same value serves as the menu key and as
        // the label passed to getString.
        val menuId = id.toInt()
        // The click is logged only for menu ids that NotificationActionMapper maps to an action
        // name.
        NotificationActionMapper.getActionName(menuId)?.let {
            firebaseManager.logEvent(
                FirebaseManager.Event.HAMBURGER_MENU_ITEM_CLICK,
                FirebaseManager.Param.NAV_LABEL to getString(menuId),
                FirebaseManager.Param.SEGUE to it
            )
        }

        // The drawer stays open when an itinerary that still has to be downloaded is picked
        if (menuId != R.string.nav_delete_main ||
                (parent.adapter.getItem(position) as? ItineraryListAdapter.Row.Itinerary)?.itineraryModel !is ItineraryKey.ItineraryToDownload) {
            binding.navDrawer.closeDrawers()
        }

        if (menuId == R.string.nav_inspirations_login) {
            LoginActivity.startAsRoot(this)
        } else if (menuId == R.string.nav_inspirations_itineraries) {
            ItinerariesActivity.start(this)
        } else if (menuId == R.string.nav_inspirations_settings) {
            SettingsActivity.start(this)
        } else if (menuId == R.string.nav_inspirations_logout) {
            // Logout is only queued when a network is available; offline, a toast is shown and
            // nothing changes.
            if (NetworkMonitor.isConnected()) {
                inspirationsViewModel.setLogoutPending(true)
                inspirationsViewModel.trackAndShowAction(R.string.ACTION_LOG_OUT_FROM_INSPIRATION, R.string.ACTION_SIGN_OUT)
            } else {
                showToast(getString(R.string.MESSAGE_CONNECTION_NOT_AVAILABLE_ON_LOGOUT))
            }
        } else if (menuId == R.string.nav_faq_main) {
            FaqTermsAboutActivity.openFaq(this)
        } else if (menuId == R.string.nav_terms_main) {
            FaqTermsAboutActivity.openTerms(this)
        } else if (menuId == R.string.nav_about_main) {
            FaqTermsAboutActivity.openAbout(this)
        } else if (menuId == R.string.nav_privacy_main) {
            FaqTermsAboutActivity.openPrivacy(this)
        } else if (menuId == R.string.nav_delete_main) {
            // The row is switched only if the clicked row really is an itinerary row; any other
            // row type is ignored.
            val switchRow = parent.adapter.getItem(position) as? ItineraryListAdapter.Row.Itinerary
            if (switchRow != null) itinerariesViewModel.switchItinerary(switchRow.itineraryModel)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the view model decides whether the action
        // is still pending.
        inspirationsViewModel.trackAndShowAction(R.string.ACTION_OPEN_FROM_ALERT_PUSH, R.string.ACTION_OPEN_INSPIRATION)
    }

    private fun observeViewModels() {
        // Observers are bound to this activity's lifecycle, and EventObserver wraps one-shot
        // events so each is handled once.
        itinerariesViewModel.getItinerariesLiveData().observe(this, this::updateLogoutVisibility)
        itinerariesViewModel.getSwitchDataEvents().observe(this, EventObserver(this::openInspirationOrMain))
        itinerariesViewModel.getRefCodeEvents().observe(this, EventObserver(this::showMessage))
        itinerariesViewModel.getErrorEvents().observe(this, EventObserver(this::showErrorToast))

        inspirationsViewModel.inspirationState.observe(this, this::bindInspiration)
        inspirationsViewModel.loading.observe(this, this::onLoadingChanged)
        inspirationsViewModel.requestErrors.observe(this, EventObserver(this::showRequestError))
        inspirationsViewModel.contactInfo.observe(this, EventObserver(this::showContactOptions))
        inspirationsViewModel.contactTypes.observe(this, EventObserver(this::handleContactType))
        inspirationsViewModel.loginEvents.observe(this, EventObserver(this::onLoginRequested))
    }

    private fun bindInspiration(state: InspirationsViewModel.State) {
        // Overlays are bound first so the name bar and gallery are filled before the toolbar title
        // changes.
        updateOverlays(state.repo.overlays)

        ToolbarStyler.setupToolbar(supportActionBar, binding.contentMain.toolbarLayout.toolbar,
                state.repo.screenLabel,
                state.isChild)

        // Without a SIM card only the e-mail contact can be used
        val inspiration = state.repo.dbInspiration
        // Example: with no SIM, an e-mail of null and a phone number set, the button is hidden;
        // with a SIM and the same data it is shown.
        val canShowContactButton = inspiration != null && !when {
            isSimAbsent() -> inspiration.contactEmail == null
            else -> inspiration.contactEmail == null && inspiration.contactPhoneNumber == null
        }
        binding.contentMain.contactButton.visibility = if (canShowContactButton) View.VISIBLE else View.GONE
    }

    private fun onLoadingChanged(loading: Boolean) = showProgress(loading)

    /**
     * The first value is a string resource shown to the user; the second is the throwable sent to
     * error reporting.
     */
    private fun showRequestError(error: Pair<Int, Throwable>) {
        Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
        Logger.reportError(error.second)
    }

    private fun showContactOptions(inspiration: DbInspiration) = showContactDialog(inspiration)

    /**
     * The first value is the address or number, and the second picks which external app intent is
     * started.
     */
    private fun handleContactType(contact: Pair<String, InspirationsViewModel.ContactType>) {
        when (contact.second) {
            InspirationsViewModel.ContactType.EMAIL -> sendEmail(contact.first)
            InspirationsViewModel.ContactType.PHONE -> dialPhone(contact.first)
        }
    }

    private fun onLoginRequested(event: LoginEvent) {
        when (event) {
            LoginEvent.OpenLogin -> LoginActivity.start(this)
        }
    }

    /**
     * A reference-code event hands control to MainActivity and closes this screen.
     */
    private fun showMessage(refCode: String) = loadItineraryByReference(refCode)

    private fun showErrorToast(error: Pair<Int, Throwable>) {
        Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
        Logger.reportError(error.second)
    }

    private fun updateLogoutVisibility(state: ItinerariesViewModel.ItinerariesState) {
        // menuAdapter is null on child screens, so only the logout row below reacts there.
        menuAdapter?.updateState(state)
        if (state.userIsAuthenticated) {
            binding.menuLayout.logout.visibility = View.VISIBLE
            binding.menuLayout.logout.setOnClickListener(this::onLogoutClick)
        } else {
            binding.menuLayout.logout.visibility = View.GONE
        }
    }

    private fun openInspirationOrMain(switchData: ItinerariesViewModel.SwitchData) {
        // Another inspiration opens through openAsMain, which clears the task; any other itinerary
        // kind goes to MainActivity, and this screen then finishes in both cases.
        if (switchData.itinerary.itemKind == Itinerary.ItemKind.INSPIRATION) openAsMain(this, switchData.itinerary.referenceNumber)
        else MainActivity.start(this, false)
        finish()
    }

    private fun onLogoutClick(view: View) = inspirationsViewModel.logout()

    private fun onContactUsClick(view: View) {
        firebaseManager.logEvent(FirebaseManager.Event.INSPIRATIONS_CONTACT_US)
        // The SIM state is passed along so the view model can pick between phone and e-mail
        // contact.
        inspirationsViewModel.contactUs(isSimAbsent())
    }

    private fun onNavTitleClick(view: View) {
        val shareTitle = getString(R.string.ACTION_SHARE_INSPIRATION)
        // Shares a capture of the whole drawer layout, which includes the visible content.
        ShareHelper.shareRootView(this, binding.navDrawer, shareTitle)
        inspirationsViewModel.trackAndShowAction(R.string.ACTION_SHARE_APP, R.string.ACTION_OPEN_GEOFENCING)
    }

    private fun onNavToggleClick(view: View) {
        // Toggles the start drawer, so the same button both opens and closes it.
        if (!binding.navDrawer.isDrawerOpen(GravityCompat.START)) binding.navDrawer.openDrawer(GravityCompat.START)
        else binding.navDrawer.closeDrawer(GravityCompat.START)
    }

    private fun onBackClick(view: View) = onBackPressedDispatcher.onBackPressed()

    private fun onGalleryPageChanged(data: GalleryView.PageChange) {
        // The overlay's id is used as the name bar position, keeping the tab bar aligned with the
        // gallery page that was swiped to.
        overlaysAdapter.getOverlay(data.destination)?.let {
            binding.contentMain.nameBar.centerItem(it.id, false)
            nameBarAdapter?.setSelectedPosition(it.id)
        }

        trackGallerySwipe(data)
    }

    fun trackGallerySwipe(data: GalleryView.PageChange) {
        // A missing overlay turns its label into the text null in the logged event, because
        // toString is called on the nullable label.
        val destinationOverlay = overlaysAdapter.getOverlay(data.destination)
        val currentOverlay = overlaysAdapter.getOverlay(data.current)
        firebaseManager.logEvent(
            FirebaseManager.Event.INSPIRATIONS_SWIPE,
            FirebaseManager.Param.CURRENT_FRAME_LABEL to currentOverlay?.label.toString(),
            FirebaseManager.Param.DIRECTION to data.direction.name,
            FirebaseManager.Param.DESTINATION_FRAME_LABEL to destinationOverlay?.label.toString()
        )
    }

    fun updateToolbarHeight() {
        // Example: an action bar size of 56dp on a density of 3 resolves to 168 px, to which the
        // offset dimension is added; if the attribute does not resolve, only the offset is used.
        toolbarHeight = (TypedValue().run {
            if (theme.resolveAttribute(android.R.attr.actionBarSize, this, true))
                TypedValue.complexToDimensionPixelSize(data, resources.displayMetrics)
            else 0
        }) + resources.getDimension(R.dimen.inspirations_toolbar_offset).toInt()
    }

    fun setupViews(isChild: Boolean) {
        // The binding must be inflated first, because every later step and every observer reads
        // views through it.
        binding = InspirationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, true)

        binding.contentMain.contactButton.setOnClickListener(this::onContactUsClick)

        setSupportActionBar(binding.contentMain.toolbarLayout.toolbar)

        binding.contentMain.toolbarLayout.navTitle.setOnClickListener(this::onNavTitleClick)
        // Root screens get a drawer with a transparent scrim and the itinerary menu; child screens
        // lock the drawer closed and turn the toggle into a back button.
        if (!isChild) {
            binding.contentMain.toolbarLayout.navToggle.setOnClickListener(this::onNavToggleClick)
            binding.navDrawer.setScrimColor(Color.TRANSPARENT)
            setupMenu()
        } else {
            binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            binding.contentMain.toolbarLayout.navToggle.setOnClickListener(this::onBackClick)
        }

        overlaysAdapter = OverlayAdapter(this)
        binding.gallery.adapter = overlaysAdapter

        // Every gallery page change goes to onGalleryPageChanged, which moves the name bar and
        // logs the swipe.
        disposables.add(binding.gallery.onPageChangedPublisher.subscribe { onGalleryPageChanged(it) })
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // The snap helper makes flings on the horizontal name bar settle on a single tab.
        snapHelper = LinearSnapHelper()
        binding.contentMain.nameBar.apply {
            snapHelper.attachToRecyclerView(this)
            onFlingListener = snapHelper
            this.layoutManager = layoutManager
        }

        updateToolbarHeight()
    }

    fun updateNameBar(nameBarItems: List<TabItem>) {
        // An empty list leaves the current name bar untouched instead of clearing it.
        if (nameBarItems.isNotEmpty()) {
            if (nameBarAdapter == null) {
                // The adapter is given the screen width in pixels, and its selection stream
                // scrolls the gallery; that subscription is added only once, when the adapter is
                // created.
                TabAdapter(nameBarItems, resources.displayMetrics.widthPixels, this).apply {
                    nameBarAdapter = this
                    binding.contentMain.nameBar.adapter = this
                    disposables.add(selectionSubject.subscribe { scrollGalleryTo(it) })
                }
            } else nameBarAdapter?.updateItems(nameBarItems)
        }
    }

    private fun scrollGalleryTo(position: Int) {
        // The selected tab position is treated as an overlay id and mapped to the gallery index
        // holding that overlay.
        binding.gallery.setCurrentItem(overlaysAdapter.indexOfOverlayId(position))
    }

    fun showContactDialog(inspiration: DbInspiration) {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.TITLE_INSPIRATION_CONTACT))
            // Each button hands its contact value to the view model, which emits it back through
            // contactTypes to handleContactType.
            setPositiveButton("Call", { _, _ -> onCallDialogClick(inspiration) })
            setNegativeButton("Send E-mail", { _, _ -> onEmailDialogClick(inspiration) })
        }
        builder.create().show()
    }

    private fun onCallDialogClick(inspiration: DbInspiration) = inspirationsViewModel.contact(InspirationsViewModel.ContactType.PHONE, inspiration.contactPhoneNumber!!)

    private fun onEmailDialogClick(inspiration: DbInspiration) = inspirationsViewModel.contact(InspirationsViewModel.ContactType.EMAIL, inspiration.contactEmail!!)

    private fun showProgress(inProgress: Boolean, textId: Int = R.string.MESSAGE_LOADING_FRAMES) {
        // The text is only taken when the dialog is first created, so a later textId has no effect
        // on an existing dialog.
        progressDialog = (progressDialog ?: ProgressDialogs.create(getString(textId), this)).apply {
            ProgressDialogs.update(this, inProgress)
        }
    }

    fun closeNavDrawer() = binding.navDrawer.closeDrawers()

    /**
     * Returns null until the view model has published a state that holds an inspiration.
     */
    fun getInspiration(): DbInspiration? = inspirationsViewModel.inspirationState.value?.repo?.dbInspiration

    fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        // A user-resolvable problem shows the Play Services dialog; an unresolvable one is
        // reported and the activity finishes. Both cases return false.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) googleAPI.getErrorDialog(this, result, 9000)?.show()
            else {
                Logger.reportError(Exception("this device do not support Play Services"))
                finish()
            }
            return false
        }
        return true
    }

    fun setupMenu() {
        // Menu row clicks are routed to onItemClick through this activity's listener.
        menuAdapter = ItineraryListAdapter(this, false).also {
            binding.menuLayout.menuList.adapter = it
            binding.menuLayout.menuList.onItemClickListener = this
        }
        // Makes sure the drawer starts closed after the menu is attached.
        closeNavDrawer()
    }

    fun sendEmail(email: String) {
        val uri = Uri.fromParts("mailto", email, null)
        val intent = Intent(Intent.ACTION_SENDTO, uri).apply {
            // Example subject: a toolbar title of Rome and a current overlay labelled Day 1 give
            // Rome-Day 1; with no current overlay the subject ends in a bare dash.
            val inspirationTitle = binding.contentMain.toolbarLayout.toolbar.title ?: getString(R.string.ACTION_SHARE_INSPIRATION)
            putExtra(Intent.EXTRA_SUBJECT, StringBuilder(inspirationTitle).append("-")
                    .append(overlaysAdapter.getOverlay(binding.gallery.currentItem)?.label ?: "")
                    .toString())
        }
        startActivity(intent)
    }

    fun dialPhone(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // Example: 123 becomes tel:123, while tel:123 is used as given, so the prefix is never
            // doubled.
            data = if (!phoneNumber.startsWith("tel:")) Uri.parse("tel:" + phoneNumber)
            else Uri.parse(phoneNumber)
        }
        startActivity(intent)
    }

    fun updateOverlays(overlays: List<Overlay>) {
        // Overlays that share an id collapse to the first one for the name bar, while the gallery
        // still receives the full list.
        val nameBarItems = overlays.distinctBy { overlay -> overlay.id }.map { overlay -> TabItem(overlay.label, 1) }
        updateNameBar(nameBarItems)
        overlaysAdapter.updateOverlays(overlays)
    }

    fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun showNotificationDialog(message: String, notificationId: Long?) {
        // The dialog cannot be cancelled, so the button is the only way to close it.
        AlertDialog.Builder(this).setCancelable(false)
            .setTitle(getString(R.string.TITLE_COMMERCIAL_NOTIFICATION)).setMessage(message)
            .setNeutralButton(R.string.OPEN) { _, _ -> onNotificationDialogClick(notificationId) }
            .show()
    }

    private fun onNotificationDialogClick(notificationId: Long?) {
        notificationId?.let { dismissNotification(it) }
    }

    fun isSimAbsent(): Boolean {
        val telephonyManager = ContextCompat.getSystemService(this, TelephonyManager::class.java)
        // A missing TelephonyManager or any state other than absent counts as a SIM being present.
        return telephonyManager?.simState == TelephonyManager.SIM_STATE_ABSENT
    }

    companion object {
        private const val REF_NUMBER = "ref_number"
        private const val IS_CHILD = "IS_CHILD"

        private const val EXTRA_NEWLY_LOGGED = "EXTRA_NEWLY_LOGGED"

        private const val INTENT_EXTRA_NOTIFICATION_TEXT = "INTENT_EXTRA_NOTIFICATION_TEXT"
        private const val INTENT_EXTRA_NOTIFICATION_ID = "INTENT_EXTRA_NOTIFICATION_ID"

        fun createNotificationIntent(context: Context, refCode: String, notificationText: String, notificationId: Long, itinerary: Itinerary?): PendingIntent {
            val inspirationIntent = Intent(context, InspirationsActivity::class.java)

            Logger.debug(InspirationsActivity::class.java, "opening inspiration from notification, ref: $refCode")
            inspirationIntent.putExtra(REF_NUMBER, refCode)
            // Opened from a notification, the inspiration is a child unless it belongs to the
            // given itinerary; no itinerary means it is a child.
            inspirationIntent.putExtra(IS_CHILD, itinerary?.referenceNumber != refCode)

            inspirationIntent.putExtra(INTENT_EXTRA_NOTIFICATION_TEXT, notificationText)
            inspirationIntent.putExtra(INTENT_EXTRA_NOTIFICATION_ID, notificationId)

            // The back stack is built under the notification target: a different parent
            // inspiration opened as root, or MainActivity for any other itinerary. With no
            // itinerary only the target intent is used.
            val taskStackBuilder = TaskStackBuilder.create(context)
            itinerary?.let {
                if (it.itemKind == Itinerary.ItemKind.INSPIRATION && it.referenceNumber != refCode) {
                    val itineraryInspirationIntent = Intent(context, InspirationsActivity::class.java)
                    itineraryInspirationIntent.putExtra(REF_NUMBER, it.referenceNumber)
                    itineraryInspirationIntent.putExtra(IS_CHILD, false)
                    taskStackBuilder.addNextIntent(itineraryInspirationIntent)
                } else {
                    val mainActivityIntent = Intent(context, MainActivity::class.java)
                    mainActivityIntent.putExtra("EXTRA_INTENT_ID", it.id)
                    taskStackBuilder.addNextIntent(mainActivityIntent)
                }
            }
            taskStackBuilder.addNextIntent(inspirationIntent)

            // The notification id, truncated to Int, is the request code, so each notification
            // gets its own PendingIntent. UPDATE_CURRENT refreshes the extras when the same id is
            // reused.
            return taskStackBuilder.getPendingIntent(notificationId.toInt(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        fun start(context: Context?, refCode: String, newlyLogged: Boolean = false) = openAsMain(context, refCode, newlyLogged)

        fun startForItinerary(context: Context?, refCode: String) = openAsMain(context, refCode)

        fun startForInspiration(context: Context?, refCode: String) = openAsChild(context, refCode)

        fun createPendingIntent(context: Context, refCode: String, notificationText: String, notificationId: Long, itinerary: Itinerary?) =
            createNotificationIntent(context, refCode, notificationText, notificationId, itinerary)

        /**
         * A null context does nothing. As main, the intent clears the existing task, so this
         * inspiration becomes the task root.
         */
        fun openAsMain(context: Context?, refCode: String, newlyLogged: Boolean = false) {
            context?.let {
                Logger.debug(InspirationsActivity::class.java, "opening inspiration as main, ref: $refCode, newlyLogged: $newlyLogged")
                val intent = Intent(context, InspirationsActivity::class.java)
                intent.putExtra(REF_NUMBER, refCode)
                intent.putExtra(EXTRA_NEWLY_LOGGED, newlyLogged)
                intent.putExtra(IS_CHILD, false)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                it.startActivity(intent)
            }
        }

        /**
         * As child, the intent joins the caller's current task, so back returns to the caller.
         */
        fun openAsChild(context: Context?, refCode: String, newlyLogged: Boolean = false) {
            context?.let {
                Logger.debug(InspirationsActivity::class.java, "Opening inspiration as child, ref: $refCode")
                val intent = Intent(context, InspirationsActivity::class.java)
                intent.putExtra(REF_NUMBER, refCode)
                intent.putExtra(IS_CHILD, true)
                intent.putExtra(EXTRA_NEWLY_LOGGED, newlyLogged)
                it.startActivity(intent)
            }
        }
    }

    private fun loadItineraryByReference(refCode: String) {
        // Hands the reference code to MainActivity with its back stack, then finishes this screen.
        MainActivity.startWithBackStack(this, true, false, refCode)
        finish()
    }

    /**
     * Cancels by the Int form of the id, the same truncation used for the PendingIntent request
     * code.
     */
    private fun dismissNotification(notificationId: Long) =
        ContextCompat.getSystemService(this, android.app.NotificationManager::class.java)?.cancel(notificationId.toInt())
}
