/*
 * Window setup shared by the activities: every function here ends in setupSystemBars(activity,
 * transparent, fitRoot), and the extension and wrapper functions only give its two flags other
 * names.
 */
package app.di2

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.WindowCompat

/**
 * Draws the content behind transparent system bars when [transparent] is set; with [fitRoot] the
 * root view of the content still keeps clear of the bars.
 */
@JvmName("setupSystemBarsOf")
fun setupSystemBars(activity: Activity, transparent: Boolean, fitRoot: Boolean) {
    val window = activity.window
    // When transparent is false the window is left as it is; earlier transparent settings are not
    // undone.
    if (transparent) {
        // With decor fitting off, content draws behind the bars, which is why both bar colors go
        // transparent.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
    // Sets the flag on the first child of the content frame, the layout given to setContentView;
    // when there is no child yet, the ?. chain skips it.
    activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)?.fitsSystemWindows = fitRoot
}

/**
 * Extension form in which updateStatusBar is passed on as fitRoot.
 */
fun Activity.setupSystemBars(transparent: Boolean, updateStatusBar: Boolean) =
    setupSystemBars(this, transparent, updateStatusBar)

/**
 * The JvmName is needed because the configureWindow extension below compiles to the same static
 * JVM signature (Activity, boolean, boolean).
 */
@JvmName("configureWindowOf")
fun configureWindow(activity: Activity, transparent: Boolean, fitRoot: Boolean) =
    setupSystemBars(activity, transparent, fitRoot)

fun Activity.configureWindow(pinContentUnderStatusBar: Boolean, pinContentUnderNavigationBar: Boolean) =
    setupSystemBars(this, pinContentUnderStatusBar, pinContentUnderNavigationBar)

fun Activity.setupWindow(transparent: Boolean, isToolbarSupported: Boolean) =
    setupSystemBars(this, transparent, isToolbarSupported)

fun Activity.applyEdgeToEdge(toolbar: Boolean, toolbarNoTitle: Boolean) =
    setupSystemBars(this, toolbar, toolbarNoTitle)
