/*
 * Turns on the action bar's up-arrow home button.
 */
package toolbar

import androidx.appcompat.app.ActionBar

object ActionBarHelper {

    fun setHomeEnabled(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
    }
}
