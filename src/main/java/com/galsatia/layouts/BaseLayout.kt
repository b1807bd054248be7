/*
 * A vertical LinearLayout that surrounds its inflated content with empty placeholder views tagged
 * for the status, action and navigation bar backgrounds. After inflation, the first child is set
 * to fill the remaining height. Then two zero-height bars are inserted above it and one is added
 * below.
 */
package com.galsatia.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class BaseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0): LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object

    fun createBarView(viewTag: String): View {
        return View(this.context).apply{
            // Zero height and zero weight mean a bar takes no space until its layout params are
            // changed.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0f)
            tag = viewTag
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()

        // The inflated content takes all the space left between the bar placeholders
        if (this.childCount > 0) {
            this.getChildAt(0).layoutParams.apply {
                this as LinearLayout.LayoutParams
                // Zero height with weight 1 lets the content take all the height that the bars
                // leave.
                height = 0
                weight = 1.0f
            }
        }


        // Inserting at index 0 and then index 1 puts the status bar first and the action bar
        // second, which moves the content to index 2. The navigation bar goes last.
        addView(createBarView("StatusBarBackground"), 0)
        addView(createBarView("ActionBarBackground"), 1)
        addView(createBarView("NavigationBarBackground"))
    }

    init {
        orientation = VERTICAL
        tag = "BaseLayout"
    }

}
