/*
 * Runs a do-not-disturb screen. The user picks a duration on a 24-hour time picker, sees the
 * resulting end time and any conflict, then confirms or ends the period through TravelViewModel.
 * onCreate inflates the binding, wires listeners in bindViews, observes the view model's LiveData
 * and then starts loading, so results come back through handleData, handleTitle and handleError.
 * updateDoNotDisturb switches between an active layout with a running countdown and an inactive
 * layout reset to a 0:01 pick. The confirm and end actions run only when NetworkMonitor reports a
 * connection, and each disables the tapped button.
 */
package galsatia.pgs.com.galsatia.features.dnd.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.viewModels
import androidx.room.EmptyResultSetException
import app.widget.hideKeyboard
import app.di2.BaseActivity
import com.bumptech.glide.RequestBuilder
import databinding.DoNotDisturbBinding
import donotdisturb.DoNotDisturbData
import events.EventObserver
import app.di2.configureWindow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.itinerary4.NetworkMonitor
import observers.SimpleObserver
import galsatia.pgs.com.galsatia.R
import screens.Screen
import toolbar.ShareHelper
import toolbar.ToolbarStyler
import app.travel2.TravelViewModel
import galsatia.pgs.com.galsatia.components.widget.UniversalTimerView
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.time.ZonedDateTime

class DoNotDisturbActivity : BaseActivity() {

    private lateinit var binding: DoNotDisturbBinding

    private val viewModel by viewModels<TravelViewModel>()
    /**
     * Holds the background-image subscription, which onDestroy clears so a late load does not
     * write into the binding.
     */
    private val disposables = CompositeDisposable()

    /**
     * Kept as a field so updateDoNotDisturb can detach and then reattach the same listener while
     * it resets the picker.
     */
    private val timeChangedListener =
        TimePicker.OnTimeChangedListener { view, hourOfDay, minute ->
            onTimeChanged(view, hourOfDay, minute)
        }

