/*
 * Lets the user pick a start and an end date for the login form, each from a text view that
 * toggles an inline date picker. Picker changes are formatted into the matching text view, and the
 * confirm button is re-checked after each one. Confirm and skip send the parsed dates to the
 * activity-scoped LoginViewModel, whose datesLive pushes dates back into both text views and
 * pickers. The single calendar field is reused and mutated by getCalendarFor and showDate, so
 * callers must read a value from it before the next call. The binding is only valid between
 * onCreateView and onDestroyView.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import databinding.FormDatesBinding
import app.login.FormMode
import logging.Logger
import galsatia.pgs.com.galsatia.utils.TimeMath
import app.widget.DatePickerObservable
import app.widget.hideKeyboard
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone

class FormDatesFragment : Fragment() {

  private var _binding: FormDatesBinding? = null
  private val viewModel by activityViewModels<LoginViewModel>()
  private lateinit var dateFormatter: DateTimeFormatter
  private lateinit var calendar: Calendar

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
    _binding = FormDatesBinding.inflate(layoutInflater, container, false)

    // The calendar is in the view model's time zone, so its fields match the formatter's zone.
    calendar = Calendar.getInstance(TimeZone.getTimeZone(viewModel.timeZone))
    dateFormatter = TimeMath.getMediumDateFormat(viewModel.timeZone)

    setupStartPicker()
    setupEndPicker()

    binding.loginFormDatesConfirm.apply {
      // Confirm starts enabled only in DETAILS mode; otherwise it waits for updateConfirmEnabled
      // to find two valid dates.
      isEnabled = viewModel.formMode == FormMode.DETAILS
      setOnClickListener {
        viewModel.submitDates(selectedDates())
        hideKeyboard()
      }
    }

    binding.loginFormDatesSkip.apply {
      viewModel.run {
        // Skip is shown only when there is no mode or the mode is DETAILS; in DETAILS it still
        // sends whatever dates are filled in, and otherwise it sends null.
        if (formMode == null || formMode == FormMode.DETAILS) {
          visibility = View.VISIBLE
          setOnClickListener {
            val dates = if (formMode == FormMode.DETAILS) selectedDates() else null
            viewModel.submitDates(dates)
            hideKeyboard()
          }
        } else visibility = View.GONE
      }
    }

    return binding.root
  }

  fun setupStartPicker() {
    binding.loginFormDatesStartText.apply {
      setupStartTextClick(this, binding.loginFormDatesStartPicker, binding.loginFormDatesEndText, binding.loginFormDatesEndPicker)
    }

    binding.loginFormDatesStartPicker.apply {
      setupDatePicker(this, binding.loginFormDatesStartText)
    }
  }

  fun setupEndPicker() {
    binding.loginFormDatesEndText.apply {
      setupEndTextClick(this, binding.loginFormDatesEndPicker, binding.loginFormDatesStartPicker)
    }

    binding.loginFormDatesEndPicker.apply {
      setupDatePicker(this, binding.loginFormDatesEndText)
    }
  }

  /**
   * Opening the end picker always hides the start picker, so at most one picker is visible.
   */
  fun setupEndTextClick(endTextView: TextView, endPicker: DatePicker, startPicker: DatePicker) {
    endTextView.setOnClickListener {
      startPicker.visibility = View.GONE
      val now = endPicker.visibility == View.VISIBLE
      val show = now.not()
      endPicker.visibility = if (show) View.VISIBLE else View.GONE
      // Only initialise if haven't yet chosen a date
      val emptyText = endTextView.getText().isBlank()
      // An untouched end picker is moved one day past its own current date.
      if (emptyText) syncPicker(endPicker, getCalendarFor(endPicker, true))
    }
  }

  fun setupStartTextClick(startTextView: TextView, startPicker: DatePicker, endTextView: TextView, endPicker: DatePicker) {
    startTextView.setOnClickListener {
      endPicker.visibility = View.GONE
      val now = startPicker.visibility == View.VISIBLE
      val show = now.not()
      startPicker.visibility = if (show) View.VISIBLE else View.GONE
      // Only initialise if haven't yet chosen a date
      val emptyText = startTextView.getText().isBlank()
      if (emptyText) {
        // This local name hides the field, but getCalendarFor returns that same shared instance.
        val calendar = getCalendarFor(startPicker)
        startTextView.text = dateFormatter.format(Instant.ofEpochMilli(calendar.timeInMillis))
        syncPicker(startPicker, calendar)

        // In case the end date didn't get initialised yet.
        if (endTextView.text.isBlank()) {
          // The end picker is set to the day after the start, for example 3 March gives 4 March.
          syncPicker(endPicker, getCalendarFor(startPicker, true))
        } else {
          updateConfirmEnabled()
        }
      }
    }
  }

  // Shows every date picked on the picker in the given text view
  fun setupDatePicker(picker: DatePicker, textView: TextView) = run {
    // Pickers start on the date the shared calendar holds when the view is created, which is today
    // in the view model's zone.
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    DatePickerObservable(picker, year, month, day)
      .subscribe {
        textView.text = dateFormatter.format(Instant.ofEpochMilli(getCalendarFor(picker).timeInMillis))
        updateConfirmEnabled()
      }
  }

  fun updateConfirmEnabled() {
    binding.loginFormDatesConfirm.isEnabled =
      binding.loginFormDatesStartText.text.isBlank().not()
          && binding.loginFormDatesEndText.text.isBlank().not()
          && getCalendarFor(binding.loginFormDatesStartPicker).time.before(getCalendarFor(binding.loginFormDatesEndPicker).time)
  }

  fun syncPicker(picker: DatePicker, date: Calendar) {
    picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
  }

  /**
   * Returns null when either text is blank or parsing throws; otherwise both dates get the
   * itinerary's time of day, or 12:00 if there is no itinerary.
   */
  fun selectedDates(): Pair<ZonedDateTime, ZonedDateTime>? {
    var out: Pair<ZonedDateTime, ZonedDateTime>? = null
    val start = binding.loginFormDatesStartText.text.toString()
    val end = binding.loginFormDatesEndText.text.toString()
    if (!start.isBlank() && !end.isBlank()) {
      try {
        val mandatoryTime = viewModel.itinerary?.timeOfDay ?: TimeMath.getTimeInMillis("12:00")
        val timeZoneStart = TimeMath.parseDateWithTime(start, mandatoryTime, dateFormatter)
        val timeZoneEnd = TimeMath.parseDateWithTime(end, mandatoryTime, dateFormatter)

        out = timeZoneStart to timeZoneEnd
      } catch (e: Exception) {
        if (start.isBlank().not() || end.isBlank().not()) {
          Logger.logError(e)
        }
      }
    }
    return out
  }

  private fun observeViewModel() {
    viewModel.run {
      // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
      // never touch a null binding.
      passcodeValueLive.observe(viewLifecycleOwner) { url ->
        Glide
          .with(this@FormDatesFragment)
          .load(url)
          .into(binding.loginFormDatesHeader.headerImage)
      }

      datesLive.observe(this@FormDatesFragment.viewLifecycleOwner) { dates ->
        dates?.apply {
          showDate(binding.loginFormDatesStartText, binding.loginFormDatesStartPicker, first)
          showDate(binding.loginFormDatesEndText, binding.loginFormDatesEndPicker, second)
        }
      }
    }
  }

  /**
   * Only the year, month and day are set, and the time of day is left as it was. Calendar is
   * lenient by default, so adding a day to 31 January gives 1 February.
   */
  fun getCalendarFor(picker: DatePicker, addDay: Boolean = false) =
    calendar.apply {
      set(
        picker.year,
        picker.month,
        if (addDay) picker.dayOfMonth + 1 else picker.dayOfMonth // Add next day for end date
      )
    }

  fun showDate(
    textView: TextView,
    picker: DatePicker,
    date: ZonedDateTime
  ) {
    textView.text = dateFormatter.format(date)
    // Setting the shared calendar from the instant gives the date's fields in the view model's
    // zone before the picker is updated.
    syncPicker(picker, calendar.apply {
      timeInMillis = date.toInstant().toEpochMilli()
    })
  }

  override fun onViewCreated(view: View, state: Bundle?) {
    super.onViewCreated(view, state)
    observeViewModel()
  }

  override fun onDestroyView() {
    // After this, binding throws until onCreateView inflates the view again.
    _binding = null
    super.onDestroyView()
  }

  val binding get() = _binding!!
}
