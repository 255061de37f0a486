package com.pelvobex.aroma.model.uimodel

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A store marker for the map's ClusterManager: its position, and the title and snippet shown in
 * the marker's info window.
 */
class MyItem(
    lat: Double,
    lng: Double,
    private val title: String,
    private val snippet: String
) : ClusterItem {

    /**
     * Built once from lat and lng, so getPosition returns the same LatLng every time.
     */
    private val position: LatLng = LatLng(lat, lng)

    override fun getPosition(): LatLng = position

    override fun getTitle(): String = title

    override fun getSnippet(): String = snippet
}
