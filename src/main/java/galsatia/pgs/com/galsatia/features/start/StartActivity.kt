/*
 * Decides which screen to open at launch, opens it and closes itself. The splash screen is
 * installed before the base onCreate, the view model's two event streams are observed, the
 * database-upgrade receivers are registered through the view model, and then the destination
 * lookup starts. Each destination or error result opens the matching activity and finishes this
 * one. A start-of-upgrade broadcast shows a blocking dialog and sets a flag that is passed to
 * MainActivity.
 */
package galsatia.pgs.com.galsatia.features.start

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.di2.BaseActivity
import events.EventObserver
import logging.Logger
import app.login.FormMode
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity

class StartActivity : StartBaseActivity() {

    private val viewModel: StartViewModel by viewModels()
    /**
     * Set only by the start broadcast and read only when opening MainActivity, where it becomes
     * the dbUpgrade argument.
     */
    private var upgradeInProgress = false
    /**
     * Holds the last dialog shown; each new dialog replaces the reference, and both the end
     * receiver and onStop dismiss it.
     */
    private var dialog: AlertDialog? = null

    /**
     * Registered for "dbUpgradeStartIntent"; the dialog is not cancelable, so the user cannot
     * close it while the upgrade runs.
     */
    private val upgradeStartReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            upgradeInProgress = true
            dialog = AlertDialog.Builder(this@StartActivity)
                .setCancelable(false)
                .setMessage(R.string.database_upgrading_bottom)
                .show()
        }
    }

    /**
     * The null-safe dismiss does nothing if no start broadcast came first.
     */
    private val upgradeEndReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dialog?.dismiss()
        }
    }

    /**
     * Polled by the splash screen's keep-on-screen condition; the splash stays visible while this
     * returns true.
     */
    private fun keepSplashScreen(): Boolean = true

    private fun observeViewModel() {
        // Both streams use this activity as lifecycle owner, so callbacks run only while it is
        // active.
        viewModel.destinationLiveData.observe(this, EventObserver(::navigateTo))
        viewModel.errorLiveData.observe(this, EventObserver(::handleError))
    }

    private fun navigateTo(destination: StartViewModel.StartDestination) {

        when (destination) {
            StartViewModel.StartDestination.Login -> LoginActivity.start(this)
            is StartViewModel.StartDestination.LoginForm ->
                LoginActivity.startWithForm(
                    context = this,
                    formMode = FormMode.REQUIRED_PERSONAL_DETAILS,
                    timeZone = destination.timeZone,
                )
            is StartViewModel.StartDestination.Itinerary ->
                MainActivity.startWithBackStack(
                    context = this,
                    newlyLogged = false,
                    dbUpgrade = upgradeInProgress,
                    refNumber = destination.autoOpeningRefCode,
                )
            is StartViewModel.StartDestination.Inspiration ->
                InspirationsActivity.start(this, destination.refCode)
        }

        // Finishing removes the start screen, so pressing back in the opened screen does not
        // return here.
        finish()
    }

    /**
     * Any lookup failure is logged and then falls back to the plain login screen.
     */
    private fun handleError(error: Throwable) {
        Logger.logException(error)

        // TODO: Show error
        LoginActivity.start(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate for the splash theme to apply.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // Keep splash screen on screen until we know where to navigate to
        splashScreen.setKeepOnScreenCondition { keepSplashScreen() }

        observeViewModel()

        // The action strings must match the broadcasts sent around the database upgrade, or
        // neither receiver fires.
        viewModel.registerReceivers(
            upgradeStartReceiver to IntentFilter("dbUpgradeStartIntent"),
            upgradeEndReceiver to IntentFilter("dbUpgradeEndIntent")
        )

        viewModel.resolveStartDestination()
    }

    override fun onResume() {
        super.onResume()

        if ((application as BaseApp).isDebug()) {
            dialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.database_upgrading_bottom)
                .show()
        }
    }

    /**
     * Leaving the screen unregisters both receivers and closes any open dialog, so no window
     * outlives the activity.
     */
    override fun onStop() {
        super.onStop()

        viewModel.unregisterReceivers(
            upgradeStartReceiver,
            upgradeEndReceiver,
        )

        dialog?.dismiss()
    }
}
