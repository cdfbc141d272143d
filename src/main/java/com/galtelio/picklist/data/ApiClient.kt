/*
 * Talks to the picklist server over HTTP, and turns any failure into an ApiError with a code and a
 * message a screen can show. ApiClient keeps two OkHttp clients. A bare one serves login and token
 * refresh. One derived from it adds the stored access token to each request, and when a request is
 * rejected it refreshes the token pair under a lock and retries. The Retrofit API is built against
 * the stored server and rebuilt only when that server changes. Login takes its server as an
 * argument instead of reading the session.
 */
package com.galtelio.picklist.data

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Authenticator
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Shared by the Retrofit converter, refresh, login and error parsing, so these settings govern
 * every body decoded here.
 */
val json = Json {
    ignoreUnknownKeys = true   // tolerate server fields the app doesn't model yet
    isLenient = true
    // A null for a field with a default becomes that default, and with explicitNulls off, missing
    // nullable fields decode as null and null values are left out when encoding.
    coerceInputValues = true
    explicitNulls = false
}

/** Map any thrown throwable to something a screen can show. */
fun Throwable.toApiError(): ApiError = when (this) {
    is ApiError -> this
    is HttpException -> {
        // A missing body becomes an empty string, which fails the decode below and falls back to
        // the generic message.
        val text = response()?.errorBody()?.string().orEmpty()
        // detail may be any JSON element, and only a primitive yields text, so an object or array
        // detail uses the fallback.
        val detail = runCatching {
            json.decodeFromString<ErrorBody>(text).detail
        }.getOrNull()?.let { (it as? JsonPrimitive)?.content }
        // Code 0 marks a network failure and -1 anything else, so callers can tell them apart from
        // HTTP statuses.
        ApiError(code(), detail ?: "Request failed (${code()})")
    }
    is IOException -> ApiError(0, "No connection to the server")
    else -> ApiError(-1, message ?: "Something went wrong")
}

/** Holds the session and builds the Retrofit API against whatever server is currently stored. */
class ApiClient(private val session: Session) {

    // A plain client for auth calls — no interceptors, so it can't recurse.
    private val plain = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Serialises refreshNow and the authenticator so only one refresh request runs at a time.
     */
    private val refreshLock = Any()

    private val authenticator = object : Authenticator {
        override fun authenticate(route: Route?, response: Response): Request? {
            // For example, an original 401 followed by a retried 401 counts 2, so the second 401
            // is returned to the caller.
            if (responseCount(response) > 1) return null            // don't loop forever
            val sentToken = response.request.header("Authorization")
                ?.removePrefix("Bearer ") ?: return null
            // Requests sent without a bearer token have already returned null, so threads that
            // fail together with the same stale token trigger only one refresh.
            synchronized(refreshLock) {
                val current = session.accessToken
                // An empty stored token goes on to refresh rather than retrying with no token.
                if (current.isNotEmpty() && current != sentToken) {
                    // Already refreshed by another thread — retry with the new token.
                    return response.request.newBuilder()
                        .header("Authorization", "Bearer ${session.accessToken}").build()
                }
                // A failed refresh returns null, so the original 401 response is delivered
                // unchanged.
                if (!refresh()) return null
                return response.request.newBuilder()
                    .header("Authorization", "Bearer ${session.accessToken}").build()
            }
        }
    }

    /**
     * newBuilder shares plain's timeouts and connection pool, and the interceptor and
     * authenticator are added only to this copy.
     */
    private val client: OkHttpClient = plain.newBuilder()
        .addInterceptor { chain ->
            val token = session.accessToken
            // The token is read per request, so tokens saved by refresh apply to the next call
            // without rebuilding anything.
            chain.proceed(
                if (token.isEmpty()) chain.request()
                else chain.request().newBuilder()
                    .header("Authorization", "Bearer $token").build()
            )
        }
        .authenticator(authenticator)
        .build()

    /**
     * Follows the priorResponse chain, which covers redirects as well as auth retries, so
     * redirects also count toward the limit.
     */
    private fun responseCount(response: Response): Int {
        var count = 1
        var prior = response.priorResponse
        while (prior != null) { count++; prior = prior.priorResponse }
        return count
    }

    /** Refresh the token pair now, serialised with the authenticator. */
    fun refreshNow(): Boolean = synchronized(refreshLock) { refresh() }

    /** Swap the refresh token for a new pair. Caller must hold [refreshLock]. */
    private fun refresh(): Boolean {
        val refreshToken = session.refreshToken
        // Without a refresh token there is no way to renew, so the session is signed out.
        if (refreshToken.isEmpty()) { session.signOut(); return false }
        val body = json.encodeToString(RefreshRequest(refreshToken))
            .toRequestBody("application/json".toMediaType())
        val req = Request.Builder()
            .url("${session.server}/api/v1/auth/refresh")
            .post(body).build()
        return try {
            plain.newCall(req).execute().use { r ->
                if (r.isSuccessful) {
                    // A body that isn't a valid token pair throws from the decode, and only
                    // IOException is caught below.
                    val t = json.decodeFromString<TokenPair>(r.body?.string().orEmpty())
                    session.saveTokens(t.accessToken, t.refreshToken, t.role)
                    true
                } else {
                    // Refresh rejected → force a fresh login.
                    if (r.code == 401 || r.code == 403) session.signOut()
                    false
                }
            }
        } catch (e: IOException) {
            // A network failure leaves the stored tokens in place, so a later call can try again.
            false
        }
    }

    /** The Retrofit API bound to the server saved in [Session]. */
    @Volatile private var cached: Pair<String, PicklistApi>? = null

    val api: PicklistApi get() {
        // Normalises the server to exactly one trailing slash, as Retrofit requires of a base URL,
        // so two trailing slashes or none give the same key.
        val base = session.server.trimEnd('/') + "/"
        val c = cached
        // A changed server string misses the cache and builds a new API.
        if (c != null && c.first == base) return c.second
        val api = Retrofit.Builder()
            .baseUrl(base)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(PicklistApi::class.java)
        // Written as one volatile pair, so a reader never matches one build's base with another's
        // API, and concurrent builders just overwrite each other.
        cached = base to api
        return api
    }

    /** Logs in with corporate id, username and password; failures become [ApiError]. */
    fun login(server: String, corporateId: String, username: String, password: String): LoginResponse {
        // Sent as form fields through plain, so no stored bearer token is attached.
        val body = FormBody.Builder()
            .add("corporate_id", corporateId)
            .add("username", username)
            .add("password", password)
            .build()
        val req = Request.Builder()
            .url("${server.trimEnd('/')}/api/v1/auth/login")
            .post(body).build()
        try {
            plain.newCall(req).execute().use { r ->
                val text = r.body?.string().orEmpty()
                // Only a primitive detail becomes the message, as in toApiError.
                if (!r.isSuccessful) {
                    val msg = runCatching {
                        json.decodeFromString<ErrorBody>(text).detail?.let { d ->
                            (d as? JsonPrimitive)?.content
                        }
                    }.getOrNull()
                    throw ApiError(r.code, msg ?: "Login failed (${r.code})")
                }
                return json.decodeFromString<LoginResponse>(text)
            }
        } catch (e: IOException) {
            // The ApiError thrown for HTTP failures is not an IOException, so it passes this
            // catch, and only network failures get this server-naming message.
            throw ApiError(0, "Can't reach ${server.trimEnd('/')}")
        }
    }
}
