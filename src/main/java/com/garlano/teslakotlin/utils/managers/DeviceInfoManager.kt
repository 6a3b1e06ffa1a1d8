package com.garlano.teslakotlin.utils.managers

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import java.util.Locale

object DeviceInfoManager {

    /**
     * The app's version name, or null when the package lookup fails.
     */
    fun getVersionName(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * The ISO country code of the SIM, else of the mobile network, else of the device locale.
     */
    fun getCountryCode(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return listOf(telephonyManager?.simCountryIso, telephonyManager?.networkCountryIso)
            .firstOrNull { !it.isNullOrEmpty() }?.uppercase(Locale.ROOT)
            ?: Locale.getDefault().country
    }
}
