/*
 * A titled group of features whose elements are typed only as Any.
 */
package app.itinerary5

data class FeaturesSection(
    val title: String,
    val features: List<Any>,
)
