/*
 * Maps a Boolean to "selected" when true and "deselected" when false.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm

fun Boolean.toStateName(): String = if (this) "selected" else "deselected"
