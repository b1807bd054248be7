/*
 * Runs the login screen: it hosts a navigation graph and reacts to a LoginViewModel, turning its
 * events into navigation, dialogs, a background image, a location lookup and toolbar changes.
 * onCreate reads the intent extras and picks one of two paths. A form path (details or dates)
 * starts at a form fragment and locks the drawer. The regular path chooses a start destination
 * from the session, passcode, single-property and hotel-group settings. View-model state is
 * written in onSaveInstanceState and fed back through restoreOrStartLogin or restoreFormState on
 * recreation. setupLayout must run before observeViewModels, because the observers touch the
 * lateinit binding.
 */
package galsatia.pgs.com.galsatia.features.login

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import base.ActivityAuthHandler
import app.login.BaseLoginActivity
import app.login.FormMode
import app.login.HotelType
import model.OperatorData as OperatorDetails
import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import connectivity.NetworkErrorChecker
import dagger.hilt.android.lifecycle.withCreationCallback
import databinding.LoginBinding
import dialogs.createMessageDialog
import app.itineraries.ItineraryListAdapter
import util.Result
import events.EventObserver
import app.util.LatLng
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import location.LocationPermissionChecker
import logging.Logger
import app.travel.NearestStay
import app.travel.ItineraryLookup as PendingAction
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.R as ThemeR
import toolbar.ToolbarStyler
import app.di2.setupSystemBars
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.repository.login.auth.CannotRemoveUserException
import galsatia.com.galsatia.features.addemail.AddEmailNavEvent
import galsatia.com.galsatia.features.addemail.AddEmailViewModel
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.NotificationActionMapper
import app.dialog.MessageDialog
import java.net.SocketTimeoutException

class LoginActivity : BaseLoginActivity() {

