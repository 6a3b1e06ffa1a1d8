package com.garlano.teslakotlin.utils.managers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object PlayStoreOpenerManager {

    /**
     * This method will send a query to your phone in order to open the app in Google Play. If
     * Google Play isn't installed in your phone it will open with the browser.
     *
     * @param context    The current activity that call the method.
     * @param marketLink The Google Play url.
     * @param storeLink  The Google Play Store url.
     */
    fun goToMarket(context: Context, marketLink: String, storeLink: String) {
        val uri = Uri.parse(marketLink)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page off the back stack. MULTIPLE_TASK with NEW_DOCUMENT
        // opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only a missing store handler falls back here. If no browser can handle storeLink
            // either, this call throws ActivityNotFoundException to the caller.
            openWithBrowser(context, storeLink)
        }
    }

    /**
     * Open the Google Play with the browser if app is Google Play is not installed in the
     * device.
     *
     * @param context   The current activity that call the method.
     * @param storeLink The Google Play Store url.
     */
    fun openWithBrowser(context: Context, storeLink: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)))
    }
}
