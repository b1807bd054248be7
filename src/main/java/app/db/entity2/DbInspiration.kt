/*
 * Models a stored inspiration record with defaulted fields, and can build one from an
 * InspirationResponse network model.
 */
package app.db.entity2

import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse

data class DbInspiration(
    val id: Long = 0,
    val referenceCode: String = "",
    val label: String? = null,
    val contactEmail: String? = null,
    val contactPhoneNumber: String? = null,
    val logoAssetId: Long? = null,
    val updateTime: Long? = null,
    val firebaseToken: String? = null,
    val loginId: String? = null
) {
    /**
     * Joins operatorCode and referenceCode with a hyphen, so "A" and "7" give "A-7"; the logo id
     * is null when the node or file is missing, and updateTime, firebaseToken and loginId keep
     * their null defaults.
     */
    constructor(inspirationResponse: InspirationResponse) : this(
        id = inspirationResponse.id,
        referenceCode = "${inspirationResponse.operatorCode}-${inspirationResponse.referenceCode}",
        label = inspirationResponse.label,
        contactEmail = inspirationResponse.contactEmail,
        contactPhoneNumber = inspirationResponse.contactPhoneNumber,
        logoAssetId = inspirationResponse.logoNode?.file?.id
    )
}
