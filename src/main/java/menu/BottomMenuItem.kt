/*
 * Bottom menu entries, each with a label, an optional icon URL and a click action. Messaging also
 * carries an unread count, and Regular carries a menu type and a badge.
 */
package menu

sealed class BottomMenuItem {
    abstract val label: String
    abstract val iconUrl: String?
    abstract val onClick: () -> Unit

    data class Messaging(
        override val label: String,
        override val iconUrl: String?,
        val unreadCount: Int,
        override val onClick: () -> Unit
    ) : BottomMenuItem()

    data class Regular(
        val type: MenuType,
        override val label: String,
        override val iconUrl: String?,
        val badge: MenuBadge,
        override val onClick: () -> Unit
    ) : BottomMenuItem()
}
