/*
 * A LinearLayout that shows either a live countdown to a start time or, once that time has passed,
 * a day-of-stay label or an intro text. Two java.util.Timer instances drive it. firstTimer runs
 * CountdownTask every second until the start time, then hands over on the UI thread to startTimer,
 * which runs DayCountdownTask on secondTimer. Timer tasks run off the main thread and change views
 * only through post, and isTimerLocked keeps a view switch from being queued twice.
 */
package galsatia.pgs.com.galsatia.features.home.view.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import databinding.ViewTimerBinding
import app.db.entity.Itinerary
import kotlin.Pair
import app.resources2.ResourceIdsPrimary2
import app.util.dayNumber
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import galsatia.pgs.com.galsatia.utils.TimeMath.currentDateTime
import galsatia.pgs.com.galsatia.utils.TimeMath.daysBetween
import galsatia.pgs.com.galsatia.utils.TimeMath.formatTimeText
import galsatia.pgs.com.galsatia.utils.TimeMath.getDepartureDateInMillis
import galsatia.pgs.com.galsatia.utils.TimeMath.getReturnDateInMillis
import galsatia.pgs.com.galsatia.utils.TimeMath.localDateTime
import galsatia.pgs.com.galsatia.utils.TimeMath.timeZoneId
import galsatia.pgs.com.galsatia.utils.TimeMath.zonedDateTime

class TimerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflating with this as the parent attaches the layout directly to this view.
     */
    private var binding = ViewTimerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Runs CountdownTask until the start time passes, after which the task cancels this timer
     * itself.
     */
    internal var firstTimer: Timer? = null
    /**
     * Runs DayCountdownTask, and showHotelIntro cancels it once the stay phase ends.
     */
    private var secondTimer: Timer? = null

    // Guards against posting the same UI switch more than once from the timer threads
    var isTimerLocked = false
        internal set

    init {
        applyTypefaces()
    }

    private fun setTypefaces(vararg textViews: TextView) {
        // The typeface is loaded from assets on every call and shared by all the given views.
        val robotoThinTypeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Thin.ttf")

        textViews.forEach { it.typeface = robotoThinTypeface }
    }

    fun applyTypefaces() {
        setTypefaces(
                binding.accessibilityTimerViewDaysNumber,
                binding.accessibilityTimerViewHoursNumber,
                binding.accessibilityTimerViewMinutesNumber,
                binding.accessibilityTimerViewSecondsNumber,
                binding.accessibilityTimerViewDaysText,
                binding.accessibilityTimerViewHoursText,
                binding.accessibilityTimerViewMinutesText)
    }

    /**
     * Both stamps are converted with the device zone and compared to the current time. Before the
     * start, the intro is hidden and CountdownTask ticks with no delay every 1000 ms. Otherwise
     * the countdown container is hidden and the day task starts at once.
     */
    fun startCountdown(startAndEndTimeStamps: Pair<Long, Long>, hotelIntro: String?, timeZone: String) {
        val zoneId = ZoneId.systemDefault()
        val startDate = startAndEndTimeStamps.first.toEpochMillisIn(zoneId)
        val endDate = startAndEndTimeStamps.second.toEpochMillisIn(zoneId)

        val currentDate = System.currentTimeMillis()

        // Cancelling both timers first keeps repeated calls from leaving several timers writing to
        // the same views.
        firstTimer?.cancel()
        firstTimer = null
        secondTimer?.cancel()
        secondTimer = null

        if (currentDate < startDate) {
            binding.introText.visibility = View.GONE
            firstTimer = Timer()
            firstTimer!!.schedule(CountdownTask(startDate, endDate, timeZone, hotelIntro), 0, 1000)
        } else {
            binding.timerContainer.visibility = View.GONE
            startTimer(startDate, endDate, timeZone, hotelIntro)
        }
    }

    fun startItineraryCountdown(itinerary: Itinerary) {
        // If any field is missing, the whole view is hidden and the method returns before any
        // timer is touched.
        if (itinerary.timeZone == null || itinerary.departureDate == null || itinerary.returnDate == null) {
            binding.root.visibility = View.GONE
            return
        } else {
            // The !! throws if the helper returns null even though the itinerary fields are set.
            val startDate = getDepartureDateInMillis(itinerary)!!.toEpochMillisIn(
                timeZoneId(itinerary)
            )
            val endDate = getReturnDateInMillis(itinerary)!!.toEpochMillisIn(
                timeZoneId(itinerary)
            )
            // The current time goes through the same zone conversion as the start and end, so all
            // three are compared alike.
            val currentDate = System.currentTimeMillis().toEpochMillisIn(timeZoneId(itinerary))

            firstTimer?.cancel()
            firstTimer = null
            secondTimer?.cancel()
            secondTimer = null

            if (currentDate < startDate) {
                binding.introText.visibility = View.GONE
                firstTimer = Timer()
                firstTimer!!.schedule(
                    CountdownTask(startDate, endDate, itinerary.timeZone),
                    0,
                    1000
                )
            } else {
                binding.timerContainer.visibility = View.GONE
                startTimer(startDate, endDate, itinerary.timeZone)
            }
        }
    }

    /**
     * A null zone falls back to the device default zone id. No intro text is passed, so nothing
     * replaces the intro text when the stay ends.
     */
    fun showStayCountdown(startAndEndTimeStamps: Pair<Long, Long>, timeZone: String?) =
        startCountdown(startAndEndTimeStamps, null, timeZone ?: TimeZone.getDefault().id)

    fun showTripCountdown(itinerary: Itinerary) = startItineraryCountdown(itinerary)

    fun setItinerary(itinerary: Itinerary) = startItineraryCountdown(itinerary)

    /**
     * isShown also needs every ancestor to be visible, so this is false while the view is off
     * screen.
     */
    val isActive: Boolean
        get() = isIntroVisible()

    /**
     * Reads the receiver through zonedDateTime in the given zone and returns the resulting instant
     * as epoch millis.
     */
    fun Long.toEpochMillisIn(zoneId: ZoneId): Long {
        return zonedDateTime(this, zoneId).toInstant().toEpochMilli()
    }

    /**
     * Replaces any running day task, so only one DayCountdownTask posts at a time.
     */
    fun startTimer(startDate: Long, endDate: Long, timeZone: String, hotelIntro: String? = null) {
        secondTimer?.cancel()
        secondTimer = null
        secondTimer = Timer()
        secondTimer!!.schedule(DayCountdownTask(startDate, endDate, timeZone, hotelIntro), 0, 1000)
    }

    fun showHotelIntro(hotelIntro: String? = null) {
        // The lock is taken on the calling timer thread and released only inside the posted block.
        // Calls made before that block runs are ignored.
        if (isTimerLocked) return
        isTimerLocked = true
        post {
            binding.timerContainer.visibility = View.GONE
            if (hotelIntro != null) {
                binding.introText.text = hotelIntro
                binding.introText.visibility = View.VISIBLE
            } else {
                binding.introText.visibility = View.GONE
            }
            secondTimer?.cancel()
            // purge drops the cancelled tasks from the timer queue.
            secondTimer?.purge()
            isTimerLocked = false
        }

    }

    fun isIntroVisible() = binding.timerContainer.isShown || binding.introText.isShown

    /**
     * Stopping both timers here keeps the timer threads from posting to a view that is no longer
     * attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        firstTimer?.cancel()
        firstTimer?.purge()
        firstTimer = null

        secondTimer?.cancel()
        secondTimer?.purge()
        secondTimer = null
    }

    private inner class CountdownTask(val startMillis: Long, val endMillis: Long, val timeZone: String, val hotelIntro: String? = null) : TimerTask() {

        override fun run() {
            // Positive while the start lies ahead. Under one whole second left counts as reached
            // because of the seconds > 0 check below.
            val remainingTime = Duration.between(currentDateTime(), localDateTime(startMillis))

            if (remainingTime.seconds > 0) {
                val days = remainingTime.toDays()
                // Each unit subtracts the larger units already counted. For 93784 s: toDays is 1,
                // toHours is 26 so hours is 2, toMinutes is 1563 so minutes is 3, and seconds is
                // 93784 - 93780 = 4.
                val hours = remainingTime.toHours() - days * 24
                val minutes = remainingTime.toMinutes() - remainingTime.toHours() * 60
                val seconds = remainingTime.seconds - remainingTime.toMinutes() * 60

                // Text is built on the timer thread, and only the view updates are posted.
                val hoursText = formatTimeText(hours)
                val minutesText = formatTimeText(minutes)
                val secondsText = formatTimeText(seconds)

                post {
                    binding.accessibilityTimerViewDaysNumber.text = days.toString()
                    binding.accessibilityTimerViewHoursNumber.text = hoursText
                    binding.accessibilityTimerViewMinutesNumber.text = minutesText
                    binding.accessibilityTimerViewSecondsNumber.text = secondsText

                    binding.timerContainer.visibility = View.VISIBLE
                    binding.introText.visibility = View.GONE
                }

            } else if (!isTimerLocked) {
                // Locking before posting makes later ticks skip this branch while the switch is
                // still queued.
                isTimerLocked = true
                post {
                    // The end is checked when the posted block runs. Before the end, the day task
                    // starts. After it, the intro text is replaced by hotelIntro when one is
                    // given. In both cases the intro is shown and firstTimer stops.
                    if (System.currentTimeMillis() <= endMillis) {
                        startTimer(
                            startMillis, endMillis, timeZone, hotelIntro
                        )
                    } else if (hotelIntro != null) {
                        binding.introText.text = hotelIntro
                    }
                    binding.timerContainer.visibility = View.GONE
                    binding.introText.visibility = View.VISIBLE
                    firstTimer?.cancel()
                    firstTimer?.purge()
                    isTimerLocked = false
                }
            }
        }
    }

    private inner class DayCountdownTask(val startMillis: Long, val endMillis: Long, val timeZone: String, val hotelIntro: String?) : TimerTask() {

        override fun run() {
            // The start is read in the given zone, while the end and now are read in the device
            // zone.
            val startDate = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(startMillis),
                    ZoneId.of(timeZone))

            val endDate = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(endMillis),
                    ZoneId.systemDefault())
            val currentDate = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(System.currentTimeMillis()),
                    ZoneId.systemDefault())

            val totalDays = daysBetween(startDate, endDate)
            // Counts from now to the end, so it shrinks as the stay goes on. A value from 0 to
            // totalDays means the stay is under way.
            val currentDay = daysBetween(currentDate, endDate)

            if (currentDay in 0..totalDays) {
                val dayNumber = dayNumber(startDate, endDate, currentDate)
                // A non-positive day number hides the intro text through showHotelIntro without
                // text, which also stops this timer.
                if (dayNumber <= 0) {
                    showHotelIntro()
                } else {
                    post {
                        // The day label is posted again on every tick while the stay lasts.
                        binding.introText.text = resources.getString(
                            ResourceIdsPrimary2.dayNumberFormat, dayNumber
                        )
                        binding.introText.visibility = View.VISIBLE
                    }
                }

            } else if (currentDay < 0) {
                showHotelIntro(hotelIntro)
            }
        }
    }

    companion object
}
