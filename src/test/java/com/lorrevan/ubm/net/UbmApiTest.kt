/*
 * Checks how UbmApi turns the stub server's behaviour into NetworkResponse variants. A normal call
 * succeeds carrying token-1. An expired token is refreshed through the provider and the call is
 * retried. A refresh that yields null gives an ApiError with the server's 401 body. A stopped
 * server gives NetworkError. An empty 200 body gives UnknownError wrapping ApiParseException.
 * setUp must point baseUrl at the server and register the provider with AlarmScheduler before
 * tripInfo runs.
 */
package com.lorrevan.ubm.net

import com.blankj.utilcode.util.Utils
import com.lorrevan.ubm.api.UBICredentialProvider
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.UserBody
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import com.lorrevan.ubm.net.exception.ApiParseException
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduler.AlarmScheduler
import ubmserver.UbmServer

@RunWith(RobolectricTestRunner::class)
class UbmApiTest {

    private lateinit var server: UbmServer
    /**
     * A var, so a test can set null before the call; the provider reads it only when asked to
     * refresh.
     */
    private var refreshed: String? = "token-2"
    private val provider = object : UBICredentialProvider("token-1") {
        override fun refreshPassportToken() = refreshed
    }

    @Before
    fun setUp() {
        server = UbmServer(File("stubs/ubmserver/analysis.json")).start()
        UbmApi.baseUrl = server.baseUrl
        AlarmScheduler.setContext(RuntimeEnvironment.getApplication())
        // What utilcode's own manifest provider does in an app: NetworkUtils needs it.
        Utils.init(RuntimeEnvironment.getApplication())
        AlarmScheduler.setCredentialProvider(provider)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Every call is made for user u1, whose trip the fake server names "u1-1".
     */
    private fun tripInfo() = runBlocking { UbmApi.getInstance().tripInfo(UserBody("u1")) }

    @Test
    fun aRequestCarriesTheTokenAndASignTheServerAccepts() {
        val response = tripInfo()

        assertEquals("u1-1", (response as NetworkResponse.Success).body.data!!.tripId)
        // lastToken is the token on the last request the server saw.
        assertEquals("token-1", server.lastToken)
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheRequestRetried() {
        // The server now treats token-1 as expired.
        server.expiredTokens.add("token-1")

        val response = tripInfo()

        assertEquals(1, (response as NetworkResponse.Success).body.code)
        assertEquals("token-2", server.lastToken)
        // The provider keeps the refreshed token for later requests.
        assertEquals("token-2", provider.passportToken)
    }

    @Test
    fun aFailedRefreshGivesTheErrorBodyWithItsStatus() {
        server.expiredTokens.add("token-1")
        // The refresh now yields null, so no retry can succeed.
        refreshed = null

        val response = tripInfo()

        // The expected error body and the status are both 401.
        assertEquals(NetworkResponse.ApiError(GenericError(401, "登录已过期"), 401), response)
    }

    @Test
    fun anUnreachableServerIsANetworkError() {
        // Stopped before the call, so nothing listens on the server's port.
        server.stop()

        assertTrue(tripInfo() is NetworkResponse.NetworkError)
    }

    @Test
    fun anEmptySuccessfulBodyIsAParseError() {
        // Port 0 lets the system pick a free port, read back below.
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of -1 sends status 200 with no body.
        empty.createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
        empty.start()
        UbmApi.baseUrl = "http://127.0.0.1:${empty.address.port}/"

        val response = tripInfo()
        // Stopped only after the call has returned.
        empty.stop(0)

        assertTrue((response as NetworkResponse.UnknownError).error is ApiParseException)
    }
}
