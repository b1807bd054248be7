/*
 * Converts a nullable database stay row to a domain StayData by delegating to toStayData, which
 * also receives a null row.
 */
package mapper

import app.db.entity.DbStayData
import stay.StayData
import stay.toStayData

fun toDomain(stay: DbStayData?): StayData? = stay.toStayData()
