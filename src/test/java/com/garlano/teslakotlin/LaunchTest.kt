/*
 * Launches SplashScreenActivity with no stored token against the StandIn server and follows the
 * screen it starts. The test expects the splash to finish and LoginActivity to appear.
 */
package com.garlano.teslakotlin

import android.widget.Button
import com.garlano.teslakotlin.view.LoginActivity
import com.garlano.teslakotlin.view.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Before
    fun setUp() {
        StandIn.start()
        wifi()
    }

    @After
    fun tearDown() = StandIn.stop()

    @Test
    fun launcherWithoutTokenShowsTheLoginForm() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = follow(splash)
        assertTrue(splash.isFinishing)
        assertTrue(login is LoginActivity)
        // With the fields still empty, the login button is disabled.
        assertFalse(login.findViewById<Button>(R.id.login)!!.isEnabled)
    }
}
