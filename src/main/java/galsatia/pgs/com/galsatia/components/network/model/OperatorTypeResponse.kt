/*
 * Operator type settings: a default reference code and an auto-login flag that defaults to false.
 */
package galsatia.pgs.com.galsatia.components.network.model

data class OperatorTypeResponse(
    var defaultReferenceCode: String? = null,
    var autoLogin: Boolean = false
)
