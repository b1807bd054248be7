/*
 * Shows the itineraries screen through Compose and turns the view model's event streams into
 * dialogs, toasts, menu changes and navigation to other screens. onCreate sets the content and
 * then subscribes to every stream. Most navigation paths finish this activity after starting the
 * next screen. The companion object builds a notification PendingIntent whose back stack ends on
 * this screen and marks the launch, so that onResume syncs downloaded itineraries.
 */
package galsatia.pgs.com.galsatia.features.itineraries

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.graphics.Color
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import base.ItineraryBaseActivity
import app.dialog.MessageDialog
import events.EventObserver
import logging.Logger
import app.db.entity.Itinerary
import theme.isLight
import app.ui.base.BaseView
import util.DialogUtils
import galsatia.pgs.com.galsatia.R
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity

class ItinerariesActivity : ItineraryBaseActivity() {

    val viewModel: ItinerariesViewModel by viewModels()

    private var messageDialog: MessageDialog? = null

    /**
     * Cached permission flag, true until the state flow says otherwise. onPrepareOptionsMenu reads
     * it to show or hide the account item.
     */
    private var canManageItineraries = true

    private fun onSwitchData(switchData: ItinerariesViewModel.SwitchData) {
        // Inspiration items reopen the inspiration screen by reference number. Every other kind
        // goes to the main screen with its task cleared.
        if (switchData.itinerary.itemKind == Itinerary.ItemKind.INSPIRATION) {
            openInspiration(switchData.itinerary.referenceNumber)
        } else {
            openMain()
        }
    }

    private fun observeViewModels() {
        viewModel.getUiEvents().observe(this, Observer { event ->
            when (event) {
                is ItinerariesViewModel.ItineraryEvent.Show -> {
                    // One dialog instance is kept. It is built from the first Show event's string,
                    // and later Show events make that same instance visible again.
                    val dialog = messageDialog ?: DialogUtils.create(getString(event.stringRes), this)
                    DialogUtils.setVisible(dialog, true)
                    messageDialog = dialog
                }
                else -> {
                    // Any non-Show event hides the dialog. The null check covers the case where
                    // nothing has been shown yet.
                    messageDialog?.let { DialogUtils.setVisible(it, false) }
                }
            }
        })
        viewModel.getRefCodeEvents().observe(this, EventObserver(::loadItineraryFromReference))
        viewModel.getSwitchDataEvents().observe(this, EventObserver(::onSwitchData))
        viewModel.getEmptyRefCodeEvents().observe(this, EventObserver { _: Unit -> openLogin() })
        // The pair's first value is a string resource shown as a toast, and the second is the
        // throwable sent to the logger.
        viewModel.getErrorEvents().observe(this, EventObserver { error: Pair<Int, Throwable> ->
            Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
            Logger.logError(error.second)
        })

        viewModel.getItineraryStateFlow().asLiveData().observe(this, Observer { itinerariesState ->
            if (itinerariesState.userCanManageItineraries != canManageItineraries) {
                canManageItineraries = itinerariesState.userCanManageItineraries
                invalidateMenu()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(false, false)
        setContent {
            BaseView(
                Color(barTintOf() ?: -1),
                Color(barIconResOf() ?: -1)
            ) {
                DeleteItineraryDialog(
                    viewModel.getDialogState(),
                    viewModel::hideDeleteDialog,
                    viewModel::deleteDownloadedItinerary,
                    viewModel::removeLoginFromUserAccount,
                    viewModel::onDeleteDownloadedItineraryConfirmation,
                    viewModel::onRemoveLoginFromUserAccountConfirmation
                )
                ItinerariesContent()
            }
        }
        // Subscriptions are made after setContent, with this activity as the lifecycle owner.
        observeViewModels()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A light bar tint selects the light menu resource, and any other tint selects the dark
        // one.
        val res = if (barTintOf().isLight()) R.menu.menu_itineraries_light else R.menu.menu_itineraries_dark
        menuInflater.inflate(res, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menuAccount) {
            LoginActivity.startForAccount(this)
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Hides the account entry for users who cannot manage itineraries.
        menu.findItem(R.id.menuAccount).isVisible = canManageItineraries
        return super.onPrepareOptionsMenu(menu)
    }

    fun openLogin() {
        LoginActivity.start(this)
        finish()
    }

    override fun onResume() {
        // The extra stays on the launch intent, so this sync runs on every resume of an activity
        // started from the notification, not only the first.
        if (intent.getBooleanExtra("STARTED_FROM_NOTIFICATION", false)) {
            viewModel.syncDownloadedItineraries()
        }
        super.onResume()
        viewModel.trackAndShowAction(R.string.itineraries_screen_name, R.string.itineraries_screen_class)
    }

    companion object {

        private val TAG = ItinerariesActivity::class.java.simpleName

        fun start(activity: Activity) {
            val intent = Intent(activity, ItinerariesActivity::class.java)
            activity.startActivity(intent)
        }

        fun createPendingIntent(context: Context, inspirationRefNumber: String?): PendingIntent? {

            // Back stack example: with a reference number the stack is inspirations, then
            // itineraries. With null it is main, then itineraries.
            val stackBuilder = TaskStackBuilder.create(context)

            // Without an inspiration to open, the main screen forms the back stack
            val inspirationAdded = inspirationRefNumber != null &&
                stackBuilder.addNextIntent(
                    Intent(context, InspirationsActivity::class.java)
                        .apply {
                            putExtra("ref_number", inspirationRefNumber)
                            putExtra("IS_CHILD", false)
                        }
                ) != null
            // addNextIntent returns the builder, so this flag in effect only records whether a
            // reference number was given.
            if (!inspirationAdded) {
                stackBuilder.addNextIntent(Intent(context, MainActivity::class.java))
            }

            // Add the intent, which inflates the back stack
            stackBuilder.addNextIntent(
                Intent(context, ItinerariesActivity::class.java).apply {
                    putExtra("STARTED_FROM_NOTIFICATION", true)
                }
            )
            // A fixed request code with FLAG_UPDATE_CURRENT means repeated calls share one
            // PendingIntent and replace its extras. FLAG_IMMUTABLE stops receivers from changing
            // those extras.
            return stackBuilder.getPendingIntent( /* requestCode= */
                0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ) // Get the PendingIntent containing the entire back stack

        }
    }

    /**
     * Resolves the primary colour resource to an ARGB int for the current theme.
     */
    private fun barTintOf(): Int? = androidx.core.content.ContextCompat.getColor(this, R.color.primary)

    private fun barIconResOf(): Int? = androidx.core.content.ContextCompat.getColor(this, R.color.toolbarContent)

    private fun openInspiration(refNumber: String) {
        InspirationsActivity.startForItinerary(this, refNumber)
        finish()
    }

    private fun openMain() {
        MainActivity.start(this, false, clearTask = true)
        finish()
    }

    private fun loadItineraryFromReference(refCode: String) {
        // A reference code hands off to the main screen with a built back stack, then this screen
        // closes.
        MainActivity.startWithBackStack(this, true, false, refCode)
        finish()
    }
}
