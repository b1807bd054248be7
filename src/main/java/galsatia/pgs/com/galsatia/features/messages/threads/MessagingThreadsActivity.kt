/*
 * Shows the list of itinerary threads and moves the user from it to the messages screen. onCreate
 * inflates the layout, registers observers on the view model, gives the adapter that same view
 * model and then asks it to subscribe; every later change arrives through those observers. Title
 * and list data update the action bar and the adapter. Three event streams open a confirmation
 * dialog, return to or reopen the current thread, or open a chosen thread's messages.
 */
package galsatia.pgs.com.galsatia.features.messages.threads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.itinerary.viewmodel.ItineraryViewModel
import databinding.ActivityMessagingThreadsBinding
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import app.di2.BaseActivity
import ui.MessagingThreadsAdapter
import events.EventObserver
import app.notification.FlightReminderEvent
import events.FlightUpdateNotificationEvent
import app.notification.MessageDialogEvent
import app.notification.NotificationBase
import app.notification.OverlayNotificationDialogEvent
import app.notification.SingleNotificationDialogEvent

class MessagingThreadsActivity : BaseActivity() {

    private val viewModel: ItineraryViewModel by viewModels()

    private lateinit var binding: ActivityMessagingThreadsBinding

    private lateinit var adapter: MessagingThreadsAdapter

    /**
     * These observers are registered before the lateinit adapter is assigned, so submitThreads
     * relies on no daysData value arriving until onCreate has finished.
     */
    private fun observeViewModel() {
        with(viewModel) {
            titleData.observe(this@MessagingThreadsActivity, ::applyTitle)
            daysData.observe(this@MessagingThreadsActivity, ::submitThreads)
            navigationEvent.observe(this@MessagingThreadsActivity, EventObserver(::showDeleteDialogForItinerary))
            itineraryEvent.observe(this@MessagingThreadsActivity, EventObserver(::openCurrentThread))
            timeEvent.observe(this@MessagingThreadsActivity, EventObserver(::openMessages))
        }
    }

    private fun applyTitle(title: String) = setTitle(title)

    private fun submitThreads(list: List<*>) = adapter.submitList(list)

    /**
     * The pair is read as (itinerary id, display name), matching showDeleteItineraryDialog's
     * parameters.
     */
    private fun showDeleteDialogForItinerary(it: Pair<Long, String>) = showDeleteItineraryDialog(it.first, it.second)

    /**
     * The flag comes from the intent built by start and defaults to false. When it is true, a new
     * MessagesActivity is launched for the itinerary. Otherwise the id is ignored and the screen
     * just goes back to whatever is below it.
     */
    private fun openCurrentThread(itinerary: Long) {
        if (intent.getBooleanExtra("REBUILD_STACK_ON_SWITCH_TO_CURRENT", false)) {
            MessagesActivity.start(this, itinerary)
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun openMessages(itinerary: Long) = MessagesActivity.start(this, itinerary)

    /**
     * This returns the builder, not the dialog, because also yields its receiver after showing.
     * The name fills the message format, confirming passes the id to loadItineraryDetail, and
     * cancelling only dismisses.
     */
    fun showDeleteItineraryDialog(itineraryId: Long, itineraryName: String) =
        AlertDialog.Builder(this)
            .setMessage(String.format(getString(R.string.itinerary_dialog_message), itineraryName))
            .setPositiveButton(getString(R.string.dialog_positive_button)) { _, _ -> viewModel.loadItineraryDetail(itineraryId) }
            .setNegativeButton(getString(R.string.dialog_negative_button)) { dialog, _ -> dialog.dismiss() }
            .also { it.create().show() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMessagingThreadsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(showHomeButton = true, enableTitle = true, enableCollapseIcon = true)

        observeViewModel()

        adapter = MessagingThreadsAdapter(viewModel)

        binding.recyclerView.adapter = adapter

        viewModel.subscribeCategories()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, so the screen texts are refreshed each time
        // and not only at creation.
        viewModel.updateScreenTexts(R.string.screen_text_primary, R.string.screen_text_secondary)
    }

    // Notification events are ignored on this screen.
    override fun onFlightReminderReceived(event: FlightReminderEvent) {}

    override fun onFlightUpdateNotificationReceived(event: FlightUpdateNotificationEvent) {}

    override fun onForceUpdateNotifyNotificationReceived(event: NotificationBase.Notify) {}

    override fun onForceUpdateViewNotificationReceived(event: NotificationBase.View) {}

    override fun onMessagingNotificationReceived(event: MessageDialogEvent) {}

    override fun onOverlayNotificationReceived(event: OverlayNotificationDialogEvent) {}

    override fun onSingleNotificationReceived(event: SingleNotificationDialogEvent) {}

    companion object {

        fun start(context: Context, rebuildStackOnSwitchToCurrent: Boolean = false) {
            // The extra key must stay identical to the literal read in openCurrentThread. Callers
            // that omit the flag get the go-back behaviour.
            context.startActivity(Intent(context, MessagingThreadsActivity::class.java).apply {
                putExtra("REBUILD_STACK_ON_SWITCH_TO_CURRENT", rebuildStackOnSwitchToCurrent)
            })
        }

    }

}
