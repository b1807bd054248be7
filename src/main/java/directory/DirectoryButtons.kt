/*
 * Holds a directory item with the buttons shown for it; equality compares both.
 */
package directory

import app.model.ButtonItem
import model.DirectoryItem

data class DirectoryButtons(
    val item: DirectoryItem,
    val buttons: List<ButtonItem>,
)
