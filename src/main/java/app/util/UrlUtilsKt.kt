/*
 * Matches a string against FileType.IMAGE by comparing the text before each one's last slash.
 */
package app.util

fun String.isImageUrl() = stripPathSuffix(this) == stripPathSuffix(FileType.IMAGE.value)

private fun stripPathSuffix(input: String) =
    if (input.contains("/")) input.substring(0, input.lastIndexOf("/")) else input
