package com.garlano.teslakotlin.utils.exceptions

import java.io.IOException

/**
 * Raised for the 460 reply that AuthenticationInterceptor gives when offline with nothing cached.
 */
class NoInternetConnection : IOException("No Internet Connection")
