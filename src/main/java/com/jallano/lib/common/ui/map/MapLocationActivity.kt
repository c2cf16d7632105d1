/*
 * Shows a dimmed, bottom-sliding sheet with an AMap map, a search bar and a list of nearby points
 * of interest, and returns the one the user picks as an activity result. A single lazily built
 * MapView is shared by the lifecycle callbacks and the Compose tree. Its listeners feed
 * coordinates to two keyed viewmodels. The first location fix asks the search viewmodel for the
 * city, and each camera stop reloads the normal list around the map centre. Activity fields shared
 * by the listeners and the composables decide whether a camera stop reloads the list: searchMode,
 * needRefreshPoiList and locationInit. Send wraps the selected item in MapLocationInfo, sets
 * RESULT_OK and finishes.
 */
package com.jallano.lib.common.ui.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.PoiItemV2
import com.jallano.lib.base.ui.theme.FFE4E4E4
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseBisActivity
import com.jallano.lib.common.datamodel.MapLocationInfo
import com.jallano.lib.common.ui.SearchComposeCancelDy
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.ui.UICommonTitleBar
import com.jallano.lib.common.utils.debounceClickable
import kotlin.math.abs

/**
 * Forwards onCreate, onResume, onPause, onDestroy and onSaveInstanceState to the MapView so it
 * follows the activity's lifecycle.
 */
class MapLocationActivity : BaseBisActivity() {

    companion object {
        /**
         * Tolerance in degrees used to decide whether the first camera stop is at the recorded
         * fix; a gap above 1e-6 on either axis counts as a different place.
         */
        private const val EPSILON = 1e-6
        private const val TAG = "MapLocationActivity"
    }

    /**
     * Built on first access, which is the mapView.onCreate call in onCreate, before setContent.
     * The listeners installed there read the viewmodel fields only when they fire, so they pick up
     * the instances assigned later in Content.
     */
    private val mapView: MapView by lazy {
        generateMapView(context = this@MapLocationActivity)
    }
    /**
     * Assigned at the end of generateMapView; it stays null if the view returned no map, and
     * onClickLocation then does nothing.
     */
    private var amap: AMap? = null
    /**
     * Added with default options and moved to the camera target on every camera change, so it
     * marks the map centre.
     */
    private var marker: Marker? = null
    /**
     * Cleared by onClickLocation so the camera stop caused by tapping a list item does not reload
     * the list; the next camera stop sets it back to true.
     */
    private var needRefreshPoiList = true
    /**
     * Stays false until the first camera stop; until then every location fix overwrites
     * initedLat/initedLng and queries the city again.
     */
    private var locationInit = false
    /**
     * Last fix seen before the first camera stop, compared against that stop's target.
     */
    private var initedLat: Double = 0.0

    private var initedLng: Double = 0.0

    /**
     * True while the search bar has focus. It selects the viewmodel used by the list, the Send
     * button and item taps, and it blocks list reloads on camera stops. It is held by the activity
     * so the non-Compose map listeners can read it.
     */
    private val searchMode = mutableStateOf(false)

