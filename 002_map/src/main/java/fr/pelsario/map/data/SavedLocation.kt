/*
 * Plain value pairing a map center's latitude and longitude with a zoom level.
 */
package fr.pelsario.map.data

data class SavedLocation(
    val lat: Double,
    val lng: Double,
    val zoom: Double,
)
