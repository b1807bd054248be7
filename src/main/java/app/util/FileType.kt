package app.util

/**
 * value is the file's MIME type.
 */
enum class FileType(val value: String) {
    IMAGE("image/*"),
    PDF("application/pdf");

    fun value() = value
}