    /**
     * Assigned while Content composes and read by the map listeners; null until the first
     * composition.
     */
    var normalViewmodel: MapLocationViewmodel?= null
    var searchViewmodel: MapLocationViewmodel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContent.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
        // A transparent background plus 0.5 dim lets the previous screen show, darkened, around
        // the sheet.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.5f)
        mapView.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            WhisperTheme {
                Screen()
            }
        }
        // Newer SDKs use overrideActivityTransition; older ones fall back to the deprecated
        // overridePendingTransition with the same slide-in animation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,R.anim.common_slide_in_bottom,0)
        }else{
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.common_slide_in_bottom,0)
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Called after super.finish so the slide-out animation replaces the default close transition.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,0,R.anim.common_slide_out_bottom)
        }else{
            @Suppress("DEPRECATION")
            overridePendingTransition(0,R.anim.common_slide_out_bottom)
        }
    }

    @Composable
    private fun Screen() {
        // Tapping the dimmed area around the sheet finishes the activity; the sheet is aligned to
        // the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .debounceClickable { finish() },
            contentAlignment = Alignment.BottomCenter
        ) {
            Content()
        }
    }

    @Composable
    private fun Content() {
        // remember returns the activity's own state object, so writes here are seen by the map
        // listeners.
        val searchMode = remember { this@MapLocationActivity.searchMode }
        // Distinct keys give two separate viewmodel instances. The searchMode flags are reassigned
        // on every recomposition of Content.
        normalViewmodel = viewModel(key = "normal")
        normalViewmodel?.searchMode = false
        searchViewmodel = viewModel(key = "search")
        searchViewmodel?.searchMode = true
        Scaffold(
            topBar = {
                UICommonTitleBar(
                    title = "发送位置",
                    shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
                    actions = {
                        val sendText = stringResource(R.string.common_send)
                        val lastTimeClicked = remember { mutableLongStateOf(0) }
                        val contentPadding = PaddingValues(0.dp)
                        // Ignores clicks that follow the previous one within a second
                        val onClick = {
                            val currentTime = SystemClock.uptimeMillis()
                            if (currentTime - lastTimeClicked.longValue > 1000) {
                                // Sends the selection from the viewmodel matching the current
                                // mode; nothing happens if none is selected. lastTimeClicked is
                                // updated on ignored taps too, so taps at t, t+600 and t+1200 ms
                                // send only once, because each gap is 600.
                                if(searchMode.value){
                                    searchViewmodel?.currentSelectedPoiItem?.let { onClickSendLocation(it) }
                                }else {
                                    normalViewmodel?.currentSelectedPoiItem?.let { onClickSendLocation(it) }
                                }
                            }
                            lastTimeClicked.longValue = currentTime
                        }
                        val borderShape = RoundedCornerShape(6.dp)
                        TextButton(
                            text = sendText,
                            onClick = onClick,
                            modifier = Modifier.padding(end = 12.dp)
                                .height(30.dp)
                                .width(52.dp),
                            shape = borderShape,
                            contentPadding = contentPadding
                        )
                    },
                    icon = painterResource(R.drawable.ic_close),
                    onBack = {
                        finish()
                    }
                )
            },
            modifier = Modifier.fillMaxHeight(fraction = 0.9f),
            containerColor = Color.Transparent
        ) { innerPadding ->
            MapBottomSheet(normalViewmodel,searchViewmodel,{
                // A list tap moves the camera and then stores the item as the selection of
                // whichever list is showing.
                onClickLocation(it)
                if(searchMode.value){
                    searchViewmodel?.currentSelectedPoiItem = it
                }else{
                    normalViewmodel?.currentSelectedPoiItem = it
                }
            }, modifier = Modifier.padding(PaddingValues(top = innerPadding.calculateTopPadding())),innerPadding.calculateBottomPadding())
        }
    }

    @Composable
    fun MapBottomSheet(
        normalViewmodel: MapLocationViewmodel?,
        searchViewModel: MapLocationViewmodel?,
        onClickLocation: (PoiItemV2) -> Unit,
        modifier: Modifier = Modifier,
        bottomPadding: Dp
    ) {
        val context = LocalContext.current
        // Search text lives only in this composition and is not kept in a viewmodel.
        val searchKey =  remember { mutableStateOf("") }
        val searchMode = remember { this@MapLocationActivity.searchMode }
        Column(
            modifier = modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(Color.White)
                .padding(top = 8.dp, bottom = bottomPadding)
        ) {
            // The factory returns the shared lazy mapView rather than creating a new view, so
            // listeners and lifecycle forwarding act on the displayed map.
            AndroidView({uiContext -> mapView }, modifier = Modifier.fillMaxWidth().height(253.dp))
            Spacer(Modifier.height(6.dp))
            SearchBar(
                searchKey.value,
                onSearchKeyChange = {
                    searchKey.value = it
                    if (searchMode.value) {
                        // Keystrokes reach the search viewmodel only in search mode; text typed
                        // while unfocused only updates the field.
                        searchViewModel?.onSearchKeyChanged(it)
                    }
                },
                onFocusChanged = {
                    searchMode.value = it
                    if (!searchMode.value) {
                        normalViewmodel?.currentSelectedPoiItem?.let { onClickLocation(it) }
                    }
                }
            )
            Spacer(Modifier.height(6.dp))
            if(searchMode.value){
                LocationColumn(searchViewModel,onClickLocation = onClickLocation)
            }else {
                LocationColumn(normalViewmodel,onClickLocation = onClickLocation)
            }
        }
    }


    private fun generateMapView(context: Context) : MapView {
        val view = MapView(context)
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        myLocationStyle.showMyLocation(true)
        // Transparent stroke and fill hide the accuracy circle, leaving only the location dot.
        myLocationStyle.strokeColor(Color.Transparent.toArgb())
        myLocationStyle.radiusFillColor(Color.Transparent.toArgb())
        val map = view.map
        map?.let {
            val uiSettings = it.getUiSettings()
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isMyLocationButtonEnabled = true
            map.setMyLocationStyle(myLocationStyle)//设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
            map.isMyLocationEnabled = true
            // Zoom level 16 is set before any fix arrives.
            map.moveCamera(CameraUpdateFactory.zoomTo(16f))
            marker = it.addMarker(MarkerOptions())
            it.addOnMyLocationChangeListener { location ->
                Log.d(TAG, "onMyLocationChange: $location")
                if(!locationInit){
                    initedLat = location.latitude
                    initedLng = location.longitude
                    // Skipped if the search viewmodel has not been assigned yet by composition.
                    searchViewmodel?.queryCity(context,location.latitude,location.longitude)
                }
            }
            it.addOnCameraChangeListener(object : AMap.OnCameraChangeListener{
                override fun onCameraChange(cameraPosition: CameraPosition?) {
                    cameraPosition?.let {
                        // The marker tracks the target during the move, not just at the end.
                        marker?.position = LatLng(it.target.latitude,it.target.longitude)
                    }
                }

                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                    Log.d(TAG, "onCameraChangeFinish: $cameraPosition")
                    cameraPosition?.let {
                        // The first camera stop only refreshes the list when it lands on the initial fix
                        if(!locationInit){
                            locationInit = true
                            // Example: with the fix at 31.2304, 121.4737 and the first stop at
                            // 31.2304005, the gap is 5e-7 and the list refreshes. If the user
                            // dragged away before the first stop, this returns without a refresh,
                            // and locationInit is already true.
                            if((abs(initedLat - it.target.latitude) > EPSILON)||(abs(initedLng - it.target.longitude) > EPSILON)){
                                return@let
                            }
                        }
                        // Consumes the one-time skip set by onClickLocation.
                        if(!needRefreshPoiList){
                            needRefreshPoiList = true
                            return@let
                        }
                        // In search mode the list holds search results, so camera stops leave it
                        // alone.
                        if(searchMode.value){
                            return@let
                        }
                        // Reloads the normal list around the new map centre.
                        normalViewmodel?.refreshPoiList(it.target.latitude,it.target.longitude)
                    }
                }
            })
        }
        amap = map
        return view
    }

    private fun onClickLocation(poiItem: PoiItemV2) {
        // Set before animating, so the camera stop this causes does not replace the list the user
        // is picking from.
        needRefreshPoiList = false
        amap?.animateCamera(
            CameraUpdateFactory.newLatLng(LatLng(
                poiItem.latLonPoint.latitude,
                poiItem.latLonPoint.longitude
            ))
        )
    }

    private fun onClickSendLocation(poiItem: PoiItemV2) {
        // A null title or snippet becomes an empty string, and a missing point becomes 0.0, 0.0.
        val mapLocationInfo = MapLocationInfo(
            title = poiItem.title?:"",
            detail = poiItem.snippet?:"",
            lat = poiItem.latLonPoint?.latitude?:0.0,
            lon = poiItem.latLonPoint?.longitude?:0.0
        )
        val resultIntent = Intent()
        // The cast selects the Parcelable overload of putExtra; the result is stored under the key
        // "locationInfo".
        resultIntent.putExtra("locationInfo",mapLocationInfo as Parcelable)
        // finish runs the overridden slide-out transition.
        setResult(Activity.RESULT_OK,resultIntent)
        finish()
    }

    @Composable
    private fun SearchBar(searchKey:String,onSearchKeyChange:(String) -> Unit,onFocusChanged: (Boolean) -> Unit){
        // Holds no state: the text is passed in, and changes and focus are reported to the caller.
        val searchText = stringResource(R.string.common_search)
        val keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text)
        SearchComposeCancelDy(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp),
            searchKey = searchKey,
            placeHolderText = searchText,
            keyboardOptions = keyboardOptions,
            leadingPadding = 12.dp,
            trailingPadding = 12.dp,
            onFocusChanged = { onFocusChanged(it) },
            onSearchKeyChange = { onSearchKeyChange(it) }
        )
    }

    @Composable
    private fun ColumnScope.LocationColumn(
        viewmodel: MapLocationViewmodel?,
        onClickLocation: (PoiItemV2) -> Unit
    ) {
        // A missing viewmodel renders no list.
        if(viewmodel == null){
            return
        }
        val listState = viewmodel.listState
        // weight(1f) gives the list the column height left below the search bar. The list state
        // comes from the viewmodel, so scroll position survives recomposition and mode switches.
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), state = listState) {
            // poiId values must be unique within the list, since LazyColumn rejects duplicate
            // keys.
            itemsIndexed(viewmodel.poiList, key = { _, poiItem -> poiItem.poiId }) { index, poiItem ->
                LocationItem(index,poiItem,viewmodel,onClickLocation)
            }
        }
    }

    @Composable
    private fun LocationItem(
        index: Int,
        poiItem: PoiItemV2,
        viewmodel: MapLocationViewmodel?,
        onClickLocation: (PoiItemV2) -> Unit
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .clickable{
                    // Moves the camera and records the selection, then updates the row index used
                    // for the check mark.
                    onClickLocation(poiItem)
                    viewmodel?.updateSelectedIndex(index)
                }

        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = poiItem.title,
                        style = MaterialTheme.typography.bodyLarge,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = poiItem.snippet,
                        color = TEXT_BBBBBBBB,
                        style = MaterialTheme.typography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(Modifier.width(15.dp))
                // Rows that are not selected get an equal-sized Spacer, so the text width does not
                // shift when the selection changes.
                if(viewmodel?.selectedIndex?.intValue == index) {
                    Image(painterResource(R.drawable.ic_selected), "selected", Modifier.size(20.dp))
                }else{
                    Spacer(Modifier.size(20.dp))
                }
            }
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 1.dp, color = FFE4E4E4
            )
        }
    }

    @Composable
    @Preview(showBackground = true)
    private fun PreviewMapBottomSheet() {
        WhisperTheme {
            val normalViewmodel: MapLocationViewmodel = viewModel()
            val searchViewModel: MapLocationViewmodel = viewModel()
            // The preview passes zero bottom padding because it has no Scaffold insets.
            MapBottomSheet(normalViewmodel,searchViewModel,onClickLocation = {}, modifier = Modifier.fillMaxSize(),0.dp)
        }
    }
}
