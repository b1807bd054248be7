/*
 * Turns a DatePicker's date changes into an RxJava Observable of DateChangeEvent. Each
 * subscription sets the picker to the given year, month and day and installs a new listener. That
 * listener is also the subscription's Disposable, so disposing the subscription detaches it from
 * the picker.
 */
package app.widget

import android.widget.DatePicker
import android.widget.DatePicker.OnDateChangedListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class DatePickerObservable (val datePicker: DatePicker,
                            val year: Int,
                            val month: Int,
                            val day: Int): Observable<DateChangeEvent>() {

    override fun subscribeActual(observer: Observer<in DateChangeEvent>) {

        val datePickerListener = DatePickerListener(observer)
        datePickerListener.datePicker = datePicker

        // onSubscribe comes before init so the observer already holds the Disposable when the
        // listener is attached.
        observer.onSubscribe(datePickerListener)
        datePicker.init(year, month, day, datePickerListener);
    }

    class DatePickerListener(private val observer: Observer<in DateChangeEvent>): MainThreadDisposable(), OnDateChangedListener {

        internal var datePicker: DatePicker? = null

        override fun onDateChanged(datePicker: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            // Changes made after disposal are dropped instead of reaching a finished observer.
            if (!isDisposed) {
                observer.onNext(DateChangeEvent(year, monthOfYear, dayOfMonth))
            }
        }

        // Removes the listener from the picker on dispose, keeping its current date
        override fun onDispose() {
            datePicker?.let { it.init(it.year, it.month, it.dayOfMonth, null) }
            // Clearing the reference stops the disposed listener from holding on to the view.
            datePicker = null
        }
    }
}
