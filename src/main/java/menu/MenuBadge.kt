/*
 * The badge on a menu entry: none, a dot, or a number held in Count.
 */
package menu

sealed class MenuBadge {
    object None : MenuBadge()
    object Dot : MenuBadge()
    data class Count(val count: Int) : MenuBadge()
}
