/*
 * Watches the device's connectivity through a ConnectivityManager callback and pushes a freshly
 * read NetworkState to every registered listener. initialize stores the manager and registers the
 * callback on API 24 and up. Each callback event passes through handleNetworkChange, which drops
 * rapid repeat capability events, updates the shared tracking fields and then reads and broadcasts
 * the state on an IO coroutine. shutdown unregisters the callback, clears the listeners and
 * cancels the scope.
 */
package com.obrovan.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Monitorea el estado de red y notifica los cambios a los listeners registrados
 */
object NetworkStateOptimizer {

    private const val TAG = "NetworkStateOptimizer"

    /**
     * networkId is the active network's handle, or -1 when there is no active network;
     * capabilities is the capabilities' toString, or "None".
     */
    data class NetworkState(
        val isConnected: Boolean,
        val networkType: String,
        val networkId: Long,
        val capabilities: String
    )

    interface NetworkStateListener {
        fun onNetworkStateChanged(state: NetworkState)
        fun onNetworkStateStable(state: NetworkState)
    }

    /**
     * Keyed by tag, so registering a second listener under an existing tag replaces the first one.
     */
    private val networkListeners = ConcurrentHashMap<String, NetworkStateListener>()

    /**
     * SupervisorJob keeps one failing broadcast from cancelling the others, and Dispatchers.IO
     * means listeners are notified on background threads.
     */
    private val optimizerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Holds -1 until the first callback event; together with lastStateChangeTime it drives the
     * duplicate filter in handleNetworkChange.
     */
    private var lastNetworkId: Long = -1
    private var lastStateChangeTime = 0L
    private val stateChangeCounter = AtomicLong(0)

    private var isCallbackRegistered = false

    fun getNetworkStats(): Map<String, Any> {
        return mapOf(
            "listeners_count" to networkListeners.size,
            "callback_registered" to isCallbackRegistered,
            "last_network_id" to lastNetworkId,
            "state_changes" to stateChangeCounter.get(),
            "last_change_time" to lastStateChangeTime
        )
    }

    /**
     * Always reads the current default active network, not the network passed to the callback. It
     * returns null only when an exception is thrown; with no manager or no active network it
     * returns a disconnected "Unknown" state with id -1.
     */
    private fun getCurrentNetworkState(): NetworkState? {
        return try {
            val activeNetwork = connectivityManager?.activeNetwork
            val capabilities = activeNetwork?.let {
                connectivityManager?.getNetworkCapabilities(it)
            }

            NetworkState(
                isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
                networkType = when {
                    // The first match wins, so a network that has several transports is labelled
                    // by the first one in this order.
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WiFi"
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Cellular"
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true -> "VPN"
                    else -> "Unknown"
                },
                networkId = activeNetwork?.networkHandle ?: -1L,
                capabilities = capabilities?.toString() ?: "None"
            )
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Failed to get network state: ${e.message}")
            null
        }
    }

    /**
     * Inicializa el optimizador
     */
    fun initialize(context: Context) {
        // Repeat calls are ignored, including after shutdown, because the manager reference is
        // never cleared.
        if (connectivityManager != null) return

        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Below API 24 no callback is registered, so listeners only receive the state sent when
        // they register.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerNetworkCallback()
        }
    }

    /**
     * Example: capability events for handle 100 arriving at t=1000, 1300 and 1600 ms. The one at
     * 1300 is dropped because 300 < 500; the one at 1600 passes because a dropped event does not
     * move lastStateChangeTime. onAvailable and onLost are never filtered.
     */
    private fun handleNetworkChange(event: String, network: Network, capabilities: NetworkCapabilities? = null) {
        val currentTime = System.currentTimeMillis()

        // Filtrar eventos duplicados
        if (event == "onCapabilitiesChanged" &&
            network.networkHandle == lastNetworkId &&
            currentTime - lastStateChangeTime < 500) {
            return // Ignorar cambios de capabilities muy frecuentes
        }

        // These must be updated before launching, so that the next event's duplicate check sees
        // them.
        lastNetworkId = network.networkHandle
        lastStateChangeTime = currentTime
        stateChangeCounter.incrementAndGet()

        // The capabilities argument is not used; the broadcast state is re-read here, so after
        // onLost it describes whichever network is now the default.
        optimizerScope.launch {
            // Obtener estado completo
            val state = getCurrentNetworkState()
            state?.let {
                // Notificar a todos los listeners
                networkListeners.values.forEach { listener ->
                    try {
                        listener.onNetworkStateChanged(it)
                    } catch (e: Exception) {
                        android.util.Log.e(TAG, "Error notifying network listener: ${e.message}")
                    }
                }
            }
        }
    }

    private fun registerNetworkCallback() {
        if (isCallbackRegistered) return

        // Used only on the pre-P registration path.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                handleNetworkChange("onAvailable", network)
            }

            override fun onLost(network: Network) {
                handleNetworkChange("onLost", network)
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                handleNetworkChange("onCapabilitiesChanged", network, capabilities)
            }
        }

        try {
            // On API 28 and up, events arrive only for the system default network; otherwise they
            // arrive for any network that has internet capability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
            } else {
                connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
            }
            // Set only when registration succeeds, so a failed registration leaves shutdown
            // nothing to unregister.
            isCallbackRegistered = true
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Failed to register network callback: ${e.message}")
            if (e.message?.contains("TooManyRequestsException") == true) {
            }
        }
    }

    fun registerListener(tag: String, listener: NetworkStateListener) {
        networkListeners[tag] = listener

        // Enviar estado actual inmediatamente
        getCurrentNetworkState()?.let {
            // This first delivery runs synchronously on the caller's thread, and an exception from
            // the listener propagates to the caller, unlike the later broadcasts.
            listener.onNetworkStateChanged(it)
        }
    }

    fun unregisterListener(tag: String) {
        networkListeners.remove(tag)
    }



    // Limpieza
    fun shutdown() {
        try {
            if (isCallbackRegistered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                networkCallback?.let {
                    connectivityManager?.unregisterNetworkCallback(it)
                }
                isCallbackRegistered = false
            }


            networkListeners.clear()

            // After cancellation, launches from late callback events no longer run.
            optimizerScope.cancel()
        } catch (e: Exception) {
            android.util.Log.e(com.obrovan.utils.NetworkStateOptimizer.TAG, "Error during shutdown: ${e.message}")
        }
    }
}
