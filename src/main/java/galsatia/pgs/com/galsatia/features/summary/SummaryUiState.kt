/*
 * Defines the states SummaryViewModel sends to SummaryActivity: success or error for the days list
 * and for the title, plus a request to open one day. The activity's when handlers cover each case.
 */
package galsatia.pgs.com.galsatia.features.summary

import app.days.Day
import app.days.Days

sealed class SummaryUiState {
    sealed class DaysState : SummaryUiState() {
        data class Success(val days: Days) : DaysState()
        data class Error(val exception: Throwable) : DaysState()
    }

    sealed class TitleState : SummaryUiState() {
        data class Success(val label: String) : TitleState()
        data class Error(val exception: Throwable) : TitleState()
    }

    sealed class EventState : SummaryUiState() {
        data class ShowDayDetails(val day: Day, val isHideDays: Boolean) : EventState()
    }
}
