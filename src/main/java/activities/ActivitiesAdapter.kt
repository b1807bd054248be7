/*
 * Shows one day's activities in a RecyclerView, with a header row at position 0 followed by one
 * row per item. setDays swaps in the day's items and its place among the days, then redraws every
 * row. The header takes its date from the first item and uses dayIndex and dayCount to decide
 * which navigation buttons are visible. Taps on an activity row and on the header's previous and
 * next buttons are passed to the DirectoryViewModel.
 */
package activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.directory.viewmodel.DirectoryViewModel
import coil3.request.ImageRequest
import coil3.request.target
import model.BasicItem
import coil3.SingletonImageLoader
import galsatia.pgs.com.galsatia.databinding.ItemActivitiesListItemBinding
import galsatia.pgs.com.galsatia.databinding.ItemActivitiesListItemHeaderBinding
import galsatia.pgs.com.galsatia.utils.TimeMath

class ActivitiesAdapter(private val viewModel: DirectoryViewModel) :
    RecyclerView.Adapter<ActivitiesAdapter.ActivityViewHolder>() {
    /**
     * Each holder keeps its own binding, so these two fields only ever hold the binding most
     * recently inflated by onCreateViewHolder.
     */
    private lateinit var headerBinding: ItemActivitiesListItemHeaderBinding
    private lateinit var itemBinding: ItemActivitiesListItemBinding
    private val items = ArrayList<BasicItem>()
    /**
     * Both stay at -1 until setDays runs, and with -1 no header visibility branch matches, so the
     * buttons keep their inflated visibility.
     */
    private var dayIndex = -1
    private var dayCount = -1

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not shown until setDays is called again.
     */
    fun setDays(
        items: List<BasicItem>,
        dayIndex: Int,
        dayCount: Int,
    ) {
        this.dayIndex = dayIndex
        this.dayCount = dayCount
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    inner class ActivityViewHolder(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindActivity(item: BasicItem) {
            // The cast holds because bindHolder calls this only for positions other than 0, which
            // get view type 1002 and the activity layout.
            val activityBinding = binding as ItemActivitiesListItemBinding
            with(item) {
                activityBinding.title.text = name
                activityBinding.subtitle.text = description
                if (hasImage) {
                    with(activityBinding.dailyActivityItemBackgroundImage) {
                        // Coil loads the image asynchronously into the view; the else branch
                        // clears it so a recycled row does not keep the previous item's picture.
                        val request = ImageRequest.Builder(context).data(imagePath).target(this)
                        SingletonImageLoader.get(context).enqueue(request.build())
                    }
                } else {
                    activityBinding.dailyActivityItemBackgroundImage.setImageDrawable(null)
                }
                // The listener is set again on each bind so that it captures the item now shown in
                // this row.
                activityBinding.root.setOnClickListener {
                    viewModel.onItemClick(item)
                }
            }
        }

        private fun onPreviousClick() {
            viewModel.showPreviousDay()
        }

        private fun onNextClick() {
            viewModel.showNextDay()
        }

        fun bindHeader(position: Int) {
            val headerBinding = binding as ItemActivitiesListItemHeaderBinding
            // Position is always 0 here, so the date comes from items[0]; with an empty list the
            // date texts keep whatever they showed before.
            items.getOrNull(position)?.date?.let {
                val date = TimeMath.dateISOToDateTime(it)
                headerBinding.dayOfWeek.text = TimeMath.printDayOfWeek(date)
                headerBinding.date.text = TimeMath.printLongDate(date)
            }

            // Only the first day hides "previous" and only the last day hides "next"; the other
            // days show them again on a rebound header. With dayCount 1, both hide.
            if (dayIndex == 0) {
                headerBinding.previousButton.visibility = View.INVISIBLE
            } else if (dayIndex > 0) {
                headerBinding.previousButton.visibility = View.VISIBLE
            }

            // Example: with dayCount 3, dayIndex 2 hides next and dayIndex 1 shows it.
            if (dayIndex == dayCount - 1) {
                headerBinding.nextButton.visibility = View.INVISIBLE
            } else if (dayIndex >= 0) {
                headerBinding.nextButton.visibility = View.VISIBLE
            }

            headerBinding.previousButton.setOnClickListener { onPreviousClick() }
            headerBinding.nextButton.setOnClickListener { onNextClick() }
        }
    }

    // Position 0 is the day header; the activities follow it.
    fun bindHolder(holder: ActivityViewHolder, position: Int) {
        if (position == 0) {
            holder.bindHeader(position)
        } else {
            // The header takes position 0, so position 1 maps to items[0].
            holder.bindActivity(items[position - 1])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val binding: ViewBinding =
            if (viewType == 1001) {
                headerBinding =
                    ItemActivitiesListItemHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                headerBinding
            } else {
                itemBinding =
                    ItemActivitiesListItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                itemBinding
            }

        return ActivityViewHolder(binding)
    }

    /**
     * The extra row is the header, so an empty day still shows a count of 1.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) 1001 else 1002

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) = bindHolder(holder, position)
}
