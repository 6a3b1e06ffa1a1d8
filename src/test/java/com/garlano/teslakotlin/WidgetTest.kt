/*
 * Checks the actions widget's buttons under Robolectric by routing each tap through the platform
 * path. tap inflates the widget from ActionsWidgetProvider, clicks a button and collects the
 * intent it started. run then drives ActionsWidgetService with that intent until the service stops
 * itself. requests reads StandIn's JSON log into "METHOD path status" lines and clears it. setUp
 * signs in, stores the password and clears the log, so each test sees only the requests its taps
 * cause.
 */
package com.garlano.teslakotlin

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.pojo.CustomPlace
import com.garlano.teslakotlin.utils.services.ActionsWidgetService
import com.garlano.teslakotlin.widgets.ActionsWidgetProvider
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val repository get() = Repository.getInstance(app)
    /**
     * Vehicle ids as they appear in the request paths checked below.
     */
    private val arrow = "1492931337154372"
    private val note = "2252109961485109"

    @Before
    fun setUp() {
        StandIn.start()
        wifi()
        // Asserted so a failed sign-in stops the test here rather than in a later request check.
        runBlocking { assertTrue(repository.authenticate("driver@example.com", "drive-2-work")) }
        // LoginViewModel stores the password this way; remote start sends it
        repository.setUserPassword("drive-2-work")
        // Drops the sign-in requests, so the first logged request belongs to the test's own tap.
        StandIn.clearLog()
    }

    @After
    fun tearDown() = StandIn.stop()

    /** Puts the widget on the home screen and taps [button]; returns the intent it sent to the service. */
    private fun tap(button: Int): Intent {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // The shadow creates a widget instance with this layout, lets the provider fill it, and
        // returns the inflated view.
        val widget = manager.getViewFor(manager.createWidget(ActionsWidgetProvider::class.java, R.layout.widget_actions))
        val view = widget.findViewById<View>(button)!!
        // RemoteViews keep each button's PendingIntent under the platform's pending_intent_tag
        val pending = view.getTag(app.resources.getIdentifier("pending_intent_tag", "id", "android")) as PendingIntent
        // The button's PendingIntent is expected to start a foreground service, which is why the
        // start test reads the service's foreground notification.
        assertTrue(shadowOf(pending).isForegroundService)
        view.performClick()
        // Takes the next service start recorded by Robolectric; the service itself does not run
        // until run is called.
        val intent = shadowOf(app).nextStartedService
        assertEquals(ActionsWidgetService::class.java.name, intent.component!!.className)
        return intent
    }

    /** Runs the service for [intent] as the system would, until it stops itself. */
    private fun run(intent: Intent): ActionsWidgetService {
        // Flags 0 and start id 1, as for a first start; the service is expected to call stopSelf
        // when its work ends.
        val service = Robolectric.buildService(ActionsWidgetService::class.java, intent).create().startCommand(0, 1).get()
        waitUntil { shadowOf(service).isStoppedBySelf }
        return service
    }

    /** The requests that reached the stand-in, as "METHOD path status", then forgets them. */
    private fun requests(): List<String> {
        @Suppress("UNCHECKED_CAST")
        val log = Gson().fromJson(StandIn.log(), List::class.java) as List<Map<String, Any>>
        StandIn.clearLog()
        return log.map { "${it["method"]} ${it["path"]} ${(it["status"] as Double).toInt()}" }
    }

    @Test
    fun startButtonRemoteStartsTheFirstVehicleWhenNoneIsChosen() {
        // No vehicle id is stored, so the service is expected to list the vehicles first and send
        // the command to the first one listed.
        val service = run(tap(R.id.widget_start_car_btn))
        assertEquals(listOf("GET /api/1/vehicles 200", "POST /api/1/vehicles/$arrow/command/remote_start_drive 200"), requests())
        assertEquals("Starting the car", shadowOf(service).lastForegroundNotification.extras.getString("android.text"))
        // A successful command is expected to post no failure notification.
        assertNull(notifications().getNotification(ActionsWidgetService.ACTIONS_WIDGET_FAILED_NOTIFICATION_ID))
    }

    @Test
    fun lockButtonTogglesTheDoorsByTheVehicleState() {
        repository.setVehicleId(arrow)
        // Each tap reads the vehicle state first. The second tap is expected to lock, so only the
        // last request is compared.
        run(tap(R.id.widget_unlock_lock_doors_btn))
        assertEquals(listOf("GET /api/1/vehicles/$arrow/data_request/vehicle_state 200", "POST /api/1/vehicles/$arrow/command/door_unlock 200"), requests())
        run(tap(R.id.widget_unlock_lock_doors_btn))
        assertEquals("POST /api/1/vehicles/$arrow/command/door_lock 200", requests().last())
    }

    @Test
    fun climateButtonTogglesTheClimateByTheClimateState() {
        repository.setVehicleId(arrow)
        run(tap(R.id.widget_climate_control_btn))
        assertEquals(listOf("GET /api/1/vehicles/$arrow/data_request/climate_state 200", "POST /api/1/vehicles/$arrow/command/auto_conditioning_start 200"), requests())
        run(tap(R.id.widget_climate_control_btn))
        assertEquals("POST /api/1/vehicles/$arrow/command/auto_conditioning_stop 200", requests().last())
    }

    @Test
    fun homeAndWorkButtonsSendTheStoredAddresses() {
        repository.setVehicleId(arrow)
        runBlocking {
            // The user record for this id is registered before the addresses are stored under it.
            repository.registerUserIfNotExists(arrow.toLong())
            repository.updateHomeAddress(arrow.toLong(), CustomPlace("home-1", "Home", "12 Elm Street, Springfield", 39.78, -89.65))
            repository.updateWorkAddress(arrow.toLong(), CustomPlace("work-1", "Office", "400 Main Street, Springfield", 39.80, -89.64))
        }
        run(tap(R.id.widget_go_home_btn))
        // Read before requests() clears the log; the address is expected in the logged share
        // request.
        assertTrue(StandIn.log().contains("12 Elm Street, Springfield"))
        assertEquals(listOf("POST /api/1/vehicles/$arrow/command/share 200"), requests())
        run(tap(R.id.widget_go_to_work_btn))
        assertTrue(StandIn.log().contains("400 Main Street, Springfield"))
        assertEquals(listOf("POST /api/1/vehicles/$arrow/command/share 200"), requests())
    }

    @Test
    fun aFailedCommandPostsTheFailureNotification() {
        // The chosen vehicle is asleep: the command is refused
        repository.setVehicleId(note)
        run(tap(R.id.widget_start_car_btn))
        // OkHttp itself repeats a request answered with 408 once
        assertEquals(listOf("POST /api/1/vehicles/$note/command/remote_start_drive 408"), requests().distinct())
        val channel = ActionsWidgetService.ACTIONS_WIDGET_FAILED_NOTIFICATION_CHANNEL_ID
        // The failure channel must exist, and the failure notification must be posted on it.
        assertTrue(notifications().notificationChannels.any { it.id == channel })
        val failure = notifications().getNotification(ActionsWidgetService.ACTIONS_WIDGET_FAILED_NOTIFICATION_ID)
        assertEquals(channel, failure.channelId)
        assertEquals("The widget command failed", failure.extras.getString("android.title"))
    }

    /**
     * Looks up the shadow NotificationManager afresh on each call.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java))
}

