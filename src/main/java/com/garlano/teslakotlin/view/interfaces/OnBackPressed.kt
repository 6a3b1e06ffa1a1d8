package com.garlano.teslakotlin.view.interfaces

interface OnBackPressed {
    /**
     * Callback caused by a back press.
     * @return True if back was handled, false otherwise
     */
    fun onBackPressed(): Boolean
}
