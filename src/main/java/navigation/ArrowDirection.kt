/*
 * Two navigation directions, NEXT and PREVIOUS; Direction is an alias for this type.
 */
package navigation

enum class ArrowDirection {
    NEXT,
    PREVIOUS
}
