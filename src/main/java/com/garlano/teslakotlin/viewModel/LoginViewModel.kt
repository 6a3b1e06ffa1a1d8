package com.garlano.teslakotlin.viewModel

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.model.Repository
import com.garlano.teslakotlin.model.pojo.LoggedInUserView
import com.garlano.teslakotlin.model.pojo.LoginFormState
import com.garlano.teslakotlin.model.pojo.LoginResult
import com.garlano.teslakotlin.model.remote.repository.cloudfirestore.CloudfirestoreRepository
import com.garlano.teslakotlin.utils.managers.firebase.FirebaseEventManager
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

class LoginViewModel(private val application: Application, private val repository: Repository) : ViewModel() {

    private val _loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = _loginForm
    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult
    private val _autoLoggingInState = MutableLiveData<Boolean>()
    val autoLoggingInState: LiveData<Boolean> = _autoLoggingInState
    private val _hasAccessToken = MutableLiveData<Boolean>()
    val hasAccessToken: LiveData<Boolean> = _hasAccessToken
    private var auth: FirebaseAuth
    
    init {
        retrieveAccessTokenState()
        auth = FirebaseAuth.getInstance()
    }

    private fun retrieveAccessTokenState() {
        viewModelScope.launch {
            val hasToken = repository.hasAccessToken()
            _hasAccessToken.postValue(hasToken)
        }
    }

    // Signs in to Firebase anonymously, then finishes handling the Tesla authentication result.
    private fun firebaseAuthenticate(isAuthenticatedTesla: Boolean, password: String? = null, method: String) {
        auth.signInAnonymously().addOnCompleteListener { task ->
            val successful = task.isSuccessful
            // The Firebase listener runs outside a coroutine, so one is started here to call the
            // suspend handler; viewModelScope runs it on the main thread, which the setValue calls
            // on the failure path need.
            viewModelScope.launch {
                if (successful) {
                    // An empty password takes the no-password path, so no empty password is
                    // stored.
                    if (!password.isNullOrEmpty()) {
                        handleAuthenticationResult(isAuthenticatedTesla, password, method)
                    } else {
                        handleAuthenticationResult(isAuthenticatedTesla, method = method)
                    }
                } else {
                    // A failed anonymous Firebase sign-in counts as a failed login even when Tesla
                    // accepted the credentials, so the repository session is logged out too.
                    handleAuthenticationResult(false)
                }
            }
        }
    }

    fun autoSignIn() {
        viewModelScope.launch {
            // This is reset to false only on failure; on success it stays true.
            _autoLoggingInState.postValue(true)
            val authenticated = repository.authenticate()
            firebaseAuthenticate(authenticated, method = "Auto sign-in")
        }
    }

    fun login(username: String, password: String) {
        viewModelScope.launch {
            val authenticated = repository.authenticate(username, password)
            firebaseAuthenticate(authenticated, password, "Normal sign-in")
        }
    }
    
    private suspend fun handleAuthenticationResult(isAuthenticated: Boolean, password: String? = null, method: String? = null) {
        if (isAuthenticated) {
            if (password != null) {
                repository.setUserPassword(password)
            }
            // The result is posted before the token refresh and login report, so observers see
            // success without waiting for them.
            _loginResult.postValue(LoginResult(success = LoggedInUserView(displayName = "Authenticated")))
            val instance = FirebaseEventManager.getInstance(application)
            instance.reportAnalyticsEvent(instance.getFirebaseEvent("LOGIN"))
            // Both sign-in paths pass a method, so this is skipped only when the handler is called
            // without one.
            if(method != null){
                val response = repository.getOrUpdateToken()
                CloudfirestoreRepository.reportLogin(response, method)
            }
        } else {
            repository.logOut()
            auth.signOut()
            _autoLoggingInState.setValue(false)
            _loginResult.setValue(LoginResult(error = R.string.login_failed))
        }
    }

    fun loginDataChanged(username: String, password: String) {
        // Only the first failing field is reported, with the username checked before the password.
        if (!isUserNameValid(username)) {
            _loginForm.setValue(LoginFormState(usernameError = R.string.invalid_username))
        } else if (!isPasswordValid(password)) {
            _loginForm.setValue(LoginFormState(passwordError = R.string.invalid_password))
        } else {
            _loginForm.setValue(LoginFormState(isDataValid = true))
        }
    }

    private fun isUserNameValid(username: String): Boolean {
        // Input containing '@' must be a whole email address; other input only needs to be
        // non-blank.
        return if (username.contains('@')) {
            Patterns.EMAIL_ADDRESS.matcher(username).matches()
        } else {
            username.isNotBlank()
        }
    }

    private fun isPasswordValid(password: String): Boolean {
        return password.isNotBlank()
    }
}
