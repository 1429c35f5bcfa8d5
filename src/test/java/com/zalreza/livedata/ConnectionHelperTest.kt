/*
 * Checks the error text that ConnectionHelper passes to its callbacks when the server refuses a
 * request or cannot be reached. Answers implements all four callback interfaces and records the
 * last error. error() starts one call, waits for the done flag and returns that text. The expected
 * strings follow the pattern "(status) message": only 401 and 404 have their own message, while
 * 400 and 403 fall back to the generic one. The second test points NetworkingService at a closed
 * port through a system property and restores the old value in finally.
 */
package com.zalreza.livedata

import com.zalreza.livedata.helper.ConnectionHelper
import com.zalreza.livedata.model.ClientsModel
import com.zalreza.livedata.model.GetClientModel
import com.zalreza.livedata.model.LoginModel
import com.zalreza.livedata.model.SearchModel
import com.zalreza.livedata.model.TokenModel
import com.zalreza.livedata.rest.service.NetworkingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ConnectionHelperTest {

    private val context = RuntimeEnvironment.getApplication()
    private fun str(id: Int) = context.getString(id)

    /** Records what the helper hands its caller; each answer arrives on the main looper. */
    private class Answers : ConnectionHelper.ConnectionHelperLoginInterface, ConnectionHelper.PosInterface,
        ConnectionHelper.ClientsInterface, ConnectionHelper.ClientInterface {
        var error: String? = null
        var done = false
        // error is written before done, so once the wait sees done the recorded text is final.
        private fun got(e: String?) { error = e; done = true }
        override fun loginResponse(tokenModel: TokenModel?, error: String?) = got(error)
        override fun loginAuthResponse(tokenModel: TokenModel?, error: String?) = got(error)
        override fun companiesResponse(success: Boolean?, error: String?) = got(error)
        override fun posResponse(success: Boolean?, error: String?) = got(error)
        override fun findClientsResponse(clientsModel: ClientsModel?, error: String?) = got(error)
        override fun findProvidersResponse(clientsModel: ClientsModel?, error: String?) = got(error)
        override fun getClientResponse(clientModel: GetClientModel?, error: String?) = got(error)
        override fun getProviderResponse(clientModel: GetClientModel?, error: String?) = got(error)
    }

    private fun error(call: (Answers) -> Unit): String? {
        val answers = Answers()
        call(answers)
        waitUntil { answers.done }
        return answers.error
    }

    @Test
    fun refusedDataCallsGiveTheStatusAndItsMessage() {
        val user = signIn()
        // An empty token is refused with 401.
        assertEquals("(401) " + str(R.string.error_401), error { ConnectionHelper.getCompanies(context, it, "") })
        // No client has id 9999, so the lookup returns 404.
        assertEquals("(404) " + str(R.string.error_404), error { ConnectionHelper.getClient(context, it, user, 9999) })
        // a negative skip is refused with 400, which only sign-in reads as bad credentials
        assertEquals("(400) " + str(R.string.error_500),
            error { ConnectionHelper.findClients(context, it, user, SearchModel("", -20)) })

        // This account is refused the provider lookup with 403, which shows the generic message
        // like 400 does.
        val noperm = signIn("noperm@livedata.test", "noperm1234", "sub-lilas")
        assertEquals("(403) " + str(R.string.error_500), error { ConnectionHelper.getProvider(context, it, noperm, 5801) })
    }

    @Test
    fun unreachableServerHandsOnTheFailureMessage() {
        val user = signIn()
        // Binding port 0 picks a free port, and use closes it at once, leaving a URL where nothing
        // listens.
        val closed = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }
        val server = System.getProperty(NetworkingService.SERVER_PROPERTY)
        System.setProperty(NetworkingService.SERVER_PROPERTY, closed)
        try {
            // The message is taken from the raw request, so the test doesn't depend on the
            // platform's exact connection-refused wording.
            val expected = runCatching { NetworkingService.get("").pos(user.token, user.subscriptionGuid).execute() }
                .exceptionOrNull()!!.message
            assertNotNull(expected)
            assertEquals(expected, error { ConnectionHelper.getPos(context, it, user) })
            // Sign-in passes the same failure text through unchanged, just as the data call does.
            assertEquals(expected, error { ConnectionHelper.login(context, it, LoginModel("password", "demo@livedata.test", "demo1234")) })
        } finally {
            System.setProperty(NetworkingService.SERVER_PROPERTY, server)
        }
    }
}
