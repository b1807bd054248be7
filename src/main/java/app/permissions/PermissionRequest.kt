/*
 * A closed set of outcomes for a location check: show a rationale for a LocationPermissionType,
 * finish with a granted flag, or launch an array of permissions.
 */
package app.permissions

sealed interface PermissionRequest
{
    data class RationaleRequest(val rationale: LocationPermissionType): PermissionRequest
    {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RationaleRequest) return false

            return rationale == other.rationale
        }

        override fun hashCode(): Int {
            return rationale.hashCode()
        }
    }

    // granted defaults to false, so FinishRequest() means denied.
    data class FinishRequest(val granted:Boolean = false): PermissionRequest

    // equals and hashCode compare array contents, because an Array property in a data class
    // otherwise compares by identity. Two requests holding the same strings in the same order are
    // equal.
    data class PermissionsRequest(val permissions: Array<String>): PermissionRequest
    {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PermissionsRequest

            if (!permissions.contentEquals(other.permissions)) return false

            return true
        }

        override fun hashCode(): Int {
            return permissions.contentHashCode()
        }
    }
}
