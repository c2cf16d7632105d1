/*
 * Loads points of interest from AMap POI search into a Compose state list, 20 per page, and tracks
 * which item is selected. A search either finds places within 5000 m of the current coordinates
 * or, in search mode, matches keywords within the city code. refreshPoiList resets paging and
 * bumps requestId so that callbacks from superseded searches are dropped. getPoiList runs one
 * search at a time; its callback adds only new items and advances the page. Two collectors started
 * in init call these: a debounced keyword flow calls refreshPoiList, and a scroll-position flow
 * calls loadPoiList.
 */
package com.jallano.lib.common.ui.map

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.jallano.lib.common.vm.BaseBisViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class MapLocationViewmodel(private val app: Application) : BaseBisViewModel(app) {
    private var currentPage = 1
    private var currentLat: Double = 0.0
    private var currentLng: Double = 0.0
    private var currentKeywords: String = ""
    private var currentCityCode: String = ""
    var searchMode = false
    public val listState = LazyListState()
    public val selectedIndex: MutableIntState = mutableIntStateOf(0)
    private val _poiList = mutableStateListOf<PoiItemV2>()
    var currentSelectedPoiItem: PoiItemV2? = null
    public val poiList: SnapshotStateList<PoiItemV2> =_poiList
    private var isLoading = false
    /**
     * Each refresh increments this; a search keeps the value it started with, and its callback
     * does nothing once a newer refresh has happened.
     */
    private var requestId = 0
    /**
     * Only loadPoiList checks this; refreshPoiList searches regardless, so a refresh that returns
     * a full page turns paging back on.
     */
    private var hasMore = true
    private val _searchQuery = MutableSharedFlow<String>()
    public val searchQuery: SharedFlow<String> = _searchQuery.asSharedFlow()
    private var previousIndex = 0
    private var previousOffset = 0


    fun refreshPoiList(
        lat: Double = 0.0,
        lng: Double = 0.0,
        keywords: String = ""
    ) {
        currentPage = 1
        // Clearing isLoading lets the new search start even while an older one is pending, because
        // the older callback will fail the requestId check.
        requestId++
        isLoading = false
        currentLat = lat
        currentLng = lng
        currentKeywords = keywords
        // In search mode, a blank keyword empties the list and selection instead of searching.
        if(searchMode && keywords.isBlank()){
            _poiList.clear()
            updateSelectedIndex(0)
        }else{
            getPoiList()
        }

    }

    fun loadPoiList() {
       if(hasMore){
           getPoiList()
       }
    }


    /**
     * 查询周边POI
     */
    private fun getPoiList() {
        // Only one search runs at a time; the flag is cleared in the callback, including on a
        // failed search, or by a refresh, whose new search supersedes any earlier one.
        if (isLoading) return
        isLoading = true
        val thisRequest = requestId
        // Keyword searches use currentCityCode, which stays empty until a queryCity reverse
        // geocode succeeds.
        val query = if (searchMode) PoiSearchV2.Query(currentKeywords, "", currentCityCode)
        else PoiSearchV2.Query("","","")
        // 翻页设置
        query.pageSize = PAGE_COUNT
        query.pageNum = currentPage

        val poiSearch = PoiSearchV2(app, query)
        if(!searchMode){
            poiSearch.bound = PoiSearchV2.SearchBound(
                LatLonPoint(currentLat, currentLng),
                5000
            )
        }
        poiSearch.setOnPoiSearchListener(object : PoiSearchV2.OnPoiSearchListener {

            override fun onPoiSearched(pageResult: PoiResultV2?, errorCode: Int) {
                // Results of a superseded request are dropped without touching isLoading, which
                // the refresh already reset.
                if (thisRequest != requestId) return
                Log.d(TAG, "onPoiSearched: ${pageResult?.pois}")
                if (errorCode == CODE_SUCCESS) {
                    if (pageResult != null) {
                        // For example, a count of 20 allows another page, while 7 stops
                        // loadPoiList from requesting more.
                        hasMore = pageResult.count >= PAGE_COUNT
                        if(currentPage == 1){
                            _poiList.clear()
                            updateSelectedIndex(0)
                            // Set straight from the page, because updateSelectedIndex(0) just ran
                            // on the emptied list and left the selection null.
                            currentSelectedPoiItem = pageResult.pois?.getOrNull(0)
                        }
                        // Compared by poiId against items already in the list, so an item repeated
                        // on a later page is not shown twice.
                        val newData = pageResult.pois.filter { newItem ->
                            _poiList.none { it.poiId == newItem.poiId }
                        }
                        _poiList.addAll(newData)
                        if(currentPage == 1){
                            getVMScope().launch {
                                listState.scrollToItem(0)
                            }
                        }
                        currentPage++
                    }

                }
                // Cleared for every current-request callback, including errors and null pages, but
                // the page only advances on a successful result.
                isLoading = false

            }

            override fun onPoiItemSearched(poiItem: PoiItemV2?, errorCode: Int) {

            }

        })
        poiSearch.searchPOIAsyn()

    }

    fun queryCity(context: Context,lat: Double, lng: Double) {
        val geocodeSearch = GeocodeSearch(context)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, resultID: Int) {
                if (resultID == CODE_SUCCESS) {
                    // Only keyword searches started after this callback use the new city code.
                    currentCityCode = result?.regeocodeAddress?.cityCode ?: ""
                }
            }
            override fun onGeocodeSearched(result: GeocodeResult?, resultID: Int) {

            }
        })
        geocodeSearch.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(lat, lng), 200f, "autonavi"))
    }

    fun updateSelectedIndex(index: Int) {
        selectedIndex.intValue = index
        // An index outside the list selects nothing rather than throwing.
        currentSelectedPoiItem = _poiList.getOrNull(index)
    }

    fun onSearchKeyChanged(keywords:String){
        getIOScope().launch {
            _searchQuery.emit(keywords)
        }
    }

    private fun addSearchKeyChangedListener(){
        getIOScope().launch {
            // Only a keyword followed by a 400 ms pause triggers a refresh; flatMapLatest with
            // flowOf passes each value through unchanged.
            searchQuery.debounce(400)
                .flatMapLatest { query ->
                    flowOf(query)
                }.collect { finalKeywords ->
                    refreshPoiList(keywords = finalKeywords)
                }
        }
    }

    public fun addScrollListener(){
        getVMScope().launch {
            snapshotFlow {
                val isScrolling = listState.isScrollInProgress
                val scrollPosition = listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
                isScrolling to scrollPosition
            }.collectLatest { (_, scrollPosition) ->
                val lastVisibleItem = scrollPosition.first
                val lastVisibleItemOffset = scrollPosition.second

                // This uses the first visible index. For example, index 45 gives page 3; with 60
                // items, totalPages is 3, so scrolling down there requests the next page.
                val currentPageIndex = (lastVisibleItem / PAGE_COUNT) + 1
                val totalPages = (_poiList.size + PAGE_COUNT - 1) / PAGE_COUNT

                // Direction is judged against the position saved at the end of the previous
                // emission, so scrolling up never loads.
                val isScrollingDown = lastVisibleItem > previousIndex ||
                          (lastVisibleItem == previousIndex && lastVisibleItemOffset > previousOffset)

                // load the next page once scrolling down into the last loaded page
                if (isScrollingDown && _poiList.size > 0 && currentPageIndex >= totalPages) {
                  loadPoiList()
                }

                previousIndex = lastVisibleItem
                previousOffset = lastVisibleItemOffset
            }
        }

    }

    /**
     * Both collectors start when the view model is created, before any refresh is requested.
     */
    init {
        addScrollListener()
        addSearchKeyChangedListener()
    }
    companion object{
        private const val PAGE_COUNT = 20

        private const val CODE_SUCCESS = 1000

        private const val TAG = "MapLocationViewmodel"
    }
}
