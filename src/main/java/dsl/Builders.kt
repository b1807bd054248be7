/*
 * Runs the lambda on a new ItemsBuilder and hands its build result to setItems.
 */
package dsl

inline fun MenuType.items(init: ItemsBuilder.() -> Unit) {
    val builder = ItemsBuilder()
    builder.init()
    setItems(builder.build())
}
