/*
 * Converts arbitrary Kotlin values into bindgen Value trees, recursing into lists and maps; types
 * it does not recognise become their toString text.
 */
package converters

import com.mapbox.bindgen.Value

object ValueWrapper {

    /**
     * Float and Double are matched before Number, so 2.5f stays 2.5 while 7 becomes 7L.
     */
    fun wrap(value: Any?): Value = when (value) {
        null -> Value.nullValue()
        is Value -> value
        is String -> Value(value)
        is Boolean -> Value(value)
        is Float, is Double -> Value((value as Number).toDouble())
        is Number -> Value(value.toLong())
        is List<*> -> Value(value.map { wrap(it) })
        is Map<*, *> -> Value(value.entries.associateTo(HashMap<String, Value>()) { it.key.toString() to wrap(it.value) })
        else -> Value(value.toString())
    }
}
