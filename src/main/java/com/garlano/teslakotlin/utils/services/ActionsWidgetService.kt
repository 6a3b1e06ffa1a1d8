/*
 * Runs one car command requested from a home-screen widget as a short-lived foreground service.
 * onStartCommand reads the intent's action and sets up both notification channels. It then goes
 * foreground with a notification whose text is looked up from the action, and launches a
 * coroutine. The coroutine resolves a vehicle ID through Repository, runs the command matching the
 * action, and posts a separate notification if that command returns a non-Ok result. The service
 * stops itself once the coroutine ends or when no vehicle ID can be found.
 */
package com.garlano.teslakotlin.utils.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.remote.response.APIResponse
import com.garlano.teslakotlin.model.remote.response.GenericViewResult
import com.garlano.teslakotlin.view.SplashScreenActivity
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActionsWidgetService : Service() {

    /**
     * Maps each widget intent action to the string resource shown as the foreground notification's
     * text; its keys are the same five actions handled in onStartCommand.
     */
    private val notificationDescHashMap = hashMapOf(
        "widget_action_start_car" to R.string.actions_widget_start_car,
        "widget_action_unlock_car" to R.string.actions_widget_unlock_lock_car,
        "widget_action_climate_control" to R.string.actions_widget_climate,
        "widget_action_go_home" to R.string.actions_widget_sharing_home,
        "widget_action_go_work" to R.string.actions_widget_sharing_work
    )

    /**
     * The elvis return leaves the method before getString is called, so an action missing from the
     * map yields null rather than a lookup with no resource ID. A null context also yields null.
     * For example, "widget_action_go_home" resolves to the text of actions_widget_sharing_home.
     */
    private fun getNotificationDescription(context: Context?, action: String): String? {
        val notificationDescription = notificationDescHashMap[action]
        return context?.getString(notificationDescription ?: return null)
    }

    private fun createNotificationChannel() {
        // NotificationChannel exists only from API 26. Recreating a channel with an existing ID on
        // each start keeps the existing channel. Failures are posted to a channel of their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                ACTIONS_WIDGET_NOTIFICATION_CHANNEL_ID,
                ACTIONS_WIDGET_NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(serviceChannel)
            manager?.createNotificationChannel(NotificationChannel(
                ACTIONS_WIDGET_FAILED_NOTIFICATION_CHANNEL_ID,
                ACTIONS_WIDGET_FAILED_NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            ))
        }
    }

    /**
     * From API 26 the notification is routed through the failed-commands channel; below that,
     * priority is set on the builder instead. The fixed ID means a new failure replaces any
     * earlier failure notification instead of adding another.
     */
    private fun createAndShowFailureNotification() {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(this, ACTIONS_WIDGET_FAILED_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.actions_widget_failed_command))
                .setAutoCancel(true)
        } else {
            NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.actions_widget_failed_command))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
        }

        NotificationManagerCompat.from(this).notify(ACTIONS_WIDGET_FAILED_NOTIFICATION_ID, builder.build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without an action returns at once, before startForeground, so no notification
        // is shown and nothing runs.
        val action = intent?.action ?: return START_NOT_STICKY
        createNotificationChannel()

        // Tapping the foreground notification opens SplashScreenActivity; request code 0 and no
        // flags are used.
        val pendingIntent: PendingIntent =
            Intent(this, SplashScreenActivity::class.java).let { notificationIntent ->
                PendingIntent.getActivity(this, 0, notificationIntent, 0)
            }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = NotificationCompat.Builder(this, ACTIONS_WIDGET_NOTIFICATION_CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.actions_widget_notification_title))
                .setContentText(getNotificationDescription(applicationContext, action))
                .setAutoCancel(true)
                .build()

            // Both branches post under ID 1, which differs from the failure notification's ID 600,
            // so the two never replace each other.
            startForeground(1, notification)
        } else {
            val notification = NotificationCompat.Builder(this)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.actions_widget_notification_title))
                .setContentText(getNotificationDescription(applicationContext, action))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .build()
            startForeground(1, notification)
        }

        // Throws IllegalArgumentException if the service has no Application yet.
        val app = requireNotNull(application)
        val repository = Repository.getInstance(app)

        // GlobalScope is not cancelled with the service, so the coroutine itself must call
        // stopSelf on every exit path.
        GlobalScope.launch {
            // Get vehicle ID, falling back to the first vehicle of the account
            val vehicleId = repository.vehicleId
            // A stored non-empty ID is used directly. Otherwise the first vehicle's idString is
            // taken from getVehicles. A non-Ok result, a null response or an empty list all leave
            // this null.
            val fetchedVehicleId =
                if (!vehicleId.isNullOrEmpty()) vehicleId
                else {
                    val vehiclesResult = repository.getVehicles()
                    if (vehiclesResult is GenericViewResult.Ok) {
                        (vehiclesResult.value as APIResponse.VehiclesReponse).response?.firstOrNull()?.idString
                    } else null
                }
            // With no vehicle to target, the service stops without showing a failure notification.
            val vehicleIdToUse = fetchedVehicleId ?: run {
                stopSelf()
                return@launch
            }

            // Perform the requested action
            val success: Boolean? = when (action) {
                "widget_action_start_car" -> repository.remoteStartCar(vehicleIdToUse) is GenericViewResult.Ok
                "widget_action_climate_control" -> {
                    // Get status of HVAC
                    val climateResult = repository.getVehicleClimateState(vehicleIdToUse)
                    // The command toggles climate. It stops HVAC only when the state reads
                    // isClimateOn == true, and starts it when the flag is false or null. If the
                    // state fetch itself fails, it still tries to start. An Ok result with a null
                    // response yields null, so no failure is reported.
                    if (climateResult is GenericViewResult.Ok) {
                        val response = (climateResult.value as APIResponse.ClimateStateResponse).response
                        if (response != null) {
                            if (response.isClimateOn == true) {
                                // Stop climate
                                repository.stopHVAC(vehicleIdToUse) is GenericViewResult.Ok
                            } else {
                                // Start climate
                                repository.startHVAC(vehicleIdToUse) is GenericViewResult.Ok
                            }
                        } else null
                    } else {
                        // Start climate
                        repository.startHVAC(vehicleIdToUse) is GenericViewResult.Ok
                    }
                }
                "widget_action_unlock_car" -> {
                    // Get lock status
                    val stateResult = repository.getVehicleState(vehicleIdToUse)
                    // Same toggle pattern for the doors. They unlock when isLocked == true and
                    // lock otherwise, and if reading the state fails they unlock.
                    if (stateResult is GenericViewResult.Ok) {
                        val response = (stateResult.value as APIResponse.VehicleStateResponse).response
                        if (response != null) {
                            if (response.isLocked == true) {
                                // Unlock Car
                                repository.unlockDoors(vehicleIdToUse) is GenericViewResult.Ok
                            } else {
                                // Lock Car
                                repository.lockDoors(vehicleIdToUse) is GenericViewResult.Ok
                            }
                        } else null
                    } else {
                        // Unlock Car
                        repository.unlockDoors(vehicleIdToUse) is GenericViewResult.Ok
                    }
                }
                "widget_action_go_home" -> {
                    // Share Home Address
                    val homeAddress = repository.getHomeAddress(vehicleIdToUse.toLong())?.address
                    // toLong() throws NumberFormatException if the ID string is not numeric. A
                    // missing saved address is passed on as null along with the device language
                    // code, such as "en".
                    repository.shareHomeLocation(vehicleIdToUse, homeAddress, Locale.getDefault().language) is GenericViewResult.Ok
                }
                "widget_action_go_work" -> {
                    // Share Work Address
                    val workAddress = repository.getWorkAddress(vehicleIdToUse.toLong())?.address
                    repository.shareWorkLocation(vehicleIdToUse, workAddress, Locale.getDefault().language) is GenericViewResult.Ok
                }
                else -> null
            }

            // success is tri-state. true posts nothing and false posts the failure notification.
            // null, from an unknown action or an empty state response, ends silently.
            if (success == false) {
                createAndShowFailureNotification()
            }
            // Reached after every command path, ending the service along with its foreground
            // state.
            stopSelf()
        }

        return START_NOT_STICKY
    }

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /**
         * Channel for the foreground notification shown while a command runs.
         */
        const val ACTIONS_WIDGET_NOTIFICATION_CHANNEL_ID = "actions_widget_channel"
        const val ACTIONS_WIDGET_NOTIFICATION_CHANNEL_NAME = "Remote T Widget Foreground Service"

        /**
         * Separate channel so failure alerts can be managed apart from the running-command
         * notification.
         */
        const val ACTIONS_WIDGET_FAILED_NOTIFICATION_CHANNEL_ID = "actions_widget_command_failed_channel"
        const val ACTIONS_WIDGET_FAILED_NOTIFICATION_CHANNEL_NAME = "Widget failed commands"
        /**
         * Kept distinct from the foreground notification's ID 1.
         */
        const val ACTIONS_WIDGET_FAILED_NOTIFICATION_ID = 600
    }
}
