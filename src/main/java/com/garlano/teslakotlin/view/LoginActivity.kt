/*
 * Builds the sign-in screen and wires it to LoginViewModel, which owns the validation and sign-in
 * work. Text edits feed loginDataChanged, and the form state it publishes enables the button and
 * marks the fields. A tap on the button shows the spinner and calls login. Each loginResult hides
 * the spinner, toasts any error and, on success, opens MainActivity and closes this screen. A
 * stored token skips the form through autoSignIn, which runs at once or after a biometric prompt.
 */
package com.garlano.teslakotlin.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.viewModel.LoginViewModel
import com.garlano.teslakotlin.viewModel.factory.BaseViewModelFactory

class LoginActivity : AppCompatActivity() {

    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The !! makes a view id missing from activity_login fail here in onCreate rather than
        // later inside a listener.
        val username = findViewById<EditText>(R.id.username)!!
        val password = findViewById<EditText>(R.id.password)!!
        val login = findViewById<Button>(R.id.login)!!
        val loading = findViewById<ProgressBar>(R.id.loading)!!

        // ViewModelProvider keeps one LoginViewModel for this activity across configuration
        // changes, so the factory lambda runs only when none is stored yet.
        loginViewModel = ViewModelProvider(this, BaseViewModelFactory {
            LoginViewModel(application, Repository.getInstance(application))
        }).get(LoginViewModel::class.java)

        // A stored token signs in without the form, after the fingerprint when biometric login is
        // on and the device can authenticate; a cancelled or failed prompt leaves the form.
        loginViewModel.hasAccessToken.observe(this, Observer { hasToken ->
            if (hasToken == true) {
                // Both the app setting and the device's ability to authenticate must hold for the
                // prompt; if either is missing, sign-in goes ahead unprompted.
                if (Repository.getInstance(application).isAutoLoginWithBiometricOn() &&
                    BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                    val callback = object : BiometricPrompt.AuthenticationCallback() {
                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)
                            loginViewModel.autoSignIn()
                        }
                    }
                    // The main executor delivers the callback on the UI thread. PromptInfo.Builder
                    // requires the negative button text when device credentials are not allowed.
                    BiometricPrompt(this, ContextCompat.getMainExecutor(this), callback).authenticate(
                        BiometricPrompt.PromptInfo.Builder()
                            .setTitle(getString(R.string.locked))
                            .setSubtitle(getString(R.string.biometric_login))
                            .setNegativeButtonText(getString(R.string.cancel_text))
                            .build())
                } else {
                    loginViewModel.autoSignIn()
                }
            }
        })

        // Drives the spinner on the automatic path; the button handler and loginResult set the
        // same view on the manual path.
        loginViewModel.autoLoggingInState.observe(this, Observer { autoLoggingIn ->
            loading.visibility = if (autoLoggingIn == true) View.VISIBLE else View.GONE
        })

        // Login is enabled only while both fields are valid; the view model reports the first
        // failing field.
        loginViewModel.loginFormState.observe(this, Observer { state ->
            login.isEnabled = state.isDataValid
            // The form state carries string resource ids, and a null id clears the field's error
            // mark.
            username.error = state.usernameError?.let { getString(it) }
            password.error = state.passwordError?.let { getString(it) }
        })

        // Success opens the main screen; a failure keeps the form for another try.
        loginViewModel.loginResult.observe(this, Observer { result ->
            loading.visibility = View.GONE
            // A result with neither error nor success only hides the spinner.
            result.error?.let {
                Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
            }
            if (result.success != null) {
                startActivity(Intent(this, MainActivity::class.java))
                // finish() drops this screen from the back stack, so Back from MainActivity does
                // not return to the form.
                finish()
            }
        })

        // Both watchers pass the current text of both fields, so validation always checks the
        // pair, whichever field changed.
        username.doAfterTextChanged {
            loginViewModel.loginDataChanged(username.text.toString(), password.text.toString())
        }
        password.doAfterTextChanged {
            loginViewModel.loginDataChanged(username.text.toString(), password.text.toString())
        }

        login.setOnClickListener {
            // The spinner is shown before the request starts; the loginResult observer hides it
            // again.
            loading.visibility = View.VISIBLE
            loginViewModel.login(username.text.toString(), password.text.toString())
        }
    }
}
