package app.login2

import form.LoginData
import app.db.entity.DbStayData
import app.util.toIsoString
import galsatia.pgs.com.galsatia.components.network.model.FormRequest

/**
 * Start and end times are stored as epoch milliseconds, or null when absent.
 */
fun LoginData.toLocalStay(
    loginInfoId: Long
) = DbStayData(loginInfoId,
    name,
    email,
    startTime?.toInstant()?.toEpochMilli(),
    endTime?.toInstant()?.toEpochMilli())

/**
 * The request sends the same times as ISO strings.
 */
fun LoginData.toFormRequest() = FormRequest(name,
    email,
    startTime?.toIsoString(),
    endTime?.toIsoString(),
    note)
