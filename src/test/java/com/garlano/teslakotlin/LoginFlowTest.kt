/*
 * Runs the launcher's sign-in paths against the StandIn server and checks both the screens reached
 * and the HTTP calls StandIn logged. launch() opens SplashScreenActivity and follows to the screen
 * it starts. next() waits for the following screen change, skipping intents that have no
 * component. calls() turns StandIn's JSON log into "METHOD path status" strings, so whole call
 * sequences can be compared. Several tests first sign in through Repository to store a token, then
 * clear the log so only the launcher's own requests remain.
 */
package com.garlano.teslakotlin

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.local.LocalRepository
import com.garlano.teslakotlin.view.LoginActivity
import com.garlano.teslakotlin.view.MainActivity
import com.garlano.teslakotlin.view.SplashScreenActivity
import com.garlano.teslakotlin.view.fragments.SettingsFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

/** Jobs 1 to 4: the launcher's sign-in (form and stored token), token refresh, and log out. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    /**
     * These are getters, so each use reads the current application and LocalRepository instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val local get() = LocalRepository.getInstance(app)

    @Before
    fun setUp() {
        StandIn.start()
        wifi()
    }

    @After
    fun tearDown() = StandIn.stop()

    /** The requests that reached the stand-in, as "METHOD path status" without the query. */
    @Suppress("UNCHECKED_CAST")
    private fun calls() = (Gson().fromJson(StandIn.log(), List::class.java) as List<Map<String, Any>>)
        .map { "${it["method"]} ${(it["path"] as String).substringBefore('?')} ${(it["status"] as Double).toInt()}" }

    /**
     * setup() runs create, start and resume on the splash; follow() then moves to whatever screen
     * it started.
     */
    private fun launch() = follow(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())

    /** Waits until [from] asks for the next screen and opens it. */
    private fun next(from: Activity): Activity {
        // The longer limit leaves room for the sign-in requests that happen before the screen
        // changes.
        waitUntil(30000) {
            val started = shadowOf(from).peekNextStartedActivity()
            // The location permission request (no component) is not a screen change
            if (started != null && started.component == null) shadowOf(from).nextStartedActivity
            // A pending intent with a component is the screen change being waited for.
            started?.component != null
        }
        return follow(from)
    }

    /** Whether the device can authenticate (Robolectric's can by default). */
    private fun biometrics(can: Boolean) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(can)

    /** The Settings switch "Biometric login" (on by default). */
    private fun biometricLogin(on: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_login", on).commit()

    /** Signs in through the repository, opens the launcher and waits for the vehicle and its data on the main screen. */
    private fun mainScreen(): MainActivity {
        // No usable biometrics: the stored token signs in at once
        biometrics(false)
        // Signing in through the repository stores the token that the launcher then finds.
        runBlocking { assertTrue(Repository.getInstance(app).authenticate(EMAIL, PASSWORD)) }
        val main = next(launch()) as MainActivity
        // The vehicle data too, so its fetch is not still to go out beside the test's requests
        waitUntil(30000) { visibleTexts(main).containsAll(listOf("Silver Arrow", "72%")) }
        return main
    }

    @Test
    fun loginFormChecksTheFieldsAndSignsInThroughTheAccountService() {
        val login = launch()
        val username = login.findViewById<EditText>(R.id.username)!!
        val password = login.findViewById<EditText>(R.id.password)!!
        // An incomplete email already sets the invalid-username error while typing.
        username.setText("driver@")
        assertEquals(login.getString(R.string.invalid_username), username.error)
        username.setText(EMAIL)
        assertNull(username.error)
        // Once the username is valid, the password field shows its error for the still empty
        // password.
        assertEquals(login.getString(R.string.invalid_password), password.error)
        password.setText(PASSWORD)
        login.findViewById<Button>(R.id.login)!!.performClick()
        val main = next(login)
        assertTrue(main is MainActivity)
        // The 302 carries the code; the token endpoint's 200 means the verifier matched the S256 challenge.
        assertEquals(listOf("GET /oauth2/v3/authorize 200", "POST /oauth2/v3/authorize 302",
            "POST /oauth2/v3/token 200", "POST /oauth/token 200"), calls().take(4))
        // The stored access token is valid, and a refresh token is kept for later refreshes.
        assertTrue(local.getAccessTokenModel()!!.isValid())
        assertNotNull(local.getRefreshTokenJWT())
        waitUntil(30000) { visibleTexts(main).contains("Silver Arrow") }
    }

    @Test
    fun wrongPasswordShowsLoginFailedAndStaysOnTheForm() {
        val login = launch()
        login.findViewById<EditText>(R.id.username)!!.setText(EMAIL)
        login.findViewById<EditText>(R.id.password)!!.setText("wrong-password")
        login.findViewById<Button>(R.id.login)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
        // Only the two authorize calls went out: the POST answered 200 instead of 302, so no code
        // was issued and no token request followed.
        assertEquals(listOf("GET /oauth2/v3/authorize 200", "POST /oauth2/v3/authorize 200"), calls())
        // No next screen was requested, so the form stays.
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertFalse(login.isFinishing)
        // A failed sign-in stores no token.
        assertNull(local.getAccessTokenModel())
    }

    @Test
    fun storedTokenSignsInByItself() {
        // With biometric login off, the launcher uses the stored token at once.
        biometricLogin(false)
        runBlocking { assertTrue(Repository.getInstance(app).authenticate(EMAIL, PASSWORD)) }
        // Clears the calls of the repository's own sign-in, so the launcher's calls are seen
        // alone.
        StandIn.clearLog()
        val main = next(launch())
        assertTrue(main is MainActivity)
        waitUntil(30000) { calls().isNotEmpty() }
        assertEquals("GET /api/1/vehicles 200", calls().first())
        // No OAuth endpoint is contacted, so the stored token is used as it is.
        assertTrue(calls().none { it.contains("/oauth") })
        waitUntil(30000) { visibleTexts(main).contains("Silver Arrow") }
    }

    @Test
    fun biometricLoginAsksForTheFingerprintBeforeTheStoredTokenSignsIn() {
        biometrics(true)
        biometricLogin(true)
        runBlocking { assertTrue(Repository.getInstance(app).authenticate(EMAIL, PASSWORD)) }
        StandIn.clearLog()

        // Cancelled: no request goes out and the form stays
        val login = launch()
        waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Kept to tell this prompt apart from the one the second launch opens.
        val cancelled = ShadowBiometricPrompt.getCurrentPrompt()
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel")
        // Sleeping and then idling the main looper gives any request the cancel might trigger time
        // to reach the log before the check.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), calls())
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertFalse(login.isFinishing)
        // The form stays visible after the cancel.
        assertTrue(login.findViewById<EditText>(R.id.username)!!.isShown)

        // Authenticated: nothing went out while the prompt was open, then the stored token signs in
        val again = launch()
        // Waits for a new prompt, not the cancelled one that getCurrentPrompt may still return.
        waitUntil { ShadowBiometricPrompt.getCurrentPrompt().let { it != null && it !== cancelled } }
        Thread.sleep(500)
        // While the prompt is open, no request has gone out.
        assertEquals(emptyList<String>(), calls())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        val main = next(again)
        assertTrue(main is MainActivity)
        // The stored token signs in; no OAuth call is made.
        assertTrue(calls().none { it.contains("/oauth") })
        waitUntil(30000) { visibleTexts(main).contains("Silver Arrow") }
    }

    @Test
    fun commandRefreshesAnExpiredTokenFirstAndA401LogsOut() {
        val main = mainScreen()
        // The valid token stored by the sign-in, used as the base for the altered copies below.
        val old = local.getAccessTokenModel()!!
        // Expired, and unknown to the server: a command that went out with it would get a 401.
        local.setAccessTokenModel(old.copy(accessToken = "qts-expired", createdAt = old.createdAt!! - old.expiresIn!!))
        StandIn.clearLog()
        // Any command works here; unlock is simply the first to need a token.
        main.findViewById<Button>(R.id.unlock_doors_btn)!!.performClick()
        waitUntil(30000) { calls().any { it.contains("/command/") } }
        // No code was issued, so the token endpoint's 200 is the refresh-token grant.
        assertEquals(listOf("POST /oauth2/v3/token 200", "POST /oauth/token 200"), calls().take(2))
        // The third call is the command itself, sent with the refreshed token and answered 200.
        assertTrue(calls()[2].matches(Regex("POST /api/1/vehicles/\\d+/command/\\w+ 200")))
        assertTrue(local.getAccessTokenModel()!!.isValid())

        // This token is still within its lifetime but unknown to StandIn, so no refresh happens
        // before the command.
        local.setAccessTokenModel(local.getAccessTokenModel()!!.copy(accessToken = "qts-revoked"))
        StandIn.clearLog()
        main.findViewById<Button>(R.id.unlock_doors_btn)!!.performClick()
        waitUntil(30000) { calls().any { it.contains("/command/") } }
        // single() means exactly one call was made: the command, answered 401, with no refresh
        // attempt.
        assertTrue(calls().single().endsWith(" 401"))
        // The 401 clears the stored token.
        assertNull(local.getAccessTokenModel())
        // The user sees the command error message.
        waitUntil { visibleTexts(main).contains(main.getString(R.string.command_error_message_text)) }
    }

    @Test
    fun settingsLogOutClearsTheTokenSignsOutAndReturnsToLogin() {
        val main = mainScreen()
        // Signed in to Firebase as well, so the log out can be seen to end that session too.
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        // Tab index 4 holds the Settings fragment.
        main.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(4)!!.select()
        val settings = main.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment
        val list = settings.listView
        // The adapter maps the preference key to its row position, so that row can be scrolled
        // into view and clicked.
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback)
            .getPreferenceAdapterPosition(main.getString(R.string.log_out_key))
        list.scrollToPosition(position)
        // RecyclerView lays the row out after the scroll; until it has a view holder there is
        // nothing to click.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val login = next(main)
        // Log out finishes MainActivity, so Back cannot return to it.
        assertTrue(main.isFinishing)
        assertTrue(login is LoginActivity)
        assertNull(local.getAccessTokenModel())
        // The Firebase user is signed out as well.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(login.findViewById<Button>(R.id.login)!!.isEnabled)
    }

    private companion object {
        const val EMAIL = "driver@example.com"
        const val PASSWORD = "drive-2-work"
    }
}
