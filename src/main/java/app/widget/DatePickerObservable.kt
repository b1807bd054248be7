package app.widget

import android.widget.DatePicker
import android.widget.DatePicker.OnDateChangedListener
import bi.o_2
import bi.s_2
import ci.a_2

/**
 * The month is zero-based, as DatePicker expects.
 */
class DatePickerObservable (val datePicker: DatePicker,
                            val year: Int,
                            val month: Int,
                            val day: Int): o_2<DateChangeEvent>() {

    override fun X(observer: s_2<in DateChangeEvent>) {

        val datePickerListener = DatePickerListener(observer)

        // The listener is handed to the observer before init registers it and sets the starting
        // date.
        observer.d(datePickerListener)
        datePicker.init(year, month, day, datePickerListener);
    }

    class DatePickerListener(private val observer: s_2<in DateChangeEvent>): a_2(), OnDateChangedListener {

        override fun onDateChanged(datePicker: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            // monthOfYear is passed on unchanged and stays zero-based, so 0 is January.
            observer.e(DateChangeEvent(year, monthOfYear, dayOfMonth))
        }

        // Nothing to release on dispose
        override fun a() {
        }
    }
}
