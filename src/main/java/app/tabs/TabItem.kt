/*
 * Holds a tab's label and its state, which TabAdapter uses as the view type: 0 for selected, 1 for
 * not.
 */
package app.tabs

class TabItem(val label: String?, var state: Int)
{
    companion object
}
