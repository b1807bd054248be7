/*
 * Turns reference numbers or operator codes into per-operator HTTPS URLs, and reads or fills auth
 * parameters in URI strings. buildApiUrl takes the text before the first dash as the operator code
 * and passes it to buildOperatorUrl. That method strips the code to letters and digits, converts
 * it with IDN and prepends it as a subdomain of the fixed base host.
 */
package app.itinerary4

import android.net.Uri
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlParam
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlPlaceholder
import java.net.IDN

class ApiUrlHelper {
	fun toAsciiHost(operatorCode: String) = IDN.toASCII(operatorCode)

	// The operator code is the part of the reference number before the first dash, or all of it
	// when it has none
	private fun extractOperatorCode(referenceNumber: String) = referenceNumber.substringBefore("-")

	/**
	 * A query parameter wins, and the fragment is read only when it is absent. In the fragment, an
	 * item without "=" gives null, and a repeated key keeps its last value.
	 */
	fun extractAuthParam(uriString: String, param: AuthUrlParam) = with(Uri.parse(uriString)) {
		getQueryParameter(param.key) ?: fragment?.let {
			parseFragmentParam(it, param)
		}
	}

	// Reads the fragment as "key=value" pairs separated by "&"
	private fun parseFragmentParam(fragment: String, param: AuthUrlParam) = fragment.split("&")
		.associate { item -> item.split("=").let { it[0] to it.getOrNull(1) } }[param.key]

	fun buildApiUrl(referenceNumber: String, pathPrefix: String = "api/", path: String) =
		buildOperatorUrl(extractOperatorCode(referenceNumber), pathPrefix, path)

	fun buildOperatorUrl(operatorCode: String, pathPrefix: String = "api/", path: String) =
		toAsciiHost(stripNonAlphanumeric(operatorCode)).run {
			val v3Url = Uri.parse("https://api.travel-service.example/v3/")
			val baseUri = v3Url.buildUpon().encodedAuthority("$this.${v3Url.authority}").build()
			// path() replaces the base path, so the v3 segment is dropped. For example, operator
			// code "A.B" becomes the label "AB", and the URL ends in "/api/" plus the path.
			baseUri.buildUpon().path(pathPrefix + path).build().toString()
		}

	/**
	 * Every occurrence of each placeholder is replaced with its URL-encoded value, one map entry
	 * at a time.
	 */
	fun replacePlaceholders(stringUri: String, toReplace: Map<AuthUrlPlaceholder, String>) =
		toReplace.entries.fold(stringUri) { uri, (urlPlaceholder, value) ->
			uri.replace(urlPlaceholder.value, Uri.encode(value))
		}

	fun startsWithPlaceholder(stringUri: String, placeholder: AuthUrlPlaceholder) = stringUri.contains(placeholder.value)

	fun stripNonAlphanumeric(operatorCode: String) = operatorCode.replace("[^\\d\\p{L}]".toRegex(), replacement = "")
}
