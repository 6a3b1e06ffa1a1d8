/*
 * Identity function object that returns the login page string unchanged.
 */
package com.garlano.teslakotlin.model

internal object LoginPageIdentity : (String) -> String {
    override operator fun invoke(loginPage: String): String = loginPage
}
