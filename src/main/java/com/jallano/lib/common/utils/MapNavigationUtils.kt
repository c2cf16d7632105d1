package com.jallano.lib.common.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.hjq.toast.Toaster
import com.jallano.lib.base.BaseApp
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Holds the package names of the three map apps; each open method checks that its app is installed
 * first and shows a toast instead of launching when it is not.
 */
object MapNavigationUtils {
    const val PN_A_MAP = "com.autonavi.minimap" // 高德地图包名
    const val PN_BAIDU_MAP = "com.baidu.BaiduMap" // 百度地图包名
    const val PN_TENCENT_MAP = "com.tencent.map" // 腾讯地图包名

    /**
     * 是否安装高德地图
     */
    fun isGdMapInstalled(): Boolean {
        return isInstallPackage(PN_A_MAP)
    }

    /**
     * 是否安装百度地图
     */
    fun isBaiduMapInstalled(): Boolean {
        return isInstallPackage(PN_BAIDU_MAP)
    }

    /**
     * 是否安装腾讯地图
     */
    fun isTencentMapInstalled(): Boolean {
        return isInstallPackage(PN_TENCENT_MAP)
    }

    private fun isInstallPackage(packageName: String): Boolean {
        val packageManager = BaseApp.baseApp.packageManager
        return try {
            // Returns normally only when the package is present; a missing package throws
            // NameNotFoundException, which maps to false.
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02) 的转换
     */
    fun bdToGaoDe(bd_lat: Double, bd_lon: Double): DoubleArray {
        // Scales degrees so that sin and cos of the offsets vary quickly; both conversions must
        // use the same factor to stay near inverses.
        val PI = Math.PI * 3000.0 / 180.0
        val x = bd_lon - 0.0065
        val y = bd_lat - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * PI)
        val theta = atan2(y, x) - 0.000003 * cos(x * PI)
        return doubleArrayOf(z * cos(theta), z * sin(theta))
    }


    /**
     * 转换坐标系
     * 火星坐标系（GCJ-02）到百度坐标系（BD-09）
     */
    private fun gaoDeToBaidu(gd_lon: Double, gd_lat: Double): DoubleArray {
        val PI = Math.PI * 3000.0 / 180.0
        val z = sqrt(gd_lon * gd_lon + gd_lat * gd_lat) + 0.00002 *
                sin(gd_lat * PI)
        val theta = atan2(gd_lat, gd_lon) + 0.000003 *
                cos(gd_lon * PI)
        // The fixed offset is added last, so a point of (0, 0) comes out near (0.0065, 0.006).
        return doubleArrayOf(z * cos(theta) + 0.0065, z * sin(theta) + 0.006)
    }

    /**
     * 打开高德App
     *
     * @param context 必传
     * @param slat    可不传  起点纬度
     * @param slon    可不传  起点经度
     * @param sname   可不传  起点名称
     * @param dlat    必传  终点纬度
     * @param dlon    必传  终点经度
     * @param dname   可不传  终点名称
     */
    fun openAMapNavi(
        context: Context, slat: Double = 0.0, slon: Double = 0.0, sname: String? = null,
        dlat: Double, dlon: Double, dname: String? = null
    ) {
        if (!isGdMapInstalled()) {
            Toaster.show("您尚未安装高德地图")
            return
        }
        val uriString = StringBuilder()
        // Only the destination goes into the URI. The start point and sname are accepted but never
        // used, so the app routes from its own location.
        uriString.append("androidamap://route?sourceApplication=WhisperTalk")
        // A null dname is interpolated as the text "null". Values are not URL-encoded, so a name
        // with '&' or spaces changes the query.
        uriString.append("&dlat=$dlat&dlon=$dlon&dname=$dname")
        uriString.append("&dev=0")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setPackage(PN_A_MAP)
        intent.data = Uri.parse(uriString.toString())
        context.startActivity(intent)
    }

    /**
     * 打开腾讯地图App
     *
     * @param context 必传
     * @param slat    可不传  起点纬度
     * @param slon    可不传  起点经度
     * @param sname   可不传  起点名称
     * @param dlat    必传  终点纬度
     * @param dlon    必传  终点经度
     * @param dname   可不传  终点名称
     */
    fun openTencentMap(
        context: Context, slat: Double = 0.0, slon: Double = 0.0, sname: String? = null,
        dlat: Double, dlon: Double, dname: String? = null
    ) {
        if (!isTencentMapInstalled()) {
            Toaster.show("您尚未安装腾讯地图")
            return
        }
        val uriString = StringBuilder()
        uriString.append("qqmap://map/routeplan?type=drive&policy=0&referer=zhongshuo")
        // A start latitude of exactly 0.0 is taken to mean "no start given", so a real start point
        // on the equator is dropped.
        if (slat != 0.0) {
            uriString.append("&from=$sname&fromcoord=$slat,$slon")
        }
        uriString.append("&to=$dname&tocoord=$dlat,$dlon")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setPackage(PN_TENCENT_MAP)
        intent.data = Uri.parse(uriString.toString())
        context.startActivity(intent)
    }

    /**
     * 打开百度地图App
     *
     * @param context 必传
     * @param slat    可不传  起点纬度  &origin=latlng:39.98260,116.30814&destination=latlng:39.98644,116.28787
     * @param slon    可不传  起点经度
     * @param sname   可不传  起点名称
     * @param dlat    必传  终点纬度
     * @param dlon    必传  终点经度
     * @param dname   可不传  终点名称
     */
    fun openBaiDuNavi(
        context: Context, slat: Double = 0.0, slon: Double = 0.0, sname: String? = null,
        dlat: Double, dlon: Double, dname: String? = null
    ) {
        if (!isBaiduMapInstalled()) {
            Toaster.show("您尚未安装百度地图")
            return
        }
        // gaoDeToBaidu takes longitude first and returns [lon, lat]
        val endPoint = gaoDeToBaidu(dlon, dlat)
        val baidu_dlat = endPoint[1]
        val baidu_dlon = endPoint[0]
        val uriString = StringBuilder()
        uriString.append("baidumap://map/direction?mode=driving&")
        // The origin is left out when slat is 0.0, which leaves "driving&&destination" with an
        // empty query segment.
        if (slat != 0.0) {
            val startPoint = gaoDeToBaidu(slon, slat)
            val baidu_slat = startPoint[1]
            val baidu_slon = startPoint[0]
            uriString.append("origin=latlng:$baidu_slat,$baidu_slon|name:$sname")
        }
        uriString.append("&destination=latlng:$baidu_dlat,$baidu_dlon|name:$dname")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setPackage(PN_BAIDU_MAP)
        intent.data = Uri.parse(uriString.toString())
        context.startActivity(intent)
    }
}
