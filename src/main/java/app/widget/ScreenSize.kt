/*
 * Keeps the last measured width and height of a root view in process-wide state. observeLayout
 * attaches a one-shot global layout listener that copies the root view's size into the object,
 * logs it and then unregisters itself. Until that first layout pass the getters return 0. A later
 * observeLayout call overwrites the stored values.
 */
package app.widget

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import logging.Logger

object ScreenSize {
    private var screenWidth: Int = 0;
    private var screenHeight: Int = 0;

    private fun setScreenWidth(width: Int) {
        screenWidth = width;
    }

    private fun setScreenHeight(height: Int) {
        screenHeight = height;
    }

    fun getScreenWidth(): Int {
        return screenWidth;
    }

    fun getScreenHeight(): Int {
        return screenHeight;
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        // The return inside apply exits getDisplayMetrics, giving the DisplayMetrics of the
        // context's resources.
        context.resources.apply {
            return  displayMetrics
        }
    }

    fun observeLayout(rootView: View) {
        val layoutListener = ScreenSizeListener(rootView);
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    class ScreenSizeListener(val rootView: View): ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            ScreenSize.let {
               it.setScreenWidth(rootView.width)
               it.setScreenHeight(rootView.height)

               Logger.log(this::class.java, "RootView dimens h=${it.getScreenHeight()},w=${it.getScreenWidth()}")
            }
            // The listener removes itself after the first layout, so later size changes are not
            // recorded.
            ViewUtils.removeLayoutListener(rootView, this)
        }
    }
}
