/*
 * Lets PoiListAdapter be used under the name PoiSettingsAdapter in this package.
 */
package galsatia.features.poilist

typealias PoiSettingsAdapter = PoiListAdapter
