package com.garlano.teslakotlin.utils.extensions

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A short vibration as feedback for a tap on this view.
 */
fun View.triggerHapticFeedback() {
    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
}

fun Fragment.triggerHapticFeedback(view: View) = view.triggerHapticFeedback()
