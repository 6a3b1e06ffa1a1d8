/*
 * Tests the rate prompt: how sessions are counted from the time spent in the background, when
 * MainActivity starts RaterActivity, and what each answer stores. All of this state lives in the
 * preferences helper reached through Repository: a session count, a last-exit timestamp and a
 * consumed flag. Tests set these values directly, then build activities and check how they react.
 * The answer() helper steps through RaterActivity by waiting for the visible text ending in "?" to
 * match the expected question, then tapping yes or no.
 */
package com.garlano.teslakotlin

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.view.RaterActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RaterTest {

    /**
     * These are getters, so each use fetches the current application and preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = Repository.getInstance(app).sharedPreferences

    @Before
    fun setUp() {
        StandIn.start()
        wifi()
    }

    @After
    fun tearDown() = StandIn.stop()

    /** Waits for the step that asks [question] and taps its answer. */
    private fun answer(rater: RaterActivity, question: String, yes: Boolean) {
        // The question is taken as the first visible text ending in "?". Waiting for it to equal
        // the expected question ensures the next step has replaced the previous one.
        waitUntil { visibleTexts(rater).firstOrNull { it.endsWith("?") } == question }
        rater.findViewById<View>(if (yes) R.id.tv_rater_yes else R.id.tv_rater_no)!!.performClick()
        waitUntil { true }
    }

    @Test
    fun aSessionCountsWhenTheAppReturnsAfterMoreThanThirtyMinutes() {
        // Robolectric installs no manifest providers: this is the manifest's lifecycle-process one
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // Starting the first activity counts one session.
        val screen = Robolectric.buildActivity(RaterActivity::class.java).setup()
        assertEquals(1, prefs.getSessionsCount())

        fun awayFor(minutes: Int) {
            // Stopping the only activity lets the process lifecycle report the background, which
            // records the exit timestamp.
            screen.pause().stop()
            // ProcessLifecycleOwner reports the background 700 ms after the last activity stops
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The exit timestamp is moved back by minutes × 60, so it is kept in seconds; for
            // example, 31 minutes moves it back 1860.
            val exited = prefs.getLastExitedAppTimestamp()
            assertTrue(exited > 0)
            prefs.setLastExitedAppTimestamp(exited - minutes * 60)
            screen.restart().resume()
        }
        awayFor(29)
        // Twenty-nine minutes away does not count a new session.
        assertEquals(1, prefs.getSessionsCount())
        awayFor(31)
        assertEquals(2, prefs.getSessionsCount())
        // Once a new session is counted, the exit timestamp is reset to zero.
        assertEquals(0L, prefs.getLastExitedAppTimestamp())

        // The activity is torn down and the looper idled, so the delayed background event fires
        // inside this test.
        screen.pause().stop().destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun mainScreenOpensTheRaterFromTheFifthSessionUntilItIsConsumed() {
        // MainActivity is built signed in.
        runBlocking { assertTrue(Repository.getInstance(app).authenticate("driver@example.com", "drive-2-work")) }
        fun opensRater(): Boolean {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Reads every started activity in turn; nextStartedActivity returns null when none is
            // left, which ends the sequence.
            return generateSequence { shadowOf(main).nextStartedActivity }
                .any { it.component?.className == RaterActivity::class.java.name }
        }
        // Four sessions are one short, the fifth opens the rater, and consuming it stops the rater
        // again.
        repeat(4) { prefs.incrementSessionCount() }
        assertFalse(opensRater())
        prefs.incrementSessionCount()
        assertTrue(opensRater())
        prefs.consumeRater()
        assertFalse(opensRater())
    }

    @Test
    fun rateYesOpensTheStorePageAndConsumesTheRater() {
        // startActivity fails as on a device when nothing handles the link
        shadowOf(app).checkActivities(true)
        // The market link is used when a store app handles it; otherwise the web page is used.
        val market = "market://details?id=com.garlano.teslakotlin"
        val store = "https://play.google.com/store/apps/details?id=com.garlano.teslakotlin"
        fun rateYes(): Intent {
            val rater = Robolectric.buildActivity(RaterActivity::class.java).setup().get()
            answer(rater, ENJOY, yes = true)
            answer(rater, RATE, yes = true)
            // Answering yes twice finishes the rater.
            assertTrue(rater.isFinishing)
            return shadowOf(rater).nextStartedActivity
        }
        // No store app: the browser gets the store page
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(store)), handler("browser"))
        // Only the browser is registered, so the web store page is started.
        assertEquals(store, rateYes().dataString)
        assertTrue(prefs.isRaterConsumed())
        // With a store app: the market link
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(market)), handler("store"))
        // Now the market link also resolves, so it is the one started.
        val intent = rateYes()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(market, intent.dataString)
    }

    /**
     * A ResolveInfo with a package and class name, which is enough for the package manager to
     * report the intent as handled.
     */
    private fun handler(name: String) = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply { packageName = "test.$name"; this.name = "test.$name.Main" }
    }

    @Test
    fun noAnswersConsumeOrResetTheRater() {
        // Five sessions make the rater due, and the count is checked again after each answer.
        repeat(5) { prefs.incrementSessionCount() }
        // Not enjoyed: never asks again
        val notEnjoyed = Robolectric.buildActivity(RaterActivity::class.java).setup().get()
        answer(notEnjoyed, ENJOY, yes = false)
        assertTrue(notEnjoyed.isFinishing)
        assertTrue(prefs.isRaterConsumed())
        // Not enjoyed: the rater is consumed and the session count is left at five.
        assertEquals(5, prefs.getSessionsCount())
        // Enjoyed but no rating: counting starts over and the rater may ask again
        val noRating = Robolectric.buildActivity(RaterActivity::class.java).setup().get()
        answer(noRating, ENJOY, yes = true)
        answer(noRating, RATE, yes = false)
        assertTrue(noRating.isFinishing)
        assertFalse(prefs.isRaterConsumed())
        // Enjoyed but no rating: the count is reset to zero and the rater is not consumed.
        assertEquals(0, prefs.getSessionsCount())
    }

    private companion object {
        /**
         * The exact question texts that answer() matches.
         */
        const val ENJOY = "Are you enjoying the app?"
        const val RATE = "Would you rate it in the store?"
    }
}
