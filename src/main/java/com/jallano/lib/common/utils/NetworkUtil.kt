/*
 * Reports whether an HTTP proxy is set through system properties and whether the active network
 * carries a VPN transport, answering false when the answer can't be read.
 */
package com.jallano.lib.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.RemoteException
import com.jallano.lib.base.BaseApp

object NetworkUtil {
    fun isUseProxy(): Boolean {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")
        // A missing port becomes -1, which counts as no proxy, so a host set with no port still
        // gives false.
        val portNumber = Integer.parseInt(port ?: "-1")
        if (host.isNullOrBlank() || portNumber == -1) {
            return false
        }
        return true
    }

    fun isUseVpn(): Boolean {
        val connectivityManager = BaseApp.baseApp
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return try {
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            // Null capabilities, such as when there is no active network, count as no VPN.
            return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        } catch (e: RemoteException) {
            return false
        }
    }
}
