/*
 * Navigation events of the add-email flow: Screen entries carry a route string, and FlowResult
 * entries end the flow, one carrying an itinerary lookup.
 */
package galsatia.com.galsatia.features.addemail

import app.travel.ItineraryLookup

sealed class AddEmailNavEvent{
	sealed class Screen(val route : String) : AddEmailNavEvent(){
		data object AddEmail : Screen(route = "AddEmail")

		data object VerifyEmail : Screen(route = "VerifyEmail")
	}

	sealed class FlowResult: AddEmailNavEvent(){

		data class FinishWithDefaultItineraryLogged(val searchLoggedEntry: ItineraryLookup) : FlowResult()

		data object Finish : FlowResult()
	}
}
