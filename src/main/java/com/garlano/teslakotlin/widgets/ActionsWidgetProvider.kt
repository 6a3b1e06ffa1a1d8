/*
 * Home-screen widget that wires five buttons to PendingIntents, each starting ActionsWidgetService
 * with an action string naming the car command. On every update, onUpdate builds a RemoteViews for
 * each widget id, attaches the click intents from createIntent, and pushes the result to the
 * AppWidgetManager. createIntent starts the service as a foreground service on Android O and
 * later, and as a plain service on older versions.
 */
package com.garlano.teslakotlin.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.utils.services.ActionsWidgetService

class ActionsWidgetProvider : AppWidgetProvider() {

    private fun createIntent(appWidgetId: Int, context: Context, action: String): PendingIntent {
        // All five buttons share the request code appWidgetId, but the action takes part in Intent
        // matching, so each button still gets its own PendingIntent.
        val intent = Intent(context.applicationContext, ActionsWidgetService::class.java)
        intent.action = action
        // From API 26, background service starts are restricted, so the service is started in the
        // foreground and must call startForeground promptly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent.getForegroundService(
                context.applicationContext,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getService(
                context.applicationContext,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            val views = RemoteViews(context.packageName, R.layout.widget_actions).apply {
                setOnClickPendingIntent(R.id.widget_start_car_btn, createIntent(appWidgetId, context,"widget_action_start_car"))
                setOnClickPendingIntent(R.id.widget_unlock_lock_doors_btn, createIntent(appWidgetId, context,"widget_action_unlock_car"))
                setOnClickPendingIntent(R.id.widget_climate_control_btn, createIntent(appWidgetId, context,"widget_action_climate_control"))
                setOnClickPendingIntent(R.id.widget_go_home_btn, createIntent(appWidgetId, context,"widget_action_go_home"))
                setOnClickPendingIntent(R.id.widget_go_to_work_btn, createIntent(appWidgetId, context,"widget_action_go_work"))
            }

            // This replaces the widget's entire layout, with all five click handlers, for this id.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
