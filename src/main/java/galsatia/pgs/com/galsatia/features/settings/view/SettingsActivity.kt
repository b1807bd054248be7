/*
 * Shows the settings screen with Compose and connects it to a LoginViewModel. Errors from the view
 * model become a toast plus a logged exception. Actions become navigation to the login or
 * add-email screens. A display action is requested on first creation and again on every resume.
 */
package galsatia.pgs.com.galsatia.features.settings.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.graphics.Color
import base.SettingsBaseActivity
import app.settings.ui.SettingsComposables
import baseview.BaseViewContent
import events.EventObserver
import logging.Logger
import resources.StringIds
import galsatia.com.galsatia.features.addemail.AddEmailActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import login.LoginViewModel

class SettingsActivity : SettingsBaseActivity() {

    private val viewModel by viewModels<LoginViewModel>()

    companion object {
        fun start(context: Context) {
            Intent(context, SettingsActivity::class.java).also { context.startActivity(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        resetBars()

        setContent {
            BaseViewContent(
                Color(subtitleResId ?: -1),
                Color(titleResId ?: -1),
                SettingsComposables.SETTINGS_BASE_LAMBDA
            )
        }

        observeViewModel()

        // A null bundle means a fresh launch rather than a recreation, so the created action is
        // requested only once. On a fresh launch onResume then requests the resumed action after
        // it.
        if (savedInstanceState == null) {
            viewModel.showAction(StringIds.settingsCreatedPrimary, StringIds.settingsCreatedSecondary)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, including the first start.
        viewModel.showAction(StringIds.settingsResumedPrimary, StringIds.settingsResumedSecondary)
    }

    private fun observeViewModel() {
        viewModel.errors.observe(this, EventObserver { showError(it) })
        viewModel.actionsLiveData.observe(this, EventObserver { handleNavigation(it) })
    }

    private fun showError(it: Pair<Int, Throwable?>) {
        Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
        // When no throwable is supplied, an exception carrying the same message is logged instead.
        Logger.logException(it.second ?: Exception(getString(it.first)))
    }

    private fun handleNavigation(action: LoginViewModel.Action) {
        when (action) {
            LoginViewModel.Action.Login -> LoginActivity.launchClearTask(this)
            is LoginViewModel.Action.LoginForm -> LoginActivity.launchForm(
                this,
                action.formMode,
                action.timeZoneId
            )

            LoginViewModel.Action.AddEmail -> AddEmailActivity.start(this)
        }
    }

    /**
     * Despite its name, this holds a resolved colour value read from the primary colour resource,
     * not a resource id.
     */
    private val subtitleResId: Int? get() = androidx.core.content.ContextCompat.getColor(this, galsatia.pgs.com.galsatia.R.color.primary)

    private val titleResId: Int? get() = androidx.core.content.ContextCompat.getColor(this, galsatia.pgs.com.galsatia.R.color.toolbarContent)
}
