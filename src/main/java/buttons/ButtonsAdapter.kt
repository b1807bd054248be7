/*
 * Renders a list of action buttons, each with an icon, a label and a status indicator. A plain
 * button shows its ButtonState through a progress wheel, the label's enabled flag and a gray
 * filter on the icon. A timer button shows a count badge instead. The list can be replaced through
 * updateButtonsList, or through setButtons and submitList, which convert the itinerary button
 * type. updateTimer changes the count of the last timer button, and highlight marks one position
 * as selected.
 */
package buttons

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.todddavies.components.progressbar.ProgressWheel
import controls.ButtonItems
import controls.ButtonState
import java.util.Collections
import java.util.StringTokenizer
import kotlin.math.min
import kotlin.math.roundToInt
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.databinding.ItemButtonBinding

class ButtonsAdapter(
    var buttons: List<ButtonItems>,
) : RecyclerView.Adapter<ButtonsAdapter.ButtonViewHolder>() {
    companion object {}

    inner class ButtonViewHolder(
        private val binding: ItemButtonBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        private fun onButtonClick(button: ButtonItems) {
            button.onClick.invoke()
        }

        fun bindButton(button: ButtonItems) {
            binding.root.setOnClickListener { onButtonClick(button) }

            Glide
                .with(binding.root)
                .load(button.icon)
                .into(binding.icon)

            val context = binding.root.context
            // The system font scale is capped at 1.5, so icons grow with the text size but never
            // past one and a half times their size. For example, a fontScale of 2.0 uses 1.5, and
            // a 40px icon dimension becomes 60px.
            val scale = min(1.5f, context.resources.configuration.fontScale)
            val iconContainerSize =
                (context.resources.getDimension(R.dimen.button_container_width) * scale).roundToInt()
            val iconSize =
                (scale * context.resources.getDimension(R.dimen.button_icon_size)).roundToInt()
            binding.iconContainer.layoutParams.width = iconContainerSize
            binding.icon.layoutParams.width = iconSize
            binding.icon.layoutParams.height = iconSize
            binding.progressWheel.layoutParams.width = iconSize
            binding.progressWheel.layoutParams.height = iconSize

            // StringTokenizer splits the title on whitespace, so a one-word title gets a single
            // line and two or more words get two lines.
            binding.label.maxLines = min(2, Collections.list(StringTokenizer(button.title)).size)
            binding.label.text = button.title

            when (button) {
                is ButtonItems.ButtonItem -> this@ButtonsAdapter.applyState(binding, button.state)
                is ButtonItems.ButtonTimerItem -> {
                    with(binding.badge) {
                        text = button.count.toString()
                        // The badge is hidden when the count is zero or negative.
                        visibility =
                            if (button.count > 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = buttons.size

    /**
     * Both view types inflate the same layout. The types only keep plain buttons and timer buttons
     * in separate recycling pools.
     */
    override fun getItemViewType(position: Int): Int {
        return when (buttons[position]) {
            is ButtonItems.ButtonItem -> 1
            is ButtonItems.ButtonTimerItem -> 2
        }
    }

    private fun getGrayFilter(context: Context): PorterDuffColorFilter =
        PorterDuffColorFilter(ContextCompat.getColor(context, android.R.color.darker_gray), PorterDuff.Mode.SRC_IN)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ButtonViewHolder {
        val binding = ItemButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ButtonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.bindButton(buttons[position])
    }

    /**
     * Only the last timer button in the list is changed, and its count is set in place. The result
     * is null when the list holds no timer button.
     */
    fun updateTimer(num: Int): Unit? =
        buttons
            .filterIsInstance<ButtonItems.ButtonTimerItem>()
            .lastOrNull()
            ?.let {
                it.count = num
                notifyItemChanged(buttons.indexOf(it))
            }

    // Converts a percentage into wheel degrees, capped at 359.
    private fun setWheelProgress(progressWheel: ProgressWheel, num: Int) {
        // Example: 50 gives 180 degrees, 100 gives 360 and is capped to 359, and 0 or less gives
        // 0.
        val degrees = num / 100.0f * 360.0f
        progressWheel.setProgress(
            if (num > 100 || degrees > 359.0f) {
                359
            } else if (num <= 0) {
                0
            } else {
                degrees.toInt()
            },
        )
    }

    /**
     * Done hides the wheel, enables the label and clears the icon's filter. None hides the wheel,
     * disables the label and grays the icon. Progress shows a fixed wheel value, disables the
     * label and grays the icon. Pending only shows the wheel and starts it spinning, leaving the
     * label and icon as they were.
     */
    private fun applyState(binding: ItemButtonBinding, state: ButtonState) {
        when (state) {
            ButtonState.ButtonStateDone -> {
                with(binding.progressWheel) {
                    if (isSpinning()) {
                        stopSpinning()
                    }
                    visibility = View.INVISIBLE
                }
                with(binding.label) { isEnabled = true }
                with(binding.icon) { clearColorFilter() }
            }

            ButtonState.ButtonStateNone -> {
                with(binding.progressWheel) {
                    if (isSpinning()) {
                        stopSpinning()
                    }
                    visibility = View.INVISIBLE
                }
                with(binding.label) { isEnabled = false }
                with(binding.icon) { colorFilter = getGrayFilter(binding.root.context) }
            }

            is ButtonState.ButtonStateProgress -> {
                with(binding.progressWheel) {
                    // A spin left over from Pending is stopped so that the wheel shows a fixed
                    // progress value.
                    if (isSpinning()) {
                        stopSpinning()
                    }
                    setWheelProgress(this, state.progress)
                    if (!isShown) {
                        visibility = View.VISIBLE
                    }
                }
                with(binding.label) {
                    if (isEnabled) {
                        isEnabled = false
                    }
                }
                with(binding.icon) {
                    // An existing filter is kept, and the gray filter is added only when the icon
                    // has none.
                    if (colorFilter == null) {
                        colorFilter = getGrayFilter(context)
                    }
                }
            }

            ButtonState.ButtonStatePending -> {
                with(binding.progressWheel) {
                    if (!isShown) {
                        visibility = View.VISIBLE
                    }
                    spin()
                }
            }
        }
    }

    fun updateButtonsList(items: List<ButtonItems>) {
        buttons = items
        notifyDataSetChanged()
    }

    /**
     * Starts at NO_POSITION, meaning no row is highlighted.
     */
    private var highlightedPosition = RecyclerView.NO_POSITION

    /**
     * Both the old row and the new row are redrawn, and indices outside the list are skipped.
     * Example: highlight(2) after highlight(0) refreshes rows 0 and 2, while a stale index left
     * after the list shrank is ignored.
     */
    fun highlight(position: Int) {
        val previous = highlightedPosition
        highlightedPosition = position
        if (previous in buttons.indices) notifyItemChanged(previous)
        if (position in buttons.indices) notifyItemChanged(position)
    }

    /**
     * RecyclerView binds through this payload overload, and super forwards to the two-argument
     * bind. The selected state is therefore set again on every bind, including when a row is
     * recycled.
     */
    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        holder.itemView.isSelected = position == highlightedPosition
    }

    /**
     * The buttons property already generates a JVM setter named setButtons taking a List. Without
     * a different JVM name this function's erased signature would clash with it.
     */
    @JvmName("setButtonItems")
    fun setButtons(items: List<itinerary.buttons.ButtonItems>) {
        // Both source kinds become plain ButtonItem entries, so this path never produces timer
        // buttons.
        buttons = items.map { item ->
            when (item) {
                is itinerary.buttons.ButtonItems.Button -> ButtonItems.ButtonItem(item.type, item.title, item.icon, onClick = item.onClick)
                is itinerary.buttons.ButtonItems.ButtonItem -> ButtonItems.ButtonItem(item.type, item.label, item.iconPath, onClick = item.onClick)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * There is no diffing here: the call goes straight to setButtons, which redraws all rows.
     */
    fun submitList(items: List<itinerary.buttons.ButtonItems>) = setButtons(items)
}
