/*
 * Shows a list of days in a RecyclerView, loading each image with Glide and, unless days are
 * hidden, a localized number text. setDays replaces the whole list and stores the hide flag and
 * locale that later binds read, then redraws every row. Tapping a row passes the day and the hide
 * flag current at tap time to the view model.
 */
package app.days

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import nq.DayItemBinding
import app.util.getLocalizedString
import galsatia.pgs.com.galsatia.features.summary.SummaryViewModel
import java.util.Locale
import app.resources2.ResourceIdsPrimary2

class DaysAdapter(private val summaryViewModel: SummaryViewModel) :
    RecyclerView.Adapter<DaysAdapter.DayViewHolder>() {
    private val items: MutableList<Day> = mutableListOf()
    private var hideDays = false
    private var locale: Locale = Locale.getDefault()

    inner class DayViewHolder(private val binding: DayItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(day: Day) = with(binding) {
            day.imagePath?.let { imagePath ->
                Glide.with(itemView).load(imagePath).into(binding.image)
            } ?: run {
                // Rows are recycled, so a day without an image must cancel any earlier Glide load
                // and drop the old picture.
                Glide.with(itemView).clear(binding.image)
                binding.image.setImageDrawable(null)
            }

            label.text = day.label
            // The number shows only when numberText is set and days are not hidden; visibility is
            // still updated when the text is skipped, so a recycled row cannot keep an old number.
            val showNumber = day.numberText != null && !hideDays
            day.numberText?.let { text ->
                if (!hideDays) {
                    dayNumber.text = dayNumber.context.getLocalizedString(
                        locale,
                        ResourceIdsPrimary2.resLowerZ,
                        text
                    )
                }
            }
            dayNumber.isVisible = showNumber

            itemView.setOnClickListener { v -> onDayClick(day, v) }
        }

        private fun onDayClick(day: Day, v: View) {
            summaryViewModel.selectDay(day, hideDays)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val binding = DayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DayViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        holder.bind(items[position])
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDays(days: Days) {
        hideDays = days.isHideDays
        locale = days.locale

        items.run {
            clear()
            addAll(days.days)
        }

        // The whole list is redrawn because the hide flag and locale can change every row, not
        // only the added or removed ones.
        notifyDataSetChanged()
    }
}
