/*
 * Pages journal days with one fragment per day item, created on demand and remembered by position
 * so callers can reach it later.
 */
package app.journal.ui

import androidx.fragment.app.Fragment
import app.journal.model.DayItem
import app.journals.ui.JournalDayFragment
import app.di2.BaseActivity
import pager.FragmentStateAdapterBase

class DaysPagerAdapter(
  fm: BaseActivity,
  private val tripId: Long,
  private val days: List<DayItem>,
  private val isReadOnly: Boolean
) : FragmentStateAdapterBase(fm) {

  private val fragmentsByPosition = HashMap<Int, JournalDayFragment>()

  override fun getItem(position: Int): Fragment {
    // days[position] throws for positions outside getCount.
    val journalFragment = JournalDayFragment.newInstance(tripId, position, days[position], isReadOnly)
    // Replaces any earlier fragment at this position; nothing here removes entries.
    fragmentsByPosition[position] = journalFragment
    return journalFragment
  }

  /**
   * Null until getItem has built a fragment for that position.
   */
  fun getFragmentAt(position: Int): JournalDayFragment? = fragmentsByPosition[position]

  override fun getCount() = days.size

  override fun toString(): String {
    val fragments = fragmentsByPosition.entries.map { "\n    [${it.key}] - ${it.value}" }
    return "hashMap: [\n$fragments\n]"
  }

}
