/*
 * Collects titles in call order; build returns a copy, so later item calls leave built lists
 * unchanged.
 */
package dsl

class ItemsBuilder {
    private val items = mutableListOf<String>()

    fun item(title: String) {
        items.add(title)
    }

    fun build(): List<String> = items.toList()
}
