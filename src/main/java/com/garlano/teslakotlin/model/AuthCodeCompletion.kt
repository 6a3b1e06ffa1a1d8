/*
 * Function object that takes Unit and returns Unit, doing nothing.
 */
package com.garlano.teslakotlin.model

internal object AuthCodeCompletion : (Unit) -> Unit {
    override fun invoke(unused: Unit) {}
}
