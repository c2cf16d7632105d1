/*
 * Shows one location on a fixed AMap map with a marker and a title and detail footer, and offers a
 * bottom sheet that passes that location to an outside navigation app. The location arrives in the
 * router-injected locationInfo field. The lazily built MapView reads locationInfo once to set its
 * camera and marker. The activity forwards each lifecycle callback to that MapView, and Compose
 * shows the same instance through AndroidView. The footer button sets a state flag that shows the
 * sheet. Each app option hides the sheet, clears the flag and then calls a MapNavigationUtils
 * method with the location's lat, lon and title.
 */
package com.jallano.lib.common.ui.map

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.base.BaseEmptyViewModel
import com.jallano.lib.common.datamodel.MapLocationInfo
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.MapNavigationUtils
import com.jallano.lib.common.utils.debounceClickable
import com.therouter.router.Autowired
import kotlinx.coroutines.launch

class MapNavigationActivity : BaseComposeActivity() {

    /**
     * Starts as MapLocationInfo.defaultLocationInfo and keeps that value unless the router's
     * Autowired injection replaces it. The map reads it only when mapView is first built. The
     * footer texts and the navigation calls read it each time they run, so a later change moves
     * neither the camera nor the marker.
     */
    @Autowired
    @JvmField
    var locationInfo: MapLocationInfo = MapLocationInfo.defaultLocationInfo

    private val viewmodel: BaseEmptyViewModel by viewModels()

    /**
     * Lazy, so exactly one MapView exists per activity instance. It is first touched in onCreate,
     * and the AndroidView factory later returns this same object, so the forwarded lifecycle calls
     * reach the view that is on screen.
     */
    private val mapView by lazy {
        generateMapView(this)
    }

    /**
     * Set only as a side effect of generateMapView, so it stays null until mapView is first
     * accessed.
     */
    private var amap: AMap? = null

    override fun getViewModel(): BaseViewModel {
        return viewmodel
    }

    override fun initData() {
    }

    override fun initView() {
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return Color.Transparent
    }

