package com.garlano.teslakotlin.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import com.garlano.teslakotlin.utils.managers.InternetConnectionManager

/**
 * Holds true while the device has a network connection to the internet, false otherwise. The
 * network callback is registered only while the LiveData has active observers.
 */
class ConnectionLiveData(private val context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Networks with internet seen since the callback was registered
    private val networks = HashSet<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            networks.add(network)
            postValue(true)
        }

        override fun onLost(network: Network) {
            networks.remove(network)
            postValue(networks.isNotEmpty())
        }
    }

    override fun onActive() {
        super.onActive()
        value = InternetConnectionManager.getInstance(context).isInternetAvailable
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkCallback
        )
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networks.clear()
    }
}
