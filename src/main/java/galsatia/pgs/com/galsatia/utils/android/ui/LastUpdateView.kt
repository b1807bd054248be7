/*
 * Shows how long ago a timestamp was, as text built from string resources, next to a refresh icon
 * that can be swapped for a progress bar. Construction inflates the layout, binds the three
 * children and then applies the XML attributes. updateLastUpdate stores the timestamp, renders the
 * text and starts a Timer that re-renders it every ten seconds on the UI thread. Detaching from
 * the window stops that timer. showLoading and showIdle switch between the icon and the progress
 * bar and toggle the text's enabled state.
 */
package galsatia.pgs.com.galsatia.utils.android.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources2.ColorIds
import ids.DimenIds
import app.resources2.PositionIds
import app.resources2.ResourceIdsExtra
import app.resources2.ResourceIdsPrimary2
import app.resources2.ResourceIdsSecondary
import app.resources2.ResourceStyleables
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.util.Timer
import java.util.TimerTask

class LastUpdateView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private lateinit var lastUpdateTextView: TextView
    private lateinit var refreshIcon: ImageView
    private lateinit var refreshProgressBar: ProgressBar

    /**
     * Replaced on every updateLastUpdate and set to null on detach, so at most one refresh timer
     * belongs to the view.
     */
    private var updateTimer: Timer? = null
    /**
     * Null until the first updateLastUpdate; while it is null, RefreshTask does nothing.
     */
    private var lastUpdateTime: Long? = null

    companion object {
        /**
         * GONE rather than INVISIBLE, so a hidden icon or progress bar takes no space in the
         * layout.
         */
        private const val HIDDEN_VISIBILITY = GONE
    }

    /**
     * The order matters: applyAttributes writes to the lateinit children, which inflateViews must
     * bind first, otherwise an UninitializedPropertyAccessException is thrown.
     */
    init {
        inflateViews()
        applyAttributes(context, attrs)
    }

    /**
     * When refresh is not possible, both the icon and the progress bar are hidden.
     */
    private fun setRefreshPossibility(hasRefresh: Boolean) {
        if (hasRefresh) {
            refreshIcon.visibility = VISIBLE
            refreshProgressBar.visibility = HIDDEN_VISIBILITY
        } else {
            refreshIcon.visibility = HIDDEN_VISIBILITY
            refreshProgressBar.visibility = HIDDEN_VISIBILITY
        }

    }

    /**
     * Only the largest non-zero unit is shown. With days 0, hours 1 and minutes 30, the hours
     * branch wins and the minutes are dropped. With all three at 0, the lessThanMinute text is
     * used. Each quantity string gets the count twice: once to pick the plural form and once as
     * the format argument.
     */
    private fun buildLastUpdateText(lastUpdateDate: Long): String {
        val now = System.currentTimeMillis()
        val duration = TimeMath.millisToDuration(now - lastUpdateDate)
        val days = duration.days
        val hours = duration.hours
        val minutes = duration.minutes

        var result = resources.getString(ResourceIdsPrimary2.lastUpdatePrefix)
        result += when {
            days > 0 -> {
                "${resources.getQuantityString(ResourceIdsExtra.days, days, days)} ${resources.getString(ResourceIdsPrimary2.durationSuffix)}"
            }
            hours > 0 -> {
                "${resources.getQuantityString(ResourceIdsExtra.hours, hours, hours)} ${resources.getString(ResourceIdsPrimary2.durationSuffix)}"
            }
            minutes < 1 -> {
                resources.getString(ResourceIdsPrimary2.lessThanMinute)
            }
            else -> {
                "${resources.getQuantityString(ResourceIdsExtra.minutes, minutes, minutes)} ${resources.getString(ResourceIdsPrimary2.durationSuffix)}"
            }
        }
        return result
    }

    private fun inflateViews() {
        // Passing this as the root attaches the inflated layout directly as children of this
        // FrameLayout.
        View.inflate(context, ResourceIdsSecondary.lastUpdateLayout, this)
        lastUpdateTextView = findViewById(PositionIds.lastUpdateText)
        refreshIcon = findViewById(PositionIds.refreshIcon)
        refreshProgressBar = findViewById(PositionIds.refreshProgressBar)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, ResourceStyleables.lastUpdateView)

        // indexCount covers only the attributes actually set in XML, so unset ones keep the
        // layout's own values. The defaults given below apply only when a set value cannot be
        // read.
        for (i in 0 until a.indexCount) {
            when (val attr = a.getIndex(i)) {
                ResourceStyleables.refreshPossible -> {
                    setRefreshPossibility(a.getBoolean(attr, false))
                }
                ResourceStyleables.textColor -> {
                    lastUpdateTextView.setTextColor(a.getColor(attr, ContextCompat.getColor(context,
                        ColorIds.lastUpdateText)))
                }
                ResourceStyleables.textSize -> {
                    // COMPLEX_UNIT_PX is used because getDimension already returns pixels.
                    lastUpdateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(attr, resources.getDimension(
                        DimenIds.lastUpdateTextSize)))
                }
            }
        }

        // The TypedArray must be recycled once reading is done and must not be used afterwards.
        a.recycle()
    }

    fun showLoading() {
        // The text is disabled while loading and re-enabled by showIdle.
        lastUpdateTextView.isEnabled = false
        refreshIcon.visibility = HIDDEN_VISIBILITY
        refreshProgressBar.visibility = VISIBLE
    }

    fun updateLastUpdate(lastUpdateTime: Long) {
        lastUpdateTextView.text = buildLastUpdateText(lastUpdateTime)
        this.lastUpdateTime = lastUpdateTime
        // The previous timer is cancelled before a new one is created, so that two tasks never
        // re-render at the same time.
        updateTimer?.cancel()
        updateTimer?.purge()
        updateTimer = Timer()
        // A delay of 0 makes the first tick run at once. Since the finest unit shown is minutes,
        // the text can lag behind by up to ten seconds.
        updateTimer?.schedule(RefreshTask(), 0, 10000L)
    }

    /**
     * showRefreshing, hideRefreshing and setLastUpdate only forward to showLoading, showIdle and
     * updateLastUpdate.
     */
    fun showRefreshing() = showLoading()

    fun hideRefreshing() = showIdle()

    fun setLastUpdate(lastUpdateTime: Long) = updateLastUpdate(lastUpdateTime)

    fun showIdle() {
        lastUpdateTextView.isEnabled = true
        refreshIcon.visibility = VISIBLE
        refreshProgressBar.visibility = HIDDEN_VISIBILITY
    }

    /**
     * The timer is not restarted on reattach; the text stays frozen until updateLastUpdate is
     * called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateTimer?.cancel()
        updateTimer?.purge()
        updateTimer = null
    }

    /**
     * Passing null removes any click listener from the icon.
     */
    fun setRefreshIconClickListener(clickListener: View.OnClickListener?) {
        refreshIcon.setOnClickListener(clickListener)
    }

    fun setTextColor(color: Int) {
        lastUpdateTextView.setTextColor(color)
    }

    /**
     * run executes on the Timer's background thread, so the text change is posted to the view's UI
     * thread. The timestamp is read at each tick, so the latest stored value is used.
     */
    private inner class RefreshTask: TimerTask() {
        override fun run() {
            lastUpdateTime?.let {
                this@LastUpdateView.post { ->
                    this@LastUpdateView.lastUpdateTextView.text = buildLastUpdateText(it)
                }
            }
        }
    }
}
