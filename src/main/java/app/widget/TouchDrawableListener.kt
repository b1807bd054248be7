/*
 * Makes a view's compound drawables at index 0 (left) and index 2 (right) act like buttons.
 * onTouch checks whether the touch falls on the right drawable first, then the left one.
 * handleState then drives that drawable's pressed and selected states through down, move and up
 * events, and runs endAction or startAction on release. pressedDrawable keeps the drawable pressed
 * on ACTION_DOWN across events. This lets a slide off and back on restore the pressed look, and
 * keeps events consumed while a press lasts.
 */
package app.widget

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

abstract class TouchDrawableListener(private val compoundDrawables: Array<Drawable?>,
                            private val endAction: (() -> Boolean)? = null,
                            private val startAction: (() -> Boolean)? = null) : View.OnTouchListener {

    private var pressedDrawable: Drawable? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val startDrawable = compoundDrawables.get(2)
        // The area starts at the right padding and extends inward by the drawable's width.
        // Example: width 400, paddingRight 16 and a drawable 48 wide give x from 336 up to, but
        // not including, 384, since Rect.contains excludes the right and bottom edges.
        var isTouchedEnd = startDrawable?.let {
            val drawableArea = Rect(
                    v.width - v.paddingRight - startDrawable.bounds.width(),
                    v.paddingTop,
                    v.width - v.paddingRight,
                    v.height - v.paddingTop)

            val x = event.x.roundToInt()
            val y = event.y.roundToInt()

            drawableArea.contains(x, y)

        } ?: false


        // The left side is tested only when the right side missed, so at most one action runs per
        // event.
        var isTouchedStart = !isTouchedEnd && compoundDrawables[0]?.let {
            val drawableArea = Rect(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingLeft + it.bounds.width(),
                    v.height - v.paddingTop)

            val x = event.x.roundToInt()
            val y = event.y.roundToInt()

            drawableArea.contains(x, y)

        } ?: false

        var isButtonTouched = false
        when {
            isTouchedStart -> {
                compoundDrawables[0]?.also {
                    isButtonTouched = handleState(it, event.action, startAction)
                }
            }

            isTouchedEnd -> {
                startDrawable?.also {
                    isButtonTouched = handleState(it, event.action, endAction)
                }
            }

            else -> {
                // Outside both drawables the pressed state is cleared from all of them, so the
                // pressed look follows the finger.
                compoundDrawables.forEach {
                    it?.apply {
                        val states = state.toMutableSet()
                        states.remove(android.R.attr.state_pressed)
                        setState(states.toIntArray())
                    }
                }
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    // An up or cancel outside the drawables still counts as handled when the press
                    // began on one of them, but no callback runs.
                    isButtonTouched = pressedDrawable != null
                    pressedDrawable = null
                }
            }
        }

        // performClick is used only when no drawable was touched and no press is in progress.
        return isButtonTouched || pressedDrawable != null || v.performClick();
    }

    private fun handleState(drawable: Drawable,
                            action: Int,
                            callback: (() -> Boolean)?) :Boolean {

        val states = drawable.state.toMutableSet()

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                pressedDrawable = drawable
                states.add(android.R.attr.state_pressed)
            }

            MotionEvent.ACTION_UP -> {
                // The callback runs only while the drawable is still pressed. A true result adds
                // state_selected and false removes it; a null callback leaves the selection as it
                // was.
                if (states.contains(android.R.attr.state_pressed) ) {
                    callback?.let {
                        if (it.invoke()) {
                            states.add(android.R.attr.state_selected);
                        } else {
                            states.remove(android.R.attr.state_selected);
                        }
                    }
                    states.remove(android.R.attr.state_pressed)
                }
                pressedDrawable = null
            }

            MotionEvent.ACTION_MOVE -> {
                // Pressed returns only to the drawable the press began on, so sliding onto the
                // other drawable does not press it.
                if (pressedDrawable == drawable) {
                    states.add(android.R.attr.state_pressed)
                }
            }
        }
        drawable.setState(states.toIntArray());

        // Always true, so any event on a drawable is consumed.
        return true
    }
}
