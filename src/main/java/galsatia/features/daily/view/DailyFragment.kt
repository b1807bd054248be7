/*
 * Lets this package refer to the daily fragment of another package by the same name.
 */
package galsatia.features.daily.view

typealias DailyFragment = galsatia.pgs.com.galsatia.features.daily.view.DailyFragment
