/*
 * Checks the device access token from NewChapterDeviceTokenJava: it verifies as an HMAC256-signed
 * JWT whose data claim has type 2, a second call returns the same cached token, and an expired
 * token put under the "tokenEZT" preference is replaced on the next call.
 */
package com.example.aiphotoenhancer.boostart

import androidx.test.core.app.ApplicationProvider
import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import com.example.aiphotoenhancer.boostart.utils.tokenservice.NewChapterDeviceTokenJava
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceTokenTest {
    private val context = ApplicationProvider.getApplicationContext<SuperApplication>()

    @Test
    fun tokenIsSignedCachedAndRenewedWhenExpired() {
        val token = NewChapterDeviceTokenJava.getAccessToken(context)
        val decoded = JWT.require(Algorithm.HMAC256("YOUR_JWT_SECRET_KEY")).build().verify(token)
        assertEquals(2, (decoded.getClaim("data").asMap()["type"] as Number).toInt())
        // An equal string shows the second call reused the stored token rather than signing again.
        assertEquals(token, NewChapterDeviceTokenJava.getAccessToken(context))

        // An exp of 1 second after the epoch makes this token expired at any current clock time.
        val expired = JWT.create().withPayload("""{"data":{"type":2},"exp":1}""").sign(Algorithm.HMAC256("YOUR_JWT_SECRET_KEY"))
        NewChapterSharedPrefsHelper.getInstance(context).setValue("tokenEZT", expired)
        assertNotEquals(expired, NewChapterDeviceTokenJava.getAccessToken(context))
    }
}
