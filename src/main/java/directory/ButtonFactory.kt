/*
 * Pairs a directory item with its buttons into a DirectoryButtons, and opens the details screen
 * for such a group through an activity result launcher.
 */
package directory

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.model.ButtonItem
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity
import model.DirectoryItem

object ButtonFactory {

    fun create(itemWithButtons: Pair<DirectoryItem, List<ButtonItem>>): DirectoryButtons =
        DirectoryButtons(itemWithButtons.first, itemWithButtons.second)

    fun open(group: DirectoryButtons, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        // Only the group's item goes into the intent; the buttons list is not passed on.
        launcher.launch(DirectoryDetailsActivity.newIntent(activity, group.item, false))
    }
}
