/*
 * Gives navigation.ArrowDirection the shorter name Direction across the app.
 */
package galsatia.pgs.com.galsatia.model

typealias Direction = navigation.ArrowDirection
