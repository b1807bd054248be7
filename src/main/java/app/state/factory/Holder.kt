package app.state.factory

/**
 * A value that may be null, for streams that cannot carry null themselves.
 */
data class Holder<T>(val value: T?) {

    fun value(): T? = value

    fun valueOrNull(): T? = value

    fun getData(): T? = value

    fun orNull(): T? = value
}

fun <T> holderOf(value: T?): Holder<T> = Holder(value)
