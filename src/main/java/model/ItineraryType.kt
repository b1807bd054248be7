package model

typealias ItineraryType = app.db.entity.Itinerary.Type
