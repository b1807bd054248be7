/*
 * Serializes any value to a JSON string with a new default Gson on each call.
 */
package app.json

import com.google.gson.Gson

fun toJson(value: Any?): String = Gson().toJson(value)
