/*
 * Shows stores near the user both on a map and in a horizontal list, and opens a store's detail
 * when a pin or a list row is tapped. setupView wires the interactor to the presenter and the
 * presenter to this fragment, builds the list adapter and requests page 1 of nearby stores.
 * responseNearSuccess fills the list, remembers the stores and asks for the map. onMapReady then
 * styles the map, centres it on the user when the stored coordinates are positive, and draws one
 * pin per store. A pin's snippet carries the store ids back to the click handler.
 */
package com.pelvobex.aroma.ui.nearby.map.map

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.model.uimodel.MyItem
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.adapter.map.MapAdapter
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.toBaseItem
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.maps.android.clustering.ClusterManager
import java.text.DecimalFormat
import java.util.Locale
import timber.log.Timber

class MapFragment : AbstractFragment(), OnMapReadyCallback, OnItemClickListener,
    GoogleMap.OnMarkerClickListener {

    private var nearByList: List<NearBy>? = null
    private lateinit var interactor: MapInteractor
    private lateinit var router: MapRouter

    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<MyItem>? = null

    private lateinit var adapterMap: MapAdapter

    override fun setLayoutView(): Int = R.layout.fragment_map

    override fun setupView() {
        requireView().findViewById<ImageView>(R.id.imvStart).setOnClickListener { activity?.onBackPressed() }

        // Only the interactor and the router are kept as fields. The presenter stays reachable
        // through interactor.presenter and holds a reference to this fragment.
        val service = ServiceFactory().create(requireContext())
        val interactor = MapInteractor(requireContext(), service)
        val presenter = MapPresenter(requireContext())
        val router = MapRouter(requireActivity())
        this.interactor = interactor
        this.router = router

        interactor.presenter = presenter
        presenter.fragment = this

        // setAdapter has to run before the request, because responseNearSuccess writes to
        // adapterMap, which is a lateinit field.
        setAdapter()
        getNearList()
    }

    private fun setAdapter(){
        adapterMap = MapAdapter()
        adapterMap.onItemClickListener = this

        val layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.recyclerViewMap).context)

        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMap).apply {
            this.layoutManager = layoutManager
            adapter = adapterMap
        }
    }

    @SuppressLint("CheckResult")
    private fun getNearList() {
        // Searches with an empty store keyword and page 1, using the location and province
        // currently held in Constants.
        interactor.getNearList(Constants.MY_LATITUDE, Constants.MY_LONGITUDE, "", Constants.ProvinceId, 1)
    }

    private fun setNearList(){
        this.adapterMap.addItems(nearByList!!.toBaseItem())
        adapterMap.notifyDataSetChanged()
    }

    fun responseNearSuccess(nearList: List<NearBy>) {
        adapterMap.addItems(nearList.toBaseItem())
        adapterMap.notifyDataSetChanged()
        // The cast requires the layout to hold a SupportMapFragment with the id mapView as a
        // child. The map itself arrives later, through onMapReady.
        val mapFragment = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)
        // Kept so that onMapReady can draw the pins once the map exists.
        nearByList = nearList
        nearList.forEach {
            clusterItems!!.add(
                MyItem(
                    it.latitude.toDouble(),
                    it.longitude.toDouble(),
                    it.cover,
                    it.storeName
                )
            )

        }
        Timber.e("nearByList  || $clusterItems} ")
    }

    fun responseNearFail(errorMessage: String) {
    }

    /**
     * Gets one cluster item per store from each successful response, and these are appended rather
     * than replaced.
     */
    private var clusterItems: MutableList<MyItem>? = mutableListOf()

    companion object {

        const val EXTRA_NEAR_BY = "extra_near_by"

        fun newInstance(nearBy: List<NearBy>): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            // The list is copied into an ArrayList, because a Bundle accepts parcelable lists only
            // as an ArrayList.
            val nearArrayList = ArrayList<NearBy>()
            for (i in nearBy) {
                nearArrayList.add(i)
            }
            args.putParcelableArrayList(EXTRA_NEAR_BY, nearArrayList)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        clusterManager = ClusterManager(requireContext(), googleMap)

        googleMap?.setOnMarkerClickListener(this)

        // A style that fails to load or parse is only logged, and the map keeps its default look.
        try {
            val success = googleMap!!.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style)
            )

            if (!success) {
                Timber.e("Style parsing failed.")
            }
        } catch (e: Exception) {
            Timber.e(e.toString())
        }
        if (Constants.MY_LATITUDE.toDouble()>0.0&&Constants.MY_LONGITUDE.toDouble()>0.0) {
            setMyMap()
        }
        if(nearByList != null) {
            setMarker(nearByList!!)
        }

    }

    private fun setMarker(nearByItem: List<NearBy>) {
        // Clears earlier markers so that repeated calls don't pile up duplicate pins.
        googleMap?.clear()
        nearByItem.forEach { nearBy ->
            googleMap?.let { createMarker(it, nearBy) }
        }
    }

    private fun createMarker(googleMap: GoogleMap, nearBy: NearBy): Marker {
        // Whitespace is stripped first, e.g. " 13.75 " becomes "13.75".
        val lat = nearBy.latitude.replace("\\s".toRegex(), "")
        val lon = nearBy.longitude.replace("\\s".toRegex(), "")

        // The service sends dot decimals, so they are parsed in a dot-decimal locale whatever the
        // device's own.
        val lt = DecimalFormat.getNumberInstance(Locale.US).parse(lat).toDouble()
        val lg = DecimalFormat.getNumberInstance(Locale.US).parse(lon).toDouble()

        val pin: Bitmap = (resources.getDrawable(R.drawable.img_icon_pin_map) as BitmapDrawable).bitmap
        // Every pin is scaled to 110 by 170 pixels, and the anchor of 0.5, 0.5 centres the image
        // on the store's point.
        val pinMarker = Bitmap.createScaledBitmap(pin, 110, 170, false)

        // The snippet carries "storeId/storeNo", read back in onMarkerClick
        return googleMap.addMarker(
            MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(LatLng(lt, lg))
                .title(nearBy.storeName)
                .snippet("${nearBy.storeId}/${nearBy.storeNo}")
                .icon(BitmapDescriptorFactory.fromBitmap(pinMarker))
        )
    }

    fun setMyMap(){
        googleMap?.apply {
            uiSettings?.isMyLocationButtonEnabled = false

            val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

            val lastLocation: Task<Location> = mFusedLocationClient.lastLocation
            // A fresh fix overwrites the shared location in Constants and zooms to level 13 on it.
            // A null location leaves both the location and the camera unchanged.
            lastLocation.addOnSuccessListener(
                activity!!,
                OnSuccessListener<Location?> { location ->
                    if (location != null) {
                        Constants.MY_LATITUDE = location.latitude.toString()
                        Constants.MY_LONGITUDE = location.longitude.toString()

                        moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    Constants.MY_LATITUDE.toDouble(),
                                    Constants.MY_LONGITUDE.toDouble()
                                ), 13F
                            )
                        )
                    }
                })

            // isSuccessful is false until a task completes. So while the fix is still pending, the
            // camera first jumps to the stored coordinates, and the listener above may move it
            // later.
            if(!mFusedLocationClient.lastLocation.isSuccessful){
                moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            Constants.MY_LATITUDE.toDouble(),
                            Constants.MY_LONGITUDE.toDouble()
                        ), 13F
                    )
                )
            }
        }
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Splits the snippet at its first slash, e.g. "42/A-7" gives id 42 and store number "A-7".
        // id.toInt() throws if the part before the slash is not an integer.
        val id= marker!!.snippet.substringBefore("/")
        val storeNo= marker.snippet.substringAfter("/")
        val storeName = marker.title

        router.goToStoreDetail(storeName, id.toInt(),storeNo)
        // Returning true consumes the click, so the map neither shows its info window nor moves
        // the camera.
        return true
    }

    override fun onItemClick(items: BaseItem) {
        // Only NearBy rows open a detail screen, and other item types are ignored.
        if (items is NearBy) {
            router.goToStoreDetail(items.storeName, items.storeId, items.storeNo)
        }
    }
}
