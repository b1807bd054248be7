/*
 * Pairs a menu type with a click action; the badge defaults to None.
 */
package menu

data class MenuAction(
    val type: MenuType,
    val badge: MenuBadge = MenuBadge.None,
    val action: () -> Unit
)
