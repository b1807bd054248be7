/*
 * Lets model code refer to app.login.HotelType as OperatorType.
 */
package model

typealias OperatorType = app.login.HotelType
