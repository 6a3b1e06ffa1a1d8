/*
 * Reports internet access in two ways: isNetworkAvailable opens a real TCP socket to a fixed host,
 * while isInternetAvailable only asks ConnectivityManager which transport the active network uses.
 * getConnectionType maps that transport to the nested enum, using NetworkCapabilities on API 23
 * and above and NetworkInfo types below it. The companion extends SingletonHolder with a factory
 * that builds the manager from a Context.
 */
package com.garlano.teslakotlin.utils.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log

import com.garlano.teslakotlin.utils.SingletonHolder

import java.net.InetSocketAddress
import java.net.Socket

/**
 * Class to check the internet connection
 */
class InternetConnectionManager(private val context: Context) {

    companion object : SingletonHolder<InternetConnectionManager, Context>({ InternetConnectionManager(it) }) {

        enum class InternetConnectionType {
            WIFI_CONNECTED,
            MOBILE_DATA_CONNECTED,
            NOT_CONNECTED
        }
    }

    /**
     * Tries to connect to Google's public DNS server and returns whether the connection was successful.
     *
     * @return boolean
     */
    val isNetworkAvailable: Boolean
        get() {
            return try {

                val sock = Socket()
                // This blocking connect has a 3000 ms timeout, so call it from a background
                // thread. On the main thread Android rejects the network call, and the catch turns
                // that into false, as it does for any timeout or refusal.
                sock.connect(InetSocketAddress("8.8.8.8", 53), 3000)
                sock.close()
                true
            } catch (e: Exception) {
                Log.e("Network", "Error checking internet connection", e)
                false
            }
        }

    private fun getConnectionType(context: Context): InternetConnectionType {
        // The result starts as NOT_CONNECTED and is only upgraded, so a null ConnectivityManager,
        // no active network, or a transport other than Wi-Fi or cellular (such as Ethernet) all
        // return NOT_CONNECTED.
        var result = InternetConnectionType.NOT_CONNECTED // Returns connection type
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? // Gets connection status
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cm != null) {
                val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                if (capabilities != null) {
                    // Wi-Fi is checked first, so a network that reports both Wi-Fi and cellular is
                    // classed as WIFI_CONNECTED.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        result = InternetConnectionType.WIFI_CONNECTED
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        result = InternetConnectionType.MOBILE_DATA_CONNECTED
                    }
                }
            }
        } else {
            if (cm != null) {
                val activeNetwork = cm.activeNetworkInfo
                if (activeNetwork != null) {
                    if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                        result = InternetConnectionType.WIFI_CONNECTED
                    } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                        result = InternetConnectionType.MOBILE_DATA_CONNECTED
                    }
                }
            }
        }
        return result
    }

    /**
     * Returns whether the device has a wifi or mobile data connection
     *
     * @return boolean
     */
    val isInternetAvailable: Boolean
        get() = getConnectionType(context) != InternetConnectionType.NOT_CONNECTED
}
