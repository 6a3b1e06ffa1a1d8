package com.garlano.teslakotlin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The vehicle and account stand-in (stubs/server), started fresh on a free port for each test; the app's singletons are dropped so they pick it up. */
object StandIn {
    private var process: Process? = null
    var port = 0
        private set

    /** [data]: another account and vehicles file than stubs/server/vehicle-server.json. */
    fun start(data: String? = null): Int {
        stop()
        val java = ProcessHandle.current().info().command().orElse("java")
        val p = ProcessBuilder(listOfNotNull(java, "stubs/server/VehicleServer.java", "0", data)).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader()
        port = out.readLine().removePrefix("PORT ").trim().toInt()
        Thread { out.forEachLine { } }.apply { isDaemon = true }.start()
        process = p
        val url = "http://127.0.0.1:$port/"
        System.setProperty("tesla.owner.url", url)
        System.setProperty("tesla.auth.url", url)
        resetSingletons()
        return port
    }

    /** Starts on a copy of stubs/server/vehicle-server.json that [edit] changed. */
    fun startWith(edit: (JsonObject) -> Unit): Int {
        val data = JsonParser.parseString(File("stubs/server/vehicle-server.json").readText()).asJsonObject
        edit(data)
        return start(File.createTempFile("vehicle-server", ".json").apply { deleteOnExit(); writeText(data.toString()) }.path)
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
        resetSingletons() // the next test's Application.onCreate then builds its own
    }

    /** The requests that reached the stand-in, as its JSON log. */
    fun log(): String = URL("http://127.0.0.1:$port/__log").openStream().bufferedReader().readText()

    fun clearLog() {
        (URL("http://127.0.0.1:$port/__log").openConnection() as HttpURLConnection).run {
            requestMethod = "DELETE"
            responseCode
            disconnect()
        }
    }
}

/** Drops every process-wide singleton, so each test builds the app's objects on its own Application. */
fun resetSingletons() {
    listOf(
        "model.Repository", "model.local.LocalRepository",
        "model.local.shared_preferences.PreferencesHelper", "model.local.room.ForTeslaDatabase",
        "model.remote.repository.tesla.TeslaRemoteRepository", "model.remote.api.factory.APIFactory",
        "model.remote.api.factory.ServiceGenerator", "utils.managers.InternetConnectionManager",
        "utils.managers.firebase.FirebaseEventManager", "utils.charts.ChartBuilder"
    ).forEach { name ->
        val companion = Class.forName("com.garlano.teslakotlin.$name\$Companion")
        var type: Class<*>? = companion
        while (type != null && type.simpleName != "SingletonHolder") type = type.superclass
        val companionField = Class.forName("com.garlano.teslakotlin.$name").getDeclaredField("Companion")
        type!!.getDeclaredField("instance").apply { isAccessible = true }.set(companionField.get(null), null)
    }
}

/** Shows the device as connected over Wi-Fi, as the app's interceptor and banners ask. */
fun wifi(connected: Boolean = true) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val shadow = shadowOf(cm)
    if (connected) {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED) // as a NetworkRequest asks by default
        shadow.setDefaultNetworkActive(true) // first: activeNetwork is null while the default network is inactive
        shadow.setNetworkCapabilities(cm.activeNetwork, caps)
    } else {
        shadow.setNetworkCapabilities(cm.activeNetwork, null)
        shadow.setDefaultNetworkActive(false) // reports onLost to registered network callbacks
    }
}

/** Runs the main looper until the condition holds, letting background work reach the stand-in. */
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(50)
    }
}

/** Starts the activity that [from] asked for, as the system would. */
fun follow(from: Activity): Activity {
    val intent: Intent = shadowOf(from).nextStartedActivity ?: error("no activity started by $from")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The texts shown on the activity's screen, in view order. */
fun visibleTexts(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.window.decorView)
    return texts
}

/** Draws the activity's window into a PNG file. */
fun screenshot(activity: Activity, file: File) {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
