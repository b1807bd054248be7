/*
 * Gives this package the name DailyActivity for the activity in galsatia.features.daily.view.
 */
package galsatia.pgs.com.galsatia.features.daily.view

typealias DailyActivity = galsatia.features.daily.view.DailyActivity
