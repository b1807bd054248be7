/*
 * Immutable value holder for the two asset paths and the darkening value that the itinerary flow
 * emits, with equality, hashing and a readable string form based on those three fields.
 */
package app.assets

class ItineraryAssets(val background: String?, val logo: String?, val darkenValue: Float) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItineraryAssets) return false

        if (background != other.background) return false
        if (logo != other.logo) return false
        // Float.compareTo treats NaN as equal to NaN and -0.0 as different from 0.0, which keeps
        // equals consistent with Float.hashCode.
        if (darkenValue.compareTo(other.darkenValue) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = background?.hashCode() ?: 0
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + darkenValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "ItineraryAssets(background=$background, logo=$logo, darkenValue=$darkenValue)"
    }
}