    companion object {

        const val MAX_SPAN = 8

        fun start(context: Context) {
            val intent = Intent(context, DoNotDisturbActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * JvmField exposes this as a plain static field for Java callers.
         */
        @JvmField
        val ACTIVITY_CLASS: Class<*> = DoNotDisturbActivity::class.java
    }

    private fun bindViews() {
        setupToolbar()

        // Returning false from onEditorAction leaves the editor action to its default handling
        // after focus is cleared.
        binding.descriptionEdit.setOnEditorActionListener { view, i, keyEvent ->
            onEditorAction(view, i, keyEvent)
        }

        binding.timerView.setOnClickListener { toggleTimePicker(it) }

        // When the countdown ends, the view model state is cleared and updateDoNotDisturb is
        // called without data, which shows the inactive layout.
        binding.timerView.setCallback(object : UniversalTimerView.Callback {
            override fun onFinished() {
                viewModel.clearState()
                updateDoNotDisturb()
            }
        })

        // The picker value is read as a duration in hours and minutes, not as a clock time. The
        // start values are set before the listener is attached, so no onTimeChanged fires for
        // them.
        binding.timePicker.setIs24HourView(true)
        binding.timePicker.hour = 0
        binding.timePicker.minute = 1
        binding.timePicker.setOnTimeChangedListener(timeChangedListener)

        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.endButton.setOnClickListener { onEndClick(it) }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        binding.descriptionEdit.clearFocus()
        return false
    }

    @Suppress("UNUSED_PARAMETER")
    fun toggleTimePicker(v: View) {
        hideKeyboard()
        binding.descriptionEdit.clearFocus()
        // The picker toggles only when no period is current. During an active period, a tap on the
        // timer only hides the keyboard and clears focus.
        if (!viewModel.hasCurrent()) {
            binding.timePicker.visibility = if (binding.timePicker.visibility == View.GONE) View.VISIBLE else View.GONE
        }
    }

    fun onConfirmClick(v: View) {
        runIfConnected {
            doConfirm(v)
        }
    }

    fun doConfirm(v: View) {
        saveDoNotDisturb(v)
    }

    fun onEndClick(v: View) {
        runIfConnected {
            doEndNow(v)
        }
    }

    fun doEndNow(v: View) {
        endDoNotDisturbNow(v)
    }

    private fun loadBackground() {
        // The background request is loaded on the io scheduler, and the result is applied to the
        // image view on the main thread.
        itineraryHolder
                .backgroundRequest()
                .loadFile(true, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleObserver<RequestBuilder<Drawable>>() {
                    override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        fileDrawableRequestBuilder.into(binding.backgroundImage)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
    }

    private fun initData() {
        loadBackground()
        viewModel.loadOffset()
        viewModel.loadCurrent()
        viewModel.loadCity(Screen.DONOTDISTURB)
    }

    fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        binding.descriptionEdit.clearFocus()
        showDuration(hourOfDay.toLong(), minute.toLong())
        // Converts the picked span to seconds for the countdown preview, e.g. 1 h 30 min gives
        // 3600 + 1800 = 5400.
        val severalSeconds = hourOfDay.toLong() * 3600 + minute.toLong() * 60
        binding.timerView.setTimer(severalSeconds)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ToolbarStyler.setHomeEnabled(supportActionBar!!)
    }

    fun handleData(data: DoNotDisturbData?) {
        updateDoNotDisturb(data)
    }

    fun handleTitle(title: String?) {
        setTitle(title)
    }

    fun handleError(error: Pair<Int, Throwable>) {
        // An EmptyResultSetException means the query found no row, so it is ignored silently. For
        // other errors, the first element is a string resource id used for the toast.
        if (error.second !is EmptyResultSetException) {
            Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
            Logger.log(error.second)
        }
    }

    private fun observeViewModel() {
        viewModel.getCurrentLiveData().observe(this) {
            handleData(it)
        }

        viewModel.getCityLiveData().observe(this) {
            handleTitle(it)
        }

        viewModel.getErrorLiveData().observe(this, EventObserver {
            handleError(it)
        })
    }

    private fun disableView(view: View) {
        view.isEnabled = false
    }

    fun updateDoNotDisturb(dndData: DoNotDisturbData? = null) {
        if (dndData != null) {
            val time = run {
                // A validUntil of -1 means the end is requestedAt plus time. Otherwise validUntil
                // is the end. Either value goes through convertToMillis before it becomes a local
                // date-time.
                val stay = if (dndData.validUntil == -1L) TimeMath.convertToMillis(dndData.requestedAt + dndData.time) else TimeMath.convertToMillis(dndData.validUntil)
                TimeMath.localDateTime(stay)
            }
            // Only an end time still in the future shows the active layout. Null data or an
            // expired period falls through to the inactive reset below.
            if (time.isAfter(ZonedDateTime.now())) {
                binding.inactiveLayout.visibility = View.GONE
                binding.activeLayout.visibility = View.VISIBLE
                binding.hintText.visibility = View.INVISIBLE
                binding.roomNumberText.text = dndData.roomNumber
                val roomStayUntil = TimeMath.currentDateTime()

                // In the -1 case, where the end comes from requestedAt plus time, the extend
                // button is disabled and given the disabled label.
                if (dndData.validUntil == -1L) {
                    binding.extendButton.isEnabled = false
                    binding.extendButton.text = getString(R.string.dnd_extend_disabled)
                } else {
                    binding.extendButton.isEnabled = true
                    binding.extendButton.text = getString(R.string.dnd_extend)
                }


                // Seconds from now until the end drive the countdown, and now plus those seconds
                // gives the shown end, e.g. now 12:00 and end 14:30 give 9000 and "14 : 30".
                val remainingTime = TimeMath.secondsBetween(roomStayUntil, time)
                binding.confirmButton.visibility = View.INVISIBLE
                binding.activeDetails.visibility = View.VISIBLE
                binding.endButton.isEnabled = true
                binding.timePicker.visibility = View.GONE
                binding.durationLayout.visibility = View.VISIBLE
                binding.dateText.text = with(TimeMath) { addSeconds(roomStayUntil, remainingTime).printMediumDate() }
                binding.timeText.text = String.format("%d : %02d", TimeMath.addSeconds(roomStayUntil, remainingTime).hour, TimeMath.addSeconds(roomStayUntil, remainingTime).minute)
                binding.timerView.setTimer(remainingTime)
                binding.timerView.startTimer()
                return
            }
        }
        binding.timerView.resetTimer()
        binding.timePicker.visibility = View.GONE
        binding.inactiveLayout.visibility = View.VISIBLE
        binding.activeLayout.visibility = View.GONE
        binding.hintText.visibility = View.VISIBLE
        binding.durationLayout.visibility = View.INVISIBLE
        binding.descriptionEdit.setText(null)
        // The listener is detached so that resetting to 0:01 does not call onTimeChanged, which
        // would show the duration and enable confirm.
        binding.timePicker.setOnTimeChangedListener(null)
        binding.timePicker.hour = 0
        binding.timePicker.minute = 1
        binding.timePicker.setOnTimeChangedListener(timeChangedListener)
        binding.confirmButton.visibility = View.VISIBLE
        // Confirm stays disabled until the user moves the picker, because showDuration is what
        // enables it.
        binding.confirmButton.isEnabled = false
        binding.activeDetails.visibility = View.INVISIBLE
    }

    fun showDuration(hour: Long, minutes: Long) {
        val currentTime = TimeMath.currentDateTime()
        if (binding.durationLayout.visibility != View.VISIBLE) {
            binding.durationLayout.visibility = View.VISIBLE
        }

        // Both sides of the check are minutes since midnight. Example: totalMinutes 1320 (22:00),
        // now 1260 (21:00) and a 2 h pick give 1380 > 1320, so a conflict. With now 1380 (23:00)
        // and an 8 h pick, 1860 is not above 1320 + 1440 = 2760, so no conflict.
        val currentTotalMinutes = (currentTime.hour * 60).toLong() + currentTime.minute
        val expectedTotalMinutes = hour * 60 + minutes
        val totalMinutes = viewModel.getTotalMinutes()
        val totalMinutesToMidnight = viewModel.getTotalMinutes() + 24 * 60

        // Conflict when the chosen span crosses totalMinutes, or totalMinutes plus one day once that is already past
        if (currentTotalMinutes < totalMinutes && currentTotalMinutes + expectedTotalMinutes > totalMinutes || currentTotalMinutes >= totalMinutes && currentTotalMinutes + expectedTotalMinutes > totalMinutesToMidnight) {
            binding.conflictText.text = getString(R.string.dnd_time_conflict, viewModel.getHours(), viewModel.getMinutes())
            binding.conflictText.visibility = View.VISIBLE
            binding.timeText.setTextColor(getColor(R.color.dnd_conflict_text))
            binding.confirmButton.isEnabled = false
        } else {
            // Reads textColorSecondary from AppTheme to restore the normal colour after a conflict
            // tint, falling back to -1. The TypedArray is recycled once read.
            val typedValue = intArrayOf(android.R.attr.textColorSecondary)
            val a = theme.obtainStyledAttributes(R.style.AppTheme, typedValue)
            val color = a.getColor(0, -1)
            a.recycle()
            binding.conflictText.visibility = View.INVISIBLE
            binding.timeText.setTextColor(color)
            binding.confirmButton.isEnabled = true
        }

        // The end is now plus the picked hours and minutes, e.g. now 23:20 plus 1:50 gives "1 :
        // 10", and the date text moves to the next day.
        val time = TimeMath.addMinutes(TimeMath.addHours(currentTime, hour), minutes)
        binding.timeText.text = String.format("%d : %02d", time.hour, time.minute)
        binding.dateText.text = with(TimeMath) { addMinutes(addHours(currentTime, hour), minutes).printMediumDate() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned before bindViews, observeViewModel or initData touch any view.
        binding = DoNotDisturbBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow(pinContentUnderStatusBar = true, pinContentUnderNavigationBar = true)
        bindViews()
        observeViewModel()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_do_not_disturb, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Clears the background subscription and resets the countdown view before the activity is
        // destroyed.
        disposables.clear()
        binding.timerView.resetTimer()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_share) {
            ShareHelper.shareFromActivity(this, getString(R.string.share_message))
            // Each share is tracked with the share category and action strings.
            viewModel.trackEventDefaults(R.string.analytics_share_category, R.string.analytics_share_action)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // track
        viewModel.trackEventDefaults(R.string.analytics_view_category, R.string.analytics_view_action)
    }

    fun endDoNotDisturbNow(v: View) {
        disableView(v)
        // The button is disabled at once, and the current time, converted from millis, is passed
        // to loadEtaAt as the new end.
        viewModel.loadEtaAt(TimeMath.convertFromMillis(System.currentTimeMillis()))
    }

    fun runIfConnected(doOnConnected: () -> Unit) {
        // When offline, a toast is shown and the action is skipped entirely.
        if (!NetworkMonitor.isConnected()) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
        } else {
            doOnConnected()
        }
    }

    fun saveDoNotDisturb(v: View) {
        // Disabling is posted to the view's queue, so it runs after the current click dispatch.
        // The duration is the picker value in seconds, e.g. 2:15 gives 8100.
        v.post { disableView(v) }
        val duration = binding.timePicker.hour * 3600L + binding.timePicker.minute * 60L
        val now = TimeMath.convertFromMillis(System.currentTimeMillis())
        viewModel.trackRoomStay(now, duration, binding.descriptionEdit.text.toString())
    }
}
