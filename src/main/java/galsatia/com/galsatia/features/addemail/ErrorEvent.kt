/*
 * A message for the UI: either server text or a resource id, each with an isBack flag defaulting
 * to false.
 */
package galsatia.com.galsatia.features.addemail

sealed class ErrorEvent(open val isBack: Boolean){
	data class ResponseErrorMessage(val message : String, override val isBack: Boolean = false) : ErrorEvent(isBack)

	data class ResponseErrorResId(val messageId : Int, override val isBack: Boolean = false) : ErrorEvent(isBack)
}
