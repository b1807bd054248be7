package form

/**
 * The stay form's data, as the login managers name it.
 */
typealias ItineraryFormData = model.StayFormData
