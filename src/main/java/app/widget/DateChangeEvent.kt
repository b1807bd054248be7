package app.widget

/**
 * A date picked in a DatePicker; month counts from 0.
 */
data class DateChangeEvent(val year: Int, val month: Int, val day: Int)
