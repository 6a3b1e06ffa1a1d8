package com.garlano.teslakotlin.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * PKCE and login page helpers for the account service's sign-in.
 */
object AuthenticationUtils {

    private const val BASE64_URL_FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

    /**
     * Returns the code verifier first and its S256 challenge second (base64url of the verifier's
     * SHA-256, without padding), or null when the digest is unavailable.
     */
    fun generateCodeVerifierAndChallenge(): Pair<String, String>? = try {
        val verifier = Base64.encodeToString(ByteArray(64).also { SecureRandom().nextBytes(it) }, BASE64_URL_FLAGS)
        val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII))
        Pair(verifier, Base64.encodeToString(digest, BASE64_URL_FLAGS))
    } catch (e: Exception) {
        null
    }

    /**
     * The login page's hidden inputs, name to value, e.g. "_csrf" and "transaction_id".
     */
    fun parseHtml(html: String): Map<String, String> =
        Regex("<input[^>]*>", RegexOption.IGNORE_CASE).findAll(html).map { it.value }
            .filter { Regex("type\\s*=\\s*[\"']hidden[\"']", RegexOption.IGNORE_CASE).containsMatchIn(it) }
            .mapNotNull { input ->
                val name = attribute(input, "name") ?: return@mapNotNull null
                name to (attribute(input, "value") ?: "")
            }.toMap()

    private fun attribute(input: String, name: String) =
        Regex("\\s$name\\s*=\\s*[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE).find(input)?.groupValues?.get(1)
}
