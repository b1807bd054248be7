/*
 * Lets code refer to ArrowDirection under the shorter name Direction.
 */
package navigation

typealias Direction = ArrowDirection
