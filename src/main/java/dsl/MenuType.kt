package dsl

/**
 * A menu whose entries an ItemsBuilder fills.
 */
interface MenuType {
    fun setItems(items: List<String>)
}
