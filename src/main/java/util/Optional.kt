package util

/**
 * A value that may be absent, for Rx streams, which cannot carry null.
 */
data class Optional<T>(val value: T?) {

    fun toNullable(): T? = value
}

fun <T> T?.toOptional(): Optional<T> = Optional(this)
