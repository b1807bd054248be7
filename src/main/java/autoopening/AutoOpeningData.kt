/*
 * Value holder for one optional reference code.
 */
package autoopening

data class AutoOpeningData(
    val refCode: String?,
)
