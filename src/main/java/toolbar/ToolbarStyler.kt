package toolbar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import app.resources2.DrawableIds
import app.resources2.ResourceIdsPrimary

/**
 * Sets up a Toolbar's custom logo, subtitle and navigation icon together with the matching
 * ActionBar display flags. setupToolbar picks the home or close icon from isSettingViewVisible.
 * showNavigation and resetNavigation switch between the custom navigation ImageView and the
 * ActionBar up indicator. Each single-argument overload only enables home-as-up.
 */
object ToolbarStyler {

    fun setupToolbar(actionBarInsta: ActionBar?, toolbar: Toolbar?, subtitle: String?, isSettingViewVisible: Boolean) {
        // A null toolbar returns at once, leaving the action bar untouched too.
        val toolbarView = toolbar ?: return
        // The layout must contain this id; a missing view fails when its visibility is set.
        val ivAppLogo = toolbarView.findViewById<ImageView>(ResourceIdsPrimary.appLogo)
        ivAppLogo.visibility = View.VISIBLE
        ivAppLogo.setImageResource(DrawableIds.appLogo)

        // A null or empty subtitle leaves the subtitle view's existing text.
        if (!subtitle.isNullOrEmpty()) {
            val tvSubtitle = toolbarView.findViewById<TextView>(ResourceIdsPrimary.subtitle)
            tvSubtitle.text = subtitle
        }

        if (isSettingViewVisible) {
            // The title is set from subtitle even when it is null or empty, which clears it.
            toolbarView.title = subtitle
            showHomeButton(actionBarInsta, toolbarView)
        } else {
            showCloseButton(actionBarInsta, toolbarView)
        }
    }

    private fun showHomeButton(actionBarInsta: ActionBar?, toolbar: Toolbar) {
        val ivNavigation: ImageView = toolbar.findViewById(ResourceIdsPrimary.navigationIcon)
        ivNavigation.visibility = View.VISIBLE
        ivNavigation.setImageResource(DrawableIds.homeIcon)

        if (actionBarInsta != null) {
            // Setting options with one flag replaces the whole set, so afterwards only the custom
            // view flag is on.
            actionBarInsta.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        }
    }

    private fun showCloseButton(actionBarInsta: ActionBar?, toolbar: Toolbar) {
        val ivNavigation: ImageView = toolbar.findViewById(ResourceIdsPrimary.navigationIcon)
        ivNavigation.visibility = View.VISIBLE
        ivNavigation.setImageResource(DrawableIds.closeIcon)

        if (actionBarInsta != null) {
            actionBarInsta.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        }
    }

    fun showNavigationIcon(actionBar: ActionBar, toolbar: Toolbar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        // This replaces every display option with the custom view flag, so the home-as-up flag set
        // just above ends up off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        val ivNavigation: ImageView = toolbar.findViewById(ResourceIdsPrimary.navigationIcon)
        ivNavigation.setImageResource(DrawableIds.navigationIcon)
        ivNavigation.visibility = View.VISIBLE
    }

    fun resetNavigation(actionBar: ActionBar, toolbar: Toolbar, isShowingExplore: Boolean = false) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.title = null
        // The view looked up is the navigation icon; hiding it lets the ActionBar up indicator
        // show instead.
        val title: ImageView = toolbar.findViewById(ResourceIdsPrimary.navigationIcon)
        title.visibility = View.GONE
        // Example: isShowingExplore true uses the home icon as up indicator; the default false
        // uses upIndicator.
        val iconId = if (isShowingExplore) DrawableIds.homeIcon else DrawableIds.upIndicator
        actionBar.setHomeAsUpIndicator(iconId)
    }

    fun showNavigation(actionBar: ActionBar, toolbar: Toolbar, isShowingExplore: Boolean) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(false)
        // This lookup is nullable, so a toolbar without the view only skips the visibility change.
        val nav: ImageView? = toolbar.findViewById(ResourceIdsPrimary.navigationIcon)
        nav?.visibility = if (isShowingExplore) View.VISIBLE else View.GONE
        // With explore shown, the custom view flag replaces all options; otherwise home-as-up
        // stays on with the home icon as indicator.
        if (isShowingExplore) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        } else {
            actionBar.setHomeAsUpIndicator(DrawableIds.homeIcon)
        }
    }

    fun setHomeEnabled(actionBar: ActionBar, enabled: Boolean = true) {
        actionBar.setDisplayHomeAsUpEnabled(enabled)
    }

    fun style(actionBar: ActionBar, toolbar: Toolbar, showNavigation: Boolean) {
        // A true showNavigation always passes isShowingExplore false, so the custom icon hides and
        // the home icon becomes the up indicator.
        if (showNavigation) showNavigation(actionBar, toolbar, false) else resetNavigation(actionBar, toolbar)
    }

    /**
     * These overloads all call setHomeEnabled with true and touch no views, unlike the same-named
     * toolbar overloads above.
     */
    fun applyStyle(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun showBackNavigation(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun showNavigation(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun setupHomeNavigation(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun showHomeButton(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun setup(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun configureHome(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun setupToolbar(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun setupActionBar(actionBar: ActionBar) = setHomeEnabled(actionBar)

    fun resetNavigation(actionBar: ActionBar) = setHomeEnabled(actionBar)
}
