/*
 * A Serializable base for directory list rows that holds their shared fields. isHeader is false
 * unless a subclass overrides it, as HeaderItem does.
 */
package model

abstract class DirectoryListEntry(
    val id: Long,
    val name: String,
    val itineraryId: Long,
    val text: String,
    val imagePath: String,
    val isContent: Boolean,
    val hasImage: Boolean,
    val isLeaf: Boolean,
) : java.io.Serializable {
    open val isHeader: Boolean
        get() = false
}
