package app.gallery

/**
 * A picture of the itinerary's gallery: its image address and caption.
 */
data class GalleryPicture(val url: String, val title: String? = null)
