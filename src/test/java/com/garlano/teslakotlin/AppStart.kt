package com.garlano.teslakotlin

import android.app.Activity
import android.widget.EditText
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.view.SplashScreenActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of starting the app (not in the normal test run; see the README): starts the
 * stand-in, opens the launcher with the network shown as Wi-Fi, signs in when -Demail and
 * -Dpassword are given, prints the screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @After
    fun stop() = StandIn.stop()

    @Test
    fun start() {
        StandIn.start()
        wifi()
        var screen: Activity = follow(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())
        val email = System.getProperty("email")
        val password = System.getProperty("password")
        if (email != null && password != null) {
            screen.findViewById<EditText>(R.id.username)!!.setText(email)
            screen.findViewById<EditText>(R.id.password)!!.setText(password)
            screen.findViewById<android.view.View>(R.id.login)!!.performClick()
            val login = screen
            waitUntil(30000) { org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null }
            screen = follow(login)
            if (screen is MainActivity) waitUntil(30000) { visibleTexts(screen).any { it.contains("%") } }
        }
        println("=== " + screen.javaClass.simpleName)
        visibleTexts(screen).forEach { println(it) }
        screenshot(screen, File("target/screen.png"))
        println("=== screenshot: target/screen.png")
    }
}
