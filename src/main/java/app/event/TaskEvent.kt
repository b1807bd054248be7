package app.event

/**
 * Posted when a download task fails; kind tells a network failure from any other.
 */
data class TaskEvent(val kind: Kind, val taskType: String?, val message: String?) {

    enum class Kind {
        NETWORK,
        GENERAL
    }

    val errorType: Kind
        get() = kind

    val type: Kind
        get() = kind

    object ErrorType {
        val NETWORK = Kind.NETWORK
        val GENERAL = Kind.GENERAL
    }

    object Type {
        val NETWORK = Kind.NETWORK
        val GENERAL = Kind.GENERAL
    }
}
