/*
 * Default methods that build a snackbar with the accent background, white centered text, a line
 * limit and an optional leading icon, and later replace its text. Both methods find the snackbar's
 * own text view by id. So a caller can show the returned snackbar and update it afterwards through
 * changeSnackbarText.
 */
package com.garlano.teslakotlin.view.interfaces

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.utils.GeneralUtils
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

interface SnackbarInterface {

    fun createSnackbar (text: String,
                        view : View,
                        @BaseTransientBottomBar.Duration duration: Int = Snackbar.LENGTH_SHORT,
                        maxNoLines : Int = 1,
                        @DrawableRes imageDrawableId : Int? = null) : Snackbar {

        val snackbar = Snackbar.make(view, text, duration)
        val snackbarView = snackbar.view
        // The non-null assertion throws if the snackbar layout has no view with this id.
        val snackbarText = snackbarView.findViewById<TextView>(R.id.snackbar_text)!!

        snackbarView.setBackgroundColor(ContextCompat.getColor(view.context, R.color.colorAccent))
        snackbarText.setTextColor(Color.WHITE)

        if (imageDrawableId != null) {
            snackbarText.setCompoundDrawablesWithIntrinsicBounds(imageDrawableId, 0, 0, 0)
            // The 10 dp gap between icon and text is converted to pixels for this view's context.
            snackbarText.compoundDrawablePadding = GeneralUtils.convertDpsToPixel(WeakReference(snackbarText.context), 10)
        }

        snackbarText.maxLines = maxNoLines
        snackbarText.gravity = Gravity.CENTER_VERTICAL

        return snackbar
    }

    fun changeSnackbarText(snackbar: Snackbar, text: String) {
        val snackbarView = snackbar.view
        val snackbarText = snackbarView.findViewById<TextView>(R.id.snackbar_text)!!
        snackbarText.text = text
    }
}
