/*
 * Base for the app's screens. It injects the database, itinerary holder and Firebase manager
 * through the app component unless they are already set, tells BaseApp when a screen resumes or
 * pauses, and listens on EventBus from onStart to onStop. Each notification event arrives on the
 * main thread and goes to an open handler that subclasses can override. By default every handler
 * shows the event's text in a single AlertDialog that replaces any dialog already showing. The
 * many window and bar setup methods all lead to setupSystemBars, and updateBarsOnView records the
 * status bar height that topBarHeight reports.
 */
package app.di2

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.notification.FlightReminderEvent
import app.notification.MessageDialogEvent
import app.notification.NotificationBase
import app.notification.OverlayNotificationDialogEvent
import app.notification.SingleNotificationDialogEvent
import events.FlightUpdateNotificationEvent
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity(), BarsActivity {

    /**
     * These three fields are filled by injectBaseActivity in onCreate when galsatiaDatabase is not
     * yet set; that one field stands as the test for all three, and reading any of them before
     * injection throws.
     */
    @Inject
    lateinit var firebaseManager: FirebaseManager

    @Inject
    lateinit var itineraryHolder: ItineraryHolder

    @Inject
    lateinit var galsatiaDatabase: GalsatiaDatabase

    /**
     * Status bar height in pixels from the latest insets pass in updateBarsOnView; it stays 0
     * until insets arrive, so topBarHeight returns 0 before then.
     */
    private var topInset = 0

    /**
     * The one notification dialog now showing, kept so a new message can replace it and onDestroy
     * can dismiss it.
     */
    private var dialog: AlertDialog? = null

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop, so each start registers once; EventBus rejects a
        // second register of the same object.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** While a screen shows, notifications come as in-app dialogs (NotificationWorker asks BaseApp.isActive). */
    override fun onResume() {
        super.onResume()
        (application as? BaseApp)?.markActive()
    }

    /**
     * Marks the app inactive before super.onPause; the as? cast skips both calls when the
     * application is not a BaseApp.
     */
    override fun onPause() {
        (application as? BaseApp)?.markInactive()
        super.onPause()
    }

    override fun onDestroy() {
        // Dismisses any open notification dialog before the activity goes, so its window is not
        // left attached to a destroyed activity.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun topBarHeight(): Int = topInset

    /**
     * Installs the first Toolbar found in the content view tree as the support action bar, then
     * applies the flags; if no Toolbar is found, the flags still go to any existing action bar.
     * enableTitle defaults to showTitles and enableCollapseIcon to backArrow.
     */
    fun setupActionBar(
        showHomeButton: Boolean = false,
        backArrow: Boolean = false,
        showTitles: Boolean = false,
        enableTitle: Boolean = showTitles,
        enableCollapseIcon: Boolean = backArrow
    ) {
        findViewById<View>(android.R.id.content)?.let(::findToolbar)?.let { setSupportActionBar(it) }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(showHomeButton)
            setHomeButtonEnabled(showHomeButton)
            setDisplayShowTitleEnabled(enableTitle)
            // Passing null restores the theme's default up indicator rather than hiding it.
            if (!enableCollapseIcon) setHomeAsUpIndicator(null)
        }
    }

    /**
     * Depth-first, pre-order search that checks the view itself and then each child in index
     * order, returning the first Toolbar met, or null when the subtree has none.
     */
    private fun findToolbar(view: View): Toolbar? {
        if (view is Toolbar) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findToolbar(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    fun setupSystemBars(transparent: Boolean, fitRoot: Boolean) {
        setupSystemBars(this, transparent, fitRoot)
    }

    /**
     * isStatusBarTransparent, which defaults to transparent, decides transparency, and
     * isToolbarSupported is passed on as fitRoot.
     */
    fun setupWindow(transparent: Boolean, isToolbarSupported: Boolean, isStatusBarTransparent: Boolean = transparent) {
        setupSystemBars(this, isStatusBarTransparent, isToolbarSupported)
    }

    /**
     * backgroundColor becomes transparent and foregroundColor becomes fitRoot; with every default,
     * this is setupSystemBars(false, false).
     */
    fun configureWindow(
        coloredAppBar: Boolean = false,
        defaultToolbar: Boolean = false,
        backgroundColor: Boolean = coloredAppBar,
        foregroundColor: Boolean = defaultToolbar
    ) {
        setupSystemBars(this, backgroundColor, foregroundColor)
    }

    /**
     * Always makes the bars transparent; isLight true switches the status bar to dark icons for a
     * light background.
     */
    fun setupStatusBar(isLight: Boolean, isUnCollapsing: Boolean) {
        setupSystemBars(this, true, isUnCollapsing)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
    }

    /**
     * applySystemInsets is passed as transparent and navBarVisible as fitRoot.
     */
    fun setWindowFlags(applySystemInsets: Boolean, navBarVisible: Boolean) {
        setupSystemBars(this, applySystemInsets, navBarVisible)
    }

    fun setupToolbar(showHomeButton: Boolean, showTitle: Boolean) {
        setupActionBar(showHomeButton = showHomeButton, showTitles = showTitle)
    }

    /**
     * Returns both bar colors to transparent through updateBarsBadge(null).
     */
    fun resetBars() {
        updateBarsBadge(null)
    }

    fun updateBars(transparent: Boolean, fitRoot: Boolean, lightStatusBar: Boolean = false) {
        setupSystemBars(this, transparent, fitRoot)
        // Only true changes the icon appearance; false leaves whatever appearance was set before.
        if (lightStatusBar) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        }
    }

    /**
     * Pads the given bars view by the status bar height, keeping that height for topBarHeight.
     */
    fun updateBarsOnView(barsView: View) {
        // The listener runs on every insets pass, for example after rotation, so topInset follows
        // the current status bar height.
        ViewCompat.setOnApplyWindowInsetsListener(barsView) { view, insets ->
            topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Top padding is replaced, not added, so repeated passes do not stack: a 72 px status
            // bar gives top padding 72 every time.
            view.setPadding(view.paddingLeft, topInset, view.paddingRight, view.paddingBottom)
            // Returning the insets unchanged lets the children of the view still receive them.
            insets
        }
        // Requests a new insets pass, so the listener runs even when insets were dispatched before
        // it was set.
        ViewCompat.requestApplyInsets(barsView)
    }

    /**
     * Tints the status and navigation bars with the given color, or makes them transparent for null.
     */
    fun updateBarsBadge(color: Int?) {
        window.statusBarColor = color ?: Color.TRANSPARENT
        window.navigationBarColor = color ?: Color.TRANSPARENT
    }

    /**
     * Nothing is shown while the activity is finishing; otherwise the previous dialog is dismissed
     * first, so at most one is showing. The OK button has no listener, so pressing it only closes
     * the dialog.
     */
    protected fun showNotificationMessage(text: String) {
        if (isFinishing) return
        dialog?.dismiss()
        dialog = AlertDialog.Builder(this)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which showing a dialog requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlightReminderEvent) = onFlightReminderReceived(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlightUpdateNotificationEvent) = onFlightUpdateNotificationReceived(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotificationBase) {
        // Sends each of the Refresh, Notify and View subtypes to its own handler; an event of any
        // other subtype does nothing here.
        when (event) {
            is NotificationBase.Refresh -> onForceUpdateRefreshNotificationReceived(event)
            is NotificationBase.Notify -> onForceUpdateNotifyNotificationReceived(event)
            is NotificationBase.View -> onForceUpdateViewNotificationReceived(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageDialogEvent) = onMessagingNotificationReceived(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OverlayNotificationDialogEvent) = onOverlayNotificationReceived(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SingleNotificationDialogEvent) = onSingleNotificationReceived(event)

    /**
     * Each default handler below shows its event's text through showNotificationMessage; a
     * subclass overrides one to treat that event differently.
     */
    open fun onFlightReminderReceived(event: FlightReminderEvent) = showNotificationMessage(event.itinerary.notificationText)

    open fun onFlightUpdateNotificationReceived(event: FlightUpdateNotificationEvent) = showNotificationMessage(event.itinerary.notificationText)

    open fun onForceUpdateRefreshNotificationReceived(event: NotificationBase.Refresh) = showNotificationMessage(event.notificationText)

    open fun onForceUpdateNotifyNotificationReceived(event: NotificationBase.Notify) = showNotificationMessage(event.notificationText)

    open fun onForceUpdateViewNotificationReceived(event: NotificationBase.View) = showNotificationMessage(event.notificationText)

    open fun onMessagingNotificationReceived(event: MessageDialogEvent) = showNotificationMessage(event.text)

    open fun onOverlayNotificationReceived(event: OverlayNotificationDialogEvent) = showNotificationMessage(event.notificationText)

    open fun onSingleNotificationReceived(event: SingleNotificationDialogEvent) = showNotificationMessage(event.notificationVM.text)

    /**
     * Always calls configureWindow(coloredAppBar = true, defaultToolbar = true), which makes the
     * bars transparent and sets fitsSystemWindows on the root view.
     */
    fun configureScreen(disablePasscode: Boolean, startMain: Boolean) = configureWindow(coloredAppBar = true, defaultToolbar = true)

    val analyticsManager: FirebaseManager get() = firebaseManager

    /**
     * Resolves the primary color resource again on each read.
     */
    val barTint: Int get() = androidx.core.content.ContextCompat.getColor(this, galsatia.pgs.com.galsatia.R.color.primary)

    /**
     * Casts the application to InjectableApp and its component to DaggerAppComponent; either cast
     * throws if the types differ.
     */
    private val appComponent get() = (application as app.inject.InjectableApp).generatedComponent() as app.inject.DaggerAppComponent

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and only while galsatiaDatabase is unset, so an
        // activity whose fields are already filled is not injected again.
        if (!::galsatiaDatabase.isInitialized) appComponent.injectBaseActivity(this)
    }

    /**
     * ViewModels from the default factory come from a Hilt factory built from the app component's
     * view-model keys and component builder, with the superclass factory as its delegate.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.HiltViewModelFactory(appComponent.viewModelKeys(), super.defaultViewModelProviderFactory, appComponent.viewModelComponentBuilder())
}
