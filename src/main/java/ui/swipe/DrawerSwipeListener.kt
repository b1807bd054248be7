/*
 * Calls onLeftSwipe once when the right drawer is dragged open past an eighth of its width, and
 * re-arms only after the drawer has slid back to fully closed.
 */
package ui.swipe

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerSwipeListener(
    private val rightDrawer: View,
    private val onLeftSwipe: () -> Unit
) : DrawerLayout.DrawerListener {

    private var lastOffset = 0f
    private var swipeTriggered = false

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        if (drawerView == rightDrawer) {
            // For example, offsets 0.1 then 0.13 fire; 0.2 then 0.1 do not fire again; 0 re-arms.
            if (slideOffset > lastOffset) {
                if (slideOffset > LIMIT && !swipeTriggered) {
                    swipeTriggered = true
                    onLeftSwipe()
                }
            } else if (swipeTriggered) {
                if (slideOffset == 0f) {
                    swipeTriggered = false
                }
            }
            lastOffset = slideOffset
        }
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerOpened(drawerView: View) {
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    companion object {
        const val LIMIT = 0.125f
    }
}