    override fun getTopPadding(): Dp {
        return 0.dp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive onCreate with the saved state before it is shown. This access
        // is also what builds the lazy mapView, right after super.onCreate, so the camera uses
        // locationInfo as it stands at that moment.
        mapView.onCreate(savedInstanceState)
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
        // Releases the map's resources once the activity itself is being destroyed. No map call
        // may follow this.
        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * The apply block stores the view's map controller in amap, and the also block then configures
     * that controller. The safe call on amap skips all setup, including the marker, if the map is
     * null.
     */
    private fun generateMapView(context: Context): MapView {
        return MapView(context).apply {
            //初始化地图控制器对象
            amap = this.map
        }.also {
            // The style hides the user's own location and makes its stroke and accuracy fill
            // transparent. The location layer is also switched off below, so only the marker is
            // drawn.
            val myLocationStyle = MyLocationStyle().apply {
                myLocationType(1)
                showMyLocation(false)
                strokeColor(Color.Transparent.toArgb())
                radiusFillColor(Color.Transparent.toArgb())
            }
            amap?.apply {
                uiSettings.isZoomControlsEnabled = false //不显示缩放按钮
                uiSettings.isMyLocationButtonEnabled = false  //不显示定位按钮
                // With every gesture off, the user cannot pan or zoom, and the camera stays on the
                // target.
                uiSettings.setAllGesturesEnabled(false)  //手势

                setMyLocationStyle(myLocationStyle)
                isMyLocationEnabled = false

                // The zoom is set first, and newLatLng then changes only the centre, so the level
                // stays at 16.
                moveCamera(CameraUpdateFactory.zoomTo(16f))

                val target = LatLng(locationInfo.lat, locationInfo.lon)
                moveCamera(CameraUpdateFactory.newLatLng(target))
                // Adds one marker at the same point the camera is centred on.
                addMarker(MarkerOptions().position(target))
            }

        }
    }

    @Composable
    override fun BoxScope.Content() {
        // Held with remember, so it survives recomposition but not a configuration change that
        // recreates the activity. It is the only switch that shows or hides the sheet.
        var showBottomDialog by remember { mutableStateOf(false) }
        Column {
            // weight(1f) gives the map all the height the fixed 95dp footer leaves free.
            AndroidView(
                factory = { mapView }, modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(95.dp)
                    .background(color = MaterialTheme.colorScheme.secondaryBg)
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) plus end padding lets the texts take the width the 52 by 30 dp button
                // does not use. Long text is cut off here and does not push the button out.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(end = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title is limited to one line and the detail below it to two, each ending
                    // in an ellipsis, so the footer keeps its fixed height.
                    Text(
                        text = locationInfo.title,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.primary
                    )
                    Text(
                        text = locationInfo.detail,
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color(0xff999999),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // Only raises the flag. The sheet itself decides what happens next.
                TextButton(
                    text = "导航",
                    modifier = Modifier.size(52.dp, 30.dp),
                    contentPadding = PaddingValues(0.dp),
                    onClick = {
                        showBottomDialog = true
                    }
                )
            }
        }
        // Always composed, so its coroutine scope and sheet state outlive each time the sheet is
        // shown. Visibility is decided inside it.
        MapBottomDialog(
            visible = showBottomDialog,
            onDismiss = {
                showBottomDialog = false
            }
        )
    }

    /**
     * Shows the navigation choice sheet while visible is true. Every way of closing it hides the
     * sheet first and then calls onDismiss, and the caller must then set visible to false to
     * remove it.
     */
    @Composable
    fun MapBottomDialog(
        visible: Boolean,
        onDismiss: () -> Unit
    ) {
        val context = LocalContext.current
        // Remembered outside the if, so a coroutine started here is not cancelled when the sheet
        // leaves composition after onDismiss. This lets the navigation calls below run after the
        // sheet is gone.
        val coroutineScope = rememberCoroutineScope()
        // Passing false lets the sheet open partially expanded as well as fully expanded.
        val sheetState = rememberModalBottomSheetState(false)
        // The sheet exists only while visible is true, so clearing the flag in onDismiss removes
        // it from composition.
        if (visible) {
            ModalBottomSheet(
                onDismissRequest = {
                    coroutineScope.launch {
                        sheetState.hide()
                        onDismiss.invoke()
                    }
                },
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                containerColor = MaterialTheme.colorScheme.lightBg,
                dragHandle = null,
                contentWindowInsets = { WindowInsets.navigationBars }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .background(
                                color = MaterialTheme.colorScheme.secondaryBg,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .debounceClickable {
                                // Same order as a dismiss: hide, clear the flag, then open AMap
                                // navigation with the location's coordinates and title as the
                                // destination.
                                coroutineScope.launch {
                                    sheetState.hide()
                                    onDismiss.invoke()
                                    MapNavigationUtils.openAMapNavi(
                                        context,
                                        dlat = locationInfo.lat,
                                        dlon = locationInfo.lon,
                                        dname = locationInfo.title
                                    )
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "高德地图",
                            style = MaterialTheme.typography.primary
                        )
                    }
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .background(
                                color = MaterialTheme.colorScheme.secondaryBg,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .debounceClickable {
                                // Same hide-then-dismiss order, then opens Baidu navigation with
                                // the same destination values.
                                coroutineScope.launch {
                                    sheetState.hide()
                                    onDismiss.invoke()
                                    MapNavigationUtils.openBaiDuNavi(
                                        context,
                                        dlat = locationInfo.lat,
                                        dlon = locationInfo.lon,
                                        dname = locationInfo.title
                                    )
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "百度地图",
                            style = MaterialTheme.typography.primary
                        )
                    }
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .background(
                                color = MaterialTheme.colorScheme.secondaryBg,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .debounceClickable {
                                // Same order again, ending with the Tencent map call with the same
                                // destination.
                                coroutineScope.launch {
                                    sheetState.hide()
                                    onDismiss.invoke()
                                    MapNavigationUtils.openTencentMap(
                                        context,
                                        dlat = locationInfo.lat,
                                        dlon = locationInfo.lon,
                                        dname = locationInfo.title
                                    )
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "腾讯地图", style = MaterialTheme.typography.primary)
                    }
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .background(
                                color = MaterialTheme.colorScheme.secondaryBg,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .debounceClickable {
                                // Cancel only closes the sheet and starts no navigation.
                                coroutineScope.launch {
                                    sheetState.hide()
                                    onDismiss.invoke()
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.cancel),
                            style = MaterialTheme.typography.primary
                        )
                    }
                }
            }
        }
    }


    /**
     * Renders the screen's Content inside WhisperTheme on a white Box for the IDE preview.
     */
    @Preview
    @Composable
    private fun PreviewContent() {
        WhisperTheme {
            Box(
                modifier = Modifier
                    .background(color = Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                Content()
            }
        }
    }
}
