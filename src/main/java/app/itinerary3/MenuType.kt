/*
 * Declares insert, upsert and delete, each taking an untyped object.
 */
package app.itinerary3

interface MenuType {
    fun insert(obj: Any): Long

    fun upsert(obj: Any): Long

    fun delete(obj: Any): Int
}
