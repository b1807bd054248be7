package galsatia.pgs.com.galsatia.features.messages

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.bumptech.glide.RequestBuilder
import databinding.ActivityMessagesBinding
import app.notification.FlightReminderEvent
import events.FlightUpdateNotificationEvent
import app.notification.NotificationBase.Notify
import app.notification.NotificationBase.Refresh
import app.notification.NotificationBase.View as View2
import app.notification.MessageDialogEvent
import app.notification.OverlayNotificationDialogEvent
import app.notification.SingleNotificationDialogEvent
import app.di2.configureWindow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.itinerary.viewmodel.ButtonState
import itinerary.ItineraryBaseActivity
import app.itinerary.viewmodel.ItineraryViewModel
import app.itinerary.viewmodel.MessageListItem as MessageBubble
import app.itinerary.viewmodel.MessagesAdapter
import events.EventObserver
import util.Result
import logging.Logger
import galsatia.pgs.com.galsatia.R
import observers.SimpleObserver
import screens.Screen
import toolbar.ToolbarStyler
import app.widget.hideKeyboard
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.messages.threads.MessagingThreadsActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class MessagesActivity : ItineraryBaseActivity() {
    private lateinit var binding: ActivityMessagesBinding
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var messagesAdapter: MessagesAdapter
    private var optionsMenuItem: MenuItem? = null
    private val viewModel: ItineraryViewModel by viewModels()

    companion object {
        fun start(context: Context) = startMessages(context)

        fun start(context: Context, itineraryId: Long) = startWithBackStack(context, itineraryId)

        fun startMessages(context: Context) {
            context.startActivity(Intent(context, MessagesActivity::class.java))
        }

        fun startWithBackStack(context: Context, itineraryId: Long) {
            val pendingIntent = TaskStackBuilder.create(context)
            pendingIntent.addNextIntent(Intent(context, MainActivity::class.java).apply {
                putExtra("EXTRA_INTENT_ID", itineraryId)
            })
            pendingIntent.addNextIntent(Intent(context, MessagesActivity::class.java))
            pendingIntent.startActivities()
        }

        fun createPendingIntent(context: Context, itineraryId: Long): PendingIntent {
            val pendingIntent = TaskStackBuilder.create(context)
            pendingIntent.addNextIntent(Intent(context, MainActivity::class.java).apply {
                putExtra("EXTRA_INTENT_ID", itineraryId)
            })
            pendingIntent.addNextIntent(Intent(context, MessagesActivity::class.java).apply {
                putExtra("EXTRA_INTENT_ID", itineraryId)
            })
            val requestCode = itineraryId.toInt()
            return pendingIntent.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
        }

        fun startWithMainBackStack(context: Context) {
            TaskStackBuilder.create(context).apply {
                addNextIntent(Intent(context, MainActivity::class.java))
                addNextIntent(Intent(context, MessagesActivity::class.java))
            }.startActivities()
        }
    }

    // region Notification Handling

    override fun onMessagingNotificationReceived(event: MessageDialogEvent) {
        viewModel.deleteMessage(event.id)
    }

    override fun onFlightReminderReceived(event: FlightReminderEvent) {
        viewModel.dismissNotification(event.itinerary.itineraryId)
    }

    override fun onFlightUpdateNotificationReceived(event: FlightUpdateNotificationEvent) {
        viewModel.dismissNotification(event.itinerary.itineraryId)
    }

    override fun onForceUpdateRefreshNotificationReceived(event: Refresh) {
        viewModel.dismissNotification(event.notificationId)

        if (event.notificationIsForCurrentItinerary) {
            itineraryViewModel.fetchNotification(event.itineraryId)
        }
    }

    override fun onForceUpdateNotifyNotificationReceived(event: Notify) {
        viewModel.dismissNotification(event.notificationId)
    }

    override fun onForceUpdateViewNotificationReceived(event: View2) {
        viewModel.dismissNotification(event.notificationId)
    }

    override fun onOverlayNotificationReceived(event: OverlayNotificationDialogEvent) {
        viewModel.dismissNotification(event.notificationId)
    }

    override fun onSingleNotificationReceived(event: SingleNotificationDialogEvent) {
        viewModel.dismissNotification(event.notificationVM.notificationId)
    }

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow(true, true)
        setupToolbar()

        compositeDisposable = CompositeDisposable()

        observeViewModel()

        messagesAdapter = MessagesAdapter()
        binding.messagesList.adapter = messagesAdapter

        if (intent.hasExtra("EXTRA_INTENT_ID")) {
            viewModel.loadItineraryDetail(intent.getLongExtra("EXTRA_INTENT_ID", -1))
        } else {
            loadConversation()
        }

        binding.messagesInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                viewModel.updateSearchState(editable.toString())
            }
        })
        binding.messagesSend.setOnClickListener { onSendClicked(it) }
        // Clear notifications already shown
        NotificationManagerCompat.from(this).cancelAll()
    }

    private fun loadHeaderImage() {
        imageLoader.backgroundImage()
                .requestBuilder(true, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleObserver<RequestBuilder<Drawable>>() {
                    override fun onSuccess(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        fileDrawableRequestBuilder.into(binding.messagesHeaderImage)
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                })
    }

    private fun loadConversation() {
        loadHeaderImage()
        viewModel.subscribeScreen(Screen.MESSAGING)
        viewModel.refreshAll()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ToolbarStyler.setupActionBar(supportActionBar!!)
    }

    private fun observeViewModel() {
        viewModel.timeEvent.observe(this, ::onNewThread)
        viewModel.titleData.observe(this, ::updateTitle)
        viewModel.resultData.observe(this, ::updateMessages)
        viewModel.stateData.observe(this, ::updateInputState)
        viewModel.messageData.observe(this, ::updateInputText)
        viewModel.flagData.observe(this, ::updateMenuVisibility)
        viewModel.countData.observe(this, ::updateUnreadBadge)
        viewModel.errorData.observe(this, EventObserver(::handleResultMessage))
    }

    private fun onNewThread(result: Result<*>?) {
        loadConversation()
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateHeader(R.string.nav_section_messages, R.string.btn_messages)
        viewModel.loadLatestData()
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    private fun updateTitle(title: String) {
        setTitle(title)
    }

    private fun updateMessages(m: Pair<*, *>) {
        messagesAdapter.setMessages(m.first as List<MessageBubble>, m.second as Long)
        binding.messagesList.adapter?.let { binding.messagesList.scrollToPosition(it.itemCount - 1) }
    }

    private fun updateInputState(g: ButtonState) {
        binding.messagesInputLayout.visibility = if (g is ButtonState.Gone) View.GONE else View.VISIBLE
        binding.messagesSend.isEnabled = g is ButtonState.Enabled
    }

    private fun updateInputText(s: String?) {
        binding.messagesInput.setText(s)
    }

    private fun updateUnreadBadge(c: Int?) {
        optionsMenuItem?.let {
            it.actionView?.findViewById<TextView>(R.id.res_badge_count)?.let {
                it.text = c.toString()
                it.visibility = if ((c ?: 0) >= 1) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.messages_menu, menu)
        val menuItem = menu.findItem(R.id.res_menuItem)
        menuItem.isVisible = false
        menuItem.actionView?.findViewById<View>(R.id.res_action_view)?.let {
            it.setOnClickListener { onBadgeClicked(menuItem, it) }
        }
        optionsMenuItem = menuItem
        viewModel.refreshBadges()
        return super.onCreateOptionsMenu(menu)
    }

    private fun onBadgeClicked(item: MenuItem, v: View) {
        onOptionsItemSelected(item)
    }

    private fun updateMenuVisibility(b: Boolean?) {
        optionsMenuItem?.isVisible = b == true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideKeyboard()
        return if (item.itemId == R.id.res_menuItem) {
            MessagingThreadsActivity.start(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun onSendClicked(v: View) {
        firebaseManager.logEvent(FirebaseManager.Event.MESSAGING_SEND)
        viewModel.search(binding.messagesInput.text.toString())
        hideKeyboard()
    }

    private fun handleResultMessage(it: Pair<Int?, Throwable?>) {
        it.first.takeIf {
            it == R.string.alert_message
        }?.let {
            AlertDialog.Builder(this).setMessage(it).setPositiveButton(R.string.ok) { _, _ -> }.show()
        } ?: it.first.let {
            val messageRes = it ?: R.string.generic_error
            Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show()
        }

        it.second?.let { Logger.logException(it) }
    }

    private val itineraryViewModel: app.di2.ItineraryViewModel by viewModels()

    private val imageLoader get() = itineraryHolder
}
