/*
 * Callbacks that report a yes-or-no answer for enjoying and for rating.
 */
package com.garlano.teslakotlin.view.interfaces

interface RaterFragmentListener {
    fun onEnjoyResult(enjoyed : Boolean)
    fun onRateResult(wantsToRate : Boolean)
}
