/*
 * DirectoryListViewModel is another name for ItineraryDetailViewModel, the same class.
 */
package app.directory

typealias DirectoryListViewModel = ItineraryDetailViewModel