    /**
     * Starters for the login activity.
     */
    companion object {
        /**
         * Boolean extra read once in onCreate into loginToNextItinerary; only launchNextItinerary
         * sets it.
         */
        private const val EXTRA_LOGIN_TO_NEXT_ITINERARY = "EXTRA_LOGIN_TO_NEXT_ITINERARY"
        private const val OPERATOR_DATA_KEY = "OPERATOR_DATA_KEY"
        /**
         * These three keys and LOGIN_BACKGROUND_KEY are written in onSaveInstanceState and read
         * back in restoreOrStartLogin when the activity is recreated.
         */
        private const val PASSCODE_USED_KEY = "PASSCODE_USED_KEY"
        private const val LOGIN_PROCESS_STARTED_KEY = "LOGIN_PROCESS_STARTED_KEY"
        private const val LOGIN_BACKGROUND_KEY = "LOGIN_BACKGROUND_KEY"
        /**
         * The mere presence of this extra switches onCreate into the form path; its value is read
         * with getShortExtra in onCreate and in handleUiEvent.
         */
        private const val EXTRA_FORM_MODE = "FORM_MODE"
        private const val EXTRA_TIMEZONE_ID = "TIMEZONE_ID"
        /**
         * Name and email are saved under separate keys but restored by restoreFormState only as a
         * pair, when both are non-null.
         */
        private const val FORM_NAME_KEY = "FORM_NAME_KEY"
        private const val FORM_EMAIL_KEY = "FORM_EMAIL_KEY"

        /**
         * start, startAsRoot and logout all delegate to the same clear-task launch.
         */
        fun start(activity: Activity) = launchClearTask(activity)

        fun startAsRoot(activity: Activity) = launchClearTask(activity)

        fun logout(activity: Activity) = launchClearTask(activity)

        fun startForAccount(activity: Activity) = launchNextItinerary(activity)

        fun startWithForm(context: Activity, formMode: FormMode, timeZone: String?) = launchForm(context, formMode, timeZone)

        fun launchClearTask(activity: Activity) {
            activity.startActivity(
                Intent(activity, LoginActivity::class.java).apply {
                    // CLEAR_TASK with NEW_TASK removes every activity in the task, so the new
                    // login instance becomes its only activity; the Restart event also uses this
                    // path.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                },
            )
        }

        /**
         * Adds no task flags, so login stacks on top of the caller; the extra hides the
         * itinerary-list navigation icon and passes loadNextItinerary = true to the name and
         * itinerary-list destinations.
         */
        fun launchNextItinerary(activity: Activity) {
            activity.startActivity(
                Intent(activity, LoginActivity::class.java).apply {
                    putExtra(EXTRA_LOGIN_TO_NEXT_ITINERARY, true)
                },
            )
        }

        fun launchForm(
            activity: Activity,
            formMode: FormMode,
            timeZoneId: String?,
        ) {
            activity.startActivity(
                Intent(activity, LoginActivity::class.java).apply {
                    putExtra(EXTRA_FORM_MODE, formMode.code)
                    // May be null; it is passed unchanged to loginViewModel.setAutoOpen through
                    // restoreFormState.
                    putExtra(EXTRA_TIMEZONE_ID, timeZoneId)
                },
            )
        }
    }

    /**
     * Assigned in setupLayout; reading it before that throws, which is why onCreate registers
     * observers only after setupLayout.
     */
    private lateinit var binding: LoginBinding

    /**
     * Holds whichever alert was shown last: the operator picker, the delete confirmation or an
     * error dialog. Each new dialog replaces the reference, so onDestroy can dismiss only the
     * latest one.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Replaced by showMessageDialog and dismissed by dismissDialogs; at most one instance is
     * tracked at a time.
     */
    private var progressDialog: MessageDialog? = null

    /**
     * Read by the toolbar logic for the itinerary list and start prompt, and by
     * buildNextItineraryBundle.
     */
    private var loginToNextItinerary = false

    val loginViewModel by viewModels<LoginViewModel>()

    /**
     * Built through a Hilt assisted factory supplied via creation extras, so the view model gets
     * the argument given to create2.
     */
    val addEmailViewModel: AddEmailViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AddEmailViewModel.Factory> {
                it.create2(true)
            }
        },
    )

    /**
     * Bound in updateAccountUi when a NonAuth state offers a LoginOption.Other method, and unbound
     * in onDestroy.
     */
    private val authHandler = ActivityAuthHandler()

    /**
     * Registered as a field initializer so the registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionsResult(this, it)
        }

    /**
     * Styles the toolbar and status bar for each destination of the regular path; z is the
     * usePasscode value from setupStartDestination. Destinations without a branch keep the toolbar
     * as the previous destination left it.
     */
    private fun onDestinationChanged(
        activity: LoginActivity,
        z: Boolean,
        l: NavController,
        destination: NavDestination,
        bundle: Bundle?
    ) {
        when (destination.id) {
            R.id.startPromptFragment -> {
                activity.updateToolbarNavigation()
            }

            R.id.itineraryListFragment -> {
                activity.setStatusBarLight(true)
                activity.supportActionBar?.apply {
                    // The navigation icon is hidden when login was opened for the next itinerary
                    // or the app has a hotel-group config, and shown otherwise.
                    if (activity.loginToNextItinerary || activity.hasHotelGroupConfig()) {
                        ToolbarStyler.resetNavigation(this, activity.binding.toolbarLayout.toolbar)
                    } else {
                        ToolbarStyler.showNavigationIcon(this, activity.binding.toolbarLayout.toolbar)
                    }
                }
            }

            R.id.emailReportFragment -> {
                activity.setStatusBarLight(true)
                activity.supportActionBar?.apply {
                    if (z) ToolbarStyler.showNavigationIcon(this, activity.binding.toolbarLayout.toolbar) else ToolbarStyler.resetNavigation(
                        this,
                        activity.binding.toolbarLayout.toolbar
                    )
                }
            }

            R.id.detailsFragment -> {
                activity.setStatusBarLight(false)
                activity.supportActionBar?.apply {
                    // A null operatorData makes the comparison false, so the toolbar is reset
                    // unless passcode mode meets a single-property operator.
                    if (z && activity.loginViewModel.operatorData?.isSingleProperty() == true) {
                        ToolbarStyler.showNavigationIcon(this, activity.binding.toolbarLayout.toolbar)
                    } else {
                        ToolbarStyler.resetNavigation(this, activity.binding.toolbarLayout.toolbar, true)
                    }
                }
            }

            R.id.datesFragment -> {
                activity.setStatusBarLight(false)
                activity.supportActionBar?.apply {
                    // Outside passcode mode the dates destination leaves the toolbar unchanged.
                    if (z) ToolbarStyler.resetNavigation(this, activity.binding.toolbarLayout.toolbar, true)
                }
            }
        }
    }

    private fun dismissDialogs() {
        // Only the progress dialog, when it is showing; an error dialog stays until the user closes
        // it or the activity is destroyed. The field keeps its reference afterwards.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Reads the fused provider's last known location and reverse-geocodes it; a null location, for
     * example when no fix is cached, only shows a toast. Callers invoke it only after a permission
     * check.
     */
    fun fetchLastLocation() {
        LocationServices.getFusedLocationProviderClient(this@LoginActivity).lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                loginViewModel.reverseGeocode(LatLng(location.latitude, location.longitude))
            } else {
                Toast.makeText(this, getString(R.string.location_not_available), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * All observers are tied to this activity's lifecycle. errorLive and errors pass through
     * EventObserver before reaching their handlers, while the other streams deliver values
     * directly; loginStatusLive is a Flow adapted with asLiveData.
     */
    private fun observeViewModels() {
        loginViewModel.errorLive.observe(this, EventObserver(::handleUiEvent))
        loginViewModel.loadingLive.observe(this, ::handleProgress)
        loginViewModel.errors.observe(this, EventObserver(::handleError))
        loginViewModel.loginBackgroundLive.observe(this, ::showBackground)
        loginViewModel.successLive.observe(this, ::requestLocation)
        loginViewModel.operatorsLive.observe(this, ::showOperatorDialog)
        loginViewModel.loginStatusLive.asLiveData().observe(this, ::updateAccountUi)
    }

    /**
     * Lists the hotelgroup asset folder on every call; a null listing counts as no config.
     */
    fun hasHotelGroupConfig(): Boolean {
        val files = resources.assets.list("hotelgroup")?.toList()
        return files?.contains("hotel_group_config.json") ?: false
    }

    /**
     * Builds a new bundle on each read, so it reflects the current loginToNextItinerary value.
     */
    val buildNextItineraryBundle: Bundle
        get() = bundleOf("loadNextItinerary" to loginToNextItinerary)

    /**
     * The second parameter receives the usePasscode value from setupStartDestination and is
     * forwarded as z.
     */
    fun setupNavigationListener(
        navController: NavController,
        fistLoginOfSingleProperty: Boolean
    ) {
        navController.addOnDestinationChangedListener { l, destination, bundle ->
            onDestinationChanged(
                this,
                fistLoginOfSingleProperty,
                l,
                destination,
                bundle
            )
        }
    }

    /**
     * Called only on the regular path; the form path locks the drawer closed instead.
     */
    fun setupDrawer() {
        binding.toolbarLayout.navButton.setOnClickListener {
            toggleDrawer(
                this, it
            )
        }
        val adapter = ItineraryListAdapter(this, true)
        binding.drawerContent.navList.adapter = adapter
        // Menu item ids are string resource ids; onDrawerItemClick uses one id both as an
        // analytics label and as the action selector.
        binding.drawerContent.navList.setOnItemClickListener { p, v, pos, id ->
            onDrawerItemClick(
                this,
                p,
                v,
                pos,
                id
            )
        }
    }

    private fun toggleDrawer(activity: LoginActivity, view: View) {
        if (!activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            activity.binding.drawerLayout.openDrawer(GravityCompat.START)
        } else {
            activity.binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * listener for drawer item click
     */
    private fun onDrawerItemClick(
        activity: LoginActivity,
        p: AdapterView<*>,
        v: View,
        pos: Int,
        id: Long,
    ) {
        activity.binding.drawerLayout.closeDrawers()
        // For example, an item whose id is R.string.action_item_about opens the About screen, and
        // its label is read with getString on that same id.
        val actionId = id.toInt()
        val segue = NotificationActionMapper.getActionName(actionId)

        // Analytics are logged only for ids that the mapper knows; unmapped ids still go through
        // the dispatch below. Ids with no branch only close the drawer.
        if (segue != null) {
            activity.firebaseManager.logEvent(
                FirebaseManager.Event.HAMBURGER_MENU_ITEM_CLICK,
                FirebaseManager.Param.NAV_LABEL to activity.getString(actionId),
                FirebaseManager.Param.SEGUE to segue,
            )
        }

        when (actionId) {
            R.string.nav_item_share_login -> activity.loginViewModel.signalDone()

            R.string.action_item_about -> FaqTermsAboutActivity.openAbout(activity)

            R.string.action_item_privacy -> FaqTermsAboutActivity.openPrivacy(activity)

            R.string.action_item_notices -> FaqTermsAboutActivity.openNotices(activity)

            R.string.action_item_terms -> FaqTermsAboutActivity.openTerms(activity)
        }
    }

    /**
     * ui even handler
     */
    private fun handleUiEvent(it: LoginEvent.LoginStep) {

        when (it) {
            // Every navigation here goes through the controller of the nav_host fragment.
            LoginEvent.LoginStep.FormName -> findNavController(R.id.nav_host).navigate(
                R.id.nameFragment, buildNextItineraryBundle
            )

            LoginEvent.LoginStep.AddEmail -> findNavController(R.id.nav_host).navigate(
                R.id.emailFragment
            )

            LoginEvent.LoginStep.FormDates -> findNavController(R.id.nav_host).navigate(R.id.dateFragment)

            is LoginEvent.LoginStep.Passcode -> findNavController(R.id.nav_host).navigate(
                R.id.passcodeFragment
            )

            LoginEvent.LoginStep.OperatorCode -> findNavController(R.id.nav_host).navigate(
                R.id.operatorsFragment
            )

            is LoginEvent.LoginStep.Inspiration -> {
                InspirationsActivity.start(this, it.referenceCode, it.newlyLogged)
            }

            is LoginEvent.LoginStep.Itinerary -> {
                navigateToMain(it.newlyLogged, it.autoOpeningRefCode)
            }

            LoginEvent.LoginStep.FinishAndOpenMain -> {
                MainActivity.start(this, false, true)
            }

            // In the REQUIRED_PERSONAL_DETAILS form mode the user is kept on the name form unless
            // they are logged out with a passcode configured, in which case the activity finishes.
            // In every other mode the back stack is popped, and the activity finishes when nothing
            // can be popped.
            LoginEvent.LoginStep.BackFromFormName -> {
                if (intent.hasExtra(EXTRA_FORM_MODE) && intent.getShortExtra(
                        EXTRA_FORM_MODE,
                        -1
                    ) == FormMode.REQUIRED_PERSONAL_DETAILS.code
                ) {
                    if (!sessionManager.isLoggedIn()) {
                        val passcode = getString(R.string.passcode_rc)
                        if (passcode.isNotBlank()) {
                            finish()
                        } else {
                            findNavController(R.id.nav_host).navigate(
                                R.id.nameFragment, buildNextItineraryBundle
                            )
                        }
                    } else {
                        findNavController(R.id.nav_host).navigate(
                            R.id.nameFragment, buildNextItineraryBundle
                        )
                    }
                } else {
                    if (!findNavController(R.id.nav_host).popBackStack()) {
                        finish()
                    }
                }
            }

            LoginEvent.LoginStep.BackFromOperatorCode -> {
                // With a hotel-group config the start prompt sits below the operator screen, so
                // popping returns to it; without one, the activity closes.
                if (hasHotelGroupConfig()) {
                    findNavController(R.id.nav_host).popBackStack()
                } else {
                    finish()
                }
            }

            LoginEvent.LoginStep.Restart -> {
                // Starts a fresh clear-task login instance and then finishes this one.
                launchClearTask(this)
                finish()
            }

            LoginEvent.LoginStep.Finish -> finish()

            is LoginEvent.LoginStep.AuthWithWebService -> {
                val weburl = it.authUrl
                // Any failure from launchAuth, whatever its type, is reported as NoBrowserFound by
                // onAuthFailed.
                authHandler.launchAuth(this, Uri.parse(weburl)) { exception ->
                    onAuthFailed(this, it, exception)
                }
            }
        }
    }

    private fun onAuthFailed(
        activity: LoginActivity,
        b: LoginEvent.LoginStep.AuthWithWebService,
        exception: Exception
    ) {
        // Logs the provider name for analytics before showing the error.
        activity.firebaseManager.logEvent(
            FirebaseManager.Event.AUTH_FAILED,
            FirebaseManager.Param.AUTH_PROVIDER to b.methodName,
        )
        activity.showErrorDialog(LoginEvent.LoginError.NoBrowserFound(exception))
    }

    /**
     * handles loading state
     */
    private fun handleProgress(f: ProgressState) {
        when (f) {
            is ProgressState.ShowProgress -> {
                // A null messageRes shows the dialog without text. Any state other than
                // ShowProgress dismisses the progress dialog.
                showMessageDialog(
                    f.messageRes?.run {
                        getString(this)
                    }
                )
            }

            else -> dismissDialogs()
        }
    }

    /**
     * handles error events
     */
    private fun handleError(it: LoginEvent.LoginError) {
        showErrorDialog(it)
    }

    /**
     * shows background
     */
    private fun showBackground(b: BackgroundImage?) {
        // Maps each background variant to a Glide model: a path string, a resource id, or a
        // drawable loaded from the context.
        val e = binding.backgroundImage

        val k = Glide.with(this)

        if (b != null) {
            val o: Any? = when (b) {
                is BackgroundImage.Path -> b.path
                is BackgroundImage.Resource -> b.resId
                BackgroundImage.HotelGroupBackground -> {
                    ContextCompat.getDrawable(e.context, R.drawable.hotel_group_background)
                }
            }

            if (k.load(o).into(e) == null) {
                k.clear(e)
            }
        } else {
            // A null background clears any image or pending load already on the view.
            k.clear(e)
        }
    }

    /**
     * handles permission event
     */
    private fun requestLocation(event: Result<*>) {
        when {
            LocationPermissionChecker.hasPermission(this) -> {
                fetchLastLocation()
            }

            else -> {
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    ),
                )
            }
        }
    }

    private fun showOperatorDialog(list: List<NearestStay>) {
        // Item names keep the order of the list, so the clicked index maps back to the same
        // NearestStay; an empty list gives a dialog with only a title.
        alertDialog = MaterialAlertDialogBuilder(this, ThemeR.style.nearbyPropertiesDialog).setTitle(R.string.nearby_properties)
            .setItems(list.map { it.name }.toTypedArray()) { di, i ->
                onOperatorSelected(list, this, di, i)
            }.show()
    }

    private fun onOperatorSelected(
        list: List<NearestStay>,
        activity: LoginActivity,
        di: DialogInterface,
        i: Int
    ) {
        // getOrNull ignores an index outside the list; the dialog is dismissed only after a login
        // has been started.
        list.getOrNull(i)?.run {
            activity.loginViewModel.loginWithOperatorCode(
                operatorCode, referenceCode, HotelType.STAY
            )
            di.dismiss()
        }
    }

    private fun updateAccountUi(b: LoginViewModel.LoginUiState) {
        // Welcome shows the logout and delete buttons; NonAuth hides them and binds the auth
        // service if any method is LoginOption.Other; other states leave the drawer untouched.
        when (b) {
            is LoginViewModel.LoginUiState.Loaded.Welcome -> {
                binding.drawerContent.logout.isVisible = true
                binding.drawerContent.logout.setOnClickListener { loginViewModel.logout() }
                binding.drawerContent.deleteAccount.isVisible = true
                // The delete-account button asks for confirmation before deleting the account.
                binding.drawerContent.deleteAccount.setOnClickListener { showLogoutDialog() }
            }

            is LoginViewModel.LoginUiState.Loaded.NonAuth -> {
                binding.drawerContent.logout.isGone = true
                binding.drawerContent.deleteAccount.isGone = true
                val options = b.methods
                if (options.any { it is LoginOption.Other }) {
                    authHandler.bindService(this)
                }
            }

            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setupLayout because the start destination's bundle and the toolbar listeners
        // depend on it.
        loginToNextItinerary = intent.getBooleanExtra(EXTRA_LOGIN_TO_NEXT_ITINERARY, false)

        val formMode: FormMode?

        if (intent.hasExtra(EXTRA_FORM_MODE)) {
            // Codes for DATES and REQUIRED_PERSONAL_DETAILS map to those modes; any other code,
            // including the default, gives DETAILS.
            formMode = when (intent.getShortExtra(EXTRA_FORM_MODE, FormMode.DETAILS.code)) {
                FormMode.DATES.code -> FormMode.DATES
                FormMode.REQUIRED_PERSONAL_DETAILS.code -> FormMode.REQUIRED_PERSONAL_DETAILS
                else -> FormMode.DETAILS
            }
            restoreFormState(savedInstanceState, formMode, intent.getStringExtra(EXTRA_TIMEZONE_ID))
        } else {
            // Only the regular path reaches restoreOrStartLogin, so the add-email collector is
            // started only there.
            restoreOrStartLogin(
                savedInstanceState, resources.getBoolean(
                    R.bool.use_hardcoded_user_id
                )
            )
            formMode = null
        }

        // Must precede observeViewModels so the binding exists before any observer fires.
        setupLayout(formMode)
        observeViewModels()
    }

    /**
     * On a fresh start, the background comes from a boolean resource. On recreation, the operator
     * data, passcode, started flag and background are read from the bundle that
     * onSaveInstanceState filled. Missing keys come back as null or false.
     */
    fun restoreOrStartLogin(savedInstanceState: Bundle?, useHardcodedUserIdOnly: Boolean) {
        if (savedInstanceState == null) {
            val background = if (resources.getBoolean(R.bool.show_login_background)) {
                BackgroundImage.Resource(R.drawable.login_background)
            } else {
                null
            }

            loginViewModel.startLogin(
                userIdOnly = useHardcodedUserIdOnly,
                background = background
            )
        } else {
            loginViewModel.startLogin(
                operatorData = savedInstanceState.run {
                    // On API 33 and later the typed getParcelable overload is used; older versions
                    // fall back to the untyped call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        getParcelable(OPERATOR_DATA_KEY, OperatorDetails::class.java)
                    else
                        @Suppress("DEPRECATION")
                        getParcelable(OPERATOR_DATA_KEY)
                },
                passcode = savedInstanceState.getString(PASSCODE_USED_KEY),
                processStarted = savedInstanceState.getBoolean(LOGIN_PROCESS_STARTED_KEY),
                userIdOnly = useHardcodedUserIdOnly,
                background = savedInstanceState.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelable(LOGIN_BACKGROUND_KEY, BackgroundImage::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelable(LOGIN_BACKGROUND_KEY)
                    }
                }
            )
        }

        lifecycleScope.launch {
            // flowWithLifecycle collects only while the activity is at least started and restarts
            // collection on each start; only FlowResult events pass the filter.
            addEmailViewModel.navigationLive.flowWithLifecycle(lifecycle)
                .filterIsInstance<AddEmailNavEvent.FlowResult>()
                .collect {
                    when (it) {
                        AddEmailNavEvent.FlowResult.Finish -> {
                            findNavController(R.id.nav_host).popBackStack()
                        }
                        is AddEmailNavEvent.FlowResult.FinishWithDefaultItineraryLogged -> {
                            // A found itinerary continues the login through onAuthRedirect, while
                            // NotFound simply returns to the previous screen.
                            when (val action = it.searchLoggedEntry) {
                                is PendingAction.ItineraryResult -> loginViewModel.onAuthRedirect(action)
                                is PendingAction.NotFound -> findNavController(R.id.nav_host).popBackStack()
                            }
                        }
                    }
                }
        }
    }

    fun restoreFormState(savedInstanceState: Bundle?, formMode: FormMode, timeZoneId: String?) {
        // On a first launch savedInstanceState is null, so both values are null and setAutoOpen
        // receives a null pair.
        val formName = savedInstanceState?.getString(FORM_NAME_KEY)
        val formEmail = savedInstanceState?.getString(FORM_EMAIL_KEY)
        loginViewModel.setAutoOpen(formMode,
            if (formName != null && formEmail != null) Pair(
                formName, formEmail
            ) else null,
            timeZoneId)
    }

    /**
     * The graph is inflated here but attached only after the chosen path sets its start
     * destination, so the start destination takes effect when the graph is set.
     */
    fun setupLayout(formMode: FormMode?) {
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(this, true, true)
        setSupportActionBar(binding.toolbarLayout.toolbar)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val navController = navHostFragment.navController
        val graph = navController.navInflater.inflate(R.navigation.login_nav_graph)

        if (formMode != null) {
            setupFormNavigation(formMode, graph, navController)
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            setStatusBarLight(true)
            setupStartDestination(graph, navController)
        }
    }

    /**
     * Dismisses the progress dialog and the latest alert before the window goes away, then unbinds
     * the auth service.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDialogs()
        alertDialog?.takeIf { it.isShowing }?.dismiss()
        authHandler.unbindService(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an intent that carries a data URI is forwarded as a deep link. The activity's
        // intent property keeps the original launch intent, so extras on the new intent are not
        // read.
        intent.data?.let { data ->
            loginViewModel.handleDeepLink(data.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreenView(R.string.screen_name_login, R.string.screen_class_login, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These values are exactly what restoreOrStartLogin and restoreFormState read back; nulls
        // are stored as they are.
        outState.putParcelable(OPERATOR_DATA_KEY, loginViewModel.operatorData)
        outState.putString(PASSCODE_USED_KEY, loginViewModel.passcode)
        outState.putBoolean(LOGIN_PROCESS_STARTED_KEY, loginViewModel.isLoginStarted)
        outState.putString(FORM_NAME_KEY, loginViewModel.nameAndEmail?.first)
        outState.putString(FORM_EMAIL_KEY, loginViewModel.nameAndEmail?.second)
        outState.putParcelable(LOGIN_BACKGROUND_KEY, loginViewModel.loginBackgroundLive.value)
    }

    fun setupStartDestination(navGraph: NavGraph, navController: NavController) {
        setupDrawer()
        // Passcode mode needs both a logged-out session and a non-blank passcode_rc string.
        val usePasscode = if (!sessionManager.isLoggedIn()) {
            getString(R.string.passcode_rc).isNotBlank()
        } else {
            false
        }

        val singleProperty = resources.getBoolean(R.bool.use_hardcoded_user_id)
        val isHotelGroup = hasHotelGroupConfig()
        var bundleOverride: Bundle?

        val startDestination = when {
            isHotelGroup -> {
                bundleOverride = null
                R.id.startPromptFragment
            }
            !usePasscode && !singleProperty -> {
                bundleOverride = buildNextItineraryBundle
                R.id.itineraryListFragment
            }
            else -> {
                bundleOverride = null
                R.id.loginFragment
            }
        }

        navGraph.setStartDestination(startDestination)
        // The listener is added before setGraph, so the initial destination is styled as well.
        setupNavigationListener(navController, usePasscode)
        navController.setGraph(navGraph, bundleOverride)
    }

    fun setupFormNavigation(formMode: FormMode, navGraph: NavGraph, navController: NavController) {
        supportActionBar?.apply {
            ToolbarStyler.resetNavigation(this, binding.toolbarLayout.toolbar, true)
        }

        val startDestination = when (formMode) {
            // Both detail modes share the details fragment; the when covers every FormMode, so
            // adding a mode needs a branch here.
            FormMode.DETAILS, FormMode.REQUIRED_PERSONAL_DETAILS -> R.id.detailsFragment
            FormMode.DATES -> R.id.datesFragment
        }
        navGraph.setStartDestination(startDestination)
        // Added before the graph is assigned so that the first form destination also triggers it.
        navController.addOnDestinationChangedListener { l, destination, bundle ->
            onFormDestinationChanged(this, l, destination, bundle)
        }
        navController.graph = navGraph
    }

    /**
     * On the form path, only the itinerary list gets the next-itinerary toolbar logic; every other
     * destination gets the reset toolbar.
     */
    private fun onFormDestinationChanged(
        activity: LoginActivity,
        l: NavController,
        destination: NavDestination,
        bundle: Bundle?
    ) {
        if (destination.id == R.id.itineraryListFragment) {
            activity.updateToolbarNavigation()
        } else {
            activity.supportActionBar?.apply {
                ToolbarStyler.resetNavigation(this, activity.binding.toolbarLayout.toolbar, true)
            }
        }
    }

    fun navigateToMain(newlyLogged: Boolean, autoOpeningRefCode: String?) {
        // Finishing after the start keeps the back button from returning to login.
        MainActivity.startWithBackStack(this, newlyLogged, false, autoOpeningRefCode)
        finish()
    }

    /**
     * Returns null when there is no action bar and Unit otherwise.
     */
    fun updateToolbarNavigation(): Unit? =
        supportActionBar?.let {
            if (loginToNextItinerary) {
                ToolbarStyler.resetNavigation(it, binding.toolbarLayout.toolbar)
            } else {
                ToolbarStyler.showNavigationIcon(it, binding.toolbarLayout.toolbar)
            }
        }

    /**
     * Asks the user to confirm account deletion; OK calls deleteAccount, while Cancel only closes
     * the dialog.
     */
    fun showLogoutDialog() {
        val a = AlertDialog.Builder(this)
        a.setTitle(R.string.deleteAccountDialogTitle)
        a.setPositiveButton(R.string.ok) { di, _ -> onLogoutConfirmed(this, di) }
        a.setNegativeButton(R.string.cancel, null)
        alertDialog = a.show()
    }

    private fun onLogoutConfirmed(activity: LoginActivity, di: DialogInterface) {
        activity.loginViewModel.deleteAccount()
    }

    /**
     * Maps [LoginEvent.LoginError] to a user-facing message and shows it in a dialog.
     */
    fun showErrorDialog(error: LoginEvent.LoginError) {
        Logger.report(error.throwable)
        // Specific error types are matched first and the throwable's class only afterwards. For a
        // GalsatiaApiException, 404 and 410 are checked before the 300..599 range. For example, 502
        // gives endpoint_error, while 200 or 100 gives unexpected_response_error.
        val body: Pair<Int?, String> = when (error) {
            is LoginEvent.LoginError.NoNearestStaysFound -> Pair(null, resources.getString(R.string.no_nearby_properties_error))

            is LoginEvent.LoginError.GoogleSignInError -> Pair(
                null,
                if (error.throwable is NetworkException) resources.getString(R.string.google_sign_in_error_network) else resources.getString(R.string.google_sign_in_error_generic)
            )

            is LoginEvent.LoginError.AuthError -> Pair(null, resources.getString(R.string.auth_error_default))

            is LoginEvent.LoginError.NoBrowserFound -> Pair(null, resources.getString(R.string.no_browser_found_error))

            else -> when {
                error.throwable is GalsatiaApiException -> {
                    val code = (error.throwable as GalsatiaApiException).status
                    when (code) {
                        404, 410 -> Pair(null, resources.getString(R.string.not_found_client_error))
                        406 -> Pair(null, resources.getString(R.string.http_not_acceptable_error))
                        in 300..599 -> Pair(null, resources.getString(R.string.endpoint_error))
                        else -> Pair(null, resources.getString(R.string.unexpected_response_error))
                    }
                }

                error.throwable is SocketTimeoutException -> Pair(null, resources.getString(R.string.endpoint_error))

                NetworkErrorChecker.isNetworkError(error.throwable) -> Pair(null, resources.getString(R.string.endpoint_error))

                error.throwable is CannotRemoveUserException -> Pair(null, resources.getString(R.string.cannot_remove_user))

                else -> Pair(null, resources.getString(R.string.unknown_error))
            }
        }

        // The first element of the pair is null in every branch, so only the message is used.
        val message = body.second
        // The same passcode rule as in setupStartDestination, evaluated again when the dialog is
        // shown.
        val isPasscodeFlow = !sessionManager.isLoggedIn() && getString(R.string.passcode_rc).isNotBlank()
        val b = AlertDialog.Builder(this).setTitle(null).setMessage(message).setPositiveButton(if (isPasscodeFlow) R.string.retry else R.string.ok) { _, _ ->
            onErrorRetry(isPasscodeFlow, error, this)
        }
        alertDialog = b.show()

    }

    private fun onErrorRetry(isPasscodeFlow: Boolean, a: LoginEvent.LoginError, activity: LoginActivity) {
        // Retry re-submits the stored passcode only for an UnsuccessfulLogin in passcode mode; in
        // every other case the button just closes the dialog.
        if (isPasscodeFlow && a is LoginEvent.LoginError.UnsuccessfulLogin) {
            activity.loginViewModel.loginWithPasscode(a.passcode)
        }
    }

    fun setStatusBarLight(isLight: Boolean) {
        // Has an effect only when the is_big_screen resource is true; otherwise it does nothing.
        if (resources.getBoolean(R.bool.is_big_screen)) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
        }
    }

    private fun onPermissionsResult(activity: LoginActivity, it: Map<String, Boolean>) {
        when {
            // Either permission is enough; a key missing from the result counts as denied. For
            // example, with only coarse granted, the second branch fetches the location.
            it.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false) -> activity.fetchLastLocation()

            it.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false) -> activity.fetchLastLocation()

            else -> Toast.makeText(activity, activity.getString(R.string.location_permission_required), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showMessageDialog(messageText: String?) {
        // Dismisses any showing progress dialog first, so a new one does not stack on an old one;
        // null text becomes an empty string.
        dismissDialogs()
        progressDialog = createMessageDialog(this, messageText.orEmpty())
        progressDialog!!.show()
    }
}
