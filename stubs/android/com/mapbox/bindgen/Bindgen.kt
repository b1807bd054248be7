// Stand-in for the Mapbox bindgen types (com.mapbox.bindgen, shipped with the Mapbox Maps SDK, which the
// registry does not serve): Value, Expected, ExpectedFactory, DataRef and None, holding their contents in memory.
package com.mapbox.bindgen

import java.nio.ByteBuffer

/**
 * Strings escape only backslashes and double quotes, and map keys go out unescaped. A newline in a
 * string or a quote in a key therefore gives toJson text that is not valid JSON, whereas the SDK's
 * Value.toJson escapes them.
 */
open class Value {
    val contents: Any?

    constructor(value: String) { contents = value }
    constructor(value: Long) { contents = value }
    constructor(value: Double) { contents = value }
    constructor(value: Boolean) { contents = value }
    constructor(value: List<Value>) { contents = value }
    constructor(value: HashMap<String, Value>) { contents = value }
    private constructor() { contents = null }

    fun toJson(): String = when (val c = contents) {
        null -> "null"
        is String -> "\"" + c.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
        is List<*> -> c.joinToString(",", "[", "]") { (it as Value).toJson() }
        is Map<*, *> -> c.entries.joinToString(",", "{", "}") { "\"${it.key}\":" + (it.value as Value).toJson() }
        else -> c.toString()
    }

    override fun toString(): String = toJson()

    override fun equals(other: Any?): Boolean = other is Value && other.contents == contents

    override fun hashCode(): Int = contents?.hashCode() ?: 0

    companion object {
        @JvmStatic fun valueOf(value: String) = Value(value)
        @JvmStatic fun valueOf(value: Long) = Value(value)
        @JvmStatic fun valueOf(value: Double) = Value(value)
        @JvmStatic fun valueOf(value: Boolean) = Value(value)
        @JvmStatic fun valueOf(value: List<Value>) = Value(value)
        @JvmStatic fun valueOf(value: HashMap<String, Value>) = Value(value)
        @JvmStatic fun nullValue() = Value()
    }
}

class Expected<E, V> internal constructor(val error: E?, val value: V?, private val hasValue: Boolean) {
    val isValue: Boolean get() = hasValue
    val isError: Boolean get() = !hasValue

    fun <R> fold(onError: (E) -> R, onValue: (V) -> R): R =
        @Suppress("UNCHECKED_CAST") if (hasValue) onValue(value as V) else onError(error as E)

    fun onValue(action: (V) -> Unit): Expected<E, V> {
        @Suppress("UNCHECKED_CAST") if (hasValue) action(value as V)
        return this
    }

    fun onError(action: (E) -> Unit): Expected<E, V> {
        @Suppress("UNCHECKED_CAST") if (!hasValue) action(error as E)
        return this
    }

    override fun toString(): String = if (hasValue) "Expected(value=$value)" else "Expected(error=$error)"
}

object ExpectedFactory {
    @JvmStatic fun <E, V> createValue(value: V): Expected<E, V> = Expected(null, value, true)
    @JvmStatic fun <E> createNone(): Expected<E, None> = Expected(null, None.getInstance(), true)
    @JvmStatic fun <E, V> createError(error: E): Expected<E, V> = Expected(error, null, false)
}

class None private constructor() {
    companion object {
        private val INSTANCE = None()
        @JvmStatic fun getInstance(): None = INSTANCE
    }
}

class DataRef(val buffer: ByteBuffer) {
    companion object {
        @JvmStatic fun allocateNative(size: Int) = DataRef(ByteBuffer.allocateDirect(size))
    }
}
