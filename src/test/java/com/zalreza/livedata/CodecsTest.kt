/*
 * Round-trips data through the app's codecs and checks their edge cases: JSON mapping of models,
 * encryption paired with decryption, MD5 hex output, date-string trimming, and gzip with and
 * without Base64. Each test calls the static helpers directly, so no server or activity is
 * involved. Robolectric supplies the android.util.Base64 that the compression test needs.
 */
package com.zalreza.livedata

import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.helper.CompressionService
import com.zalreza.livedata.helper.EncryptionService
import com.zalreza.livedata.model.NotificationModel
import com.zalreza.livedata.model.PosProductModel
import com.zalreza.livedata.model.SubscriptionModel
import com.zalreza.livedata.rest.json.JsonData
import com.zalreza.livedata.rest.json.JsonService
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CodecsTest {

    @Test
    fun jsonMessagesMapModelsAndDecryptWhatWasEncrypted() {
        // Integer division then multiplication drops any sub-second milliseconds, so the date
        // still compares equal if serialization keeps only whole seconds. For example,
        // 1700000000000 is already a whole second and stays unchanged.
        val model = SubscriptionModel("sub-1", "Main", Date(1700000000000L / 1000 * 1000), true, 2.5)
        val message = JsonService.serialize(model).message
        val back = JsonService.deserializeString(message, SubscriptionModel::class.java) as SubscriptionModel
        // Comparing two lists checks all five fields in one assertion and shows every mismatch at
        // once.
        assertEquals(listOf("sub-1", "Main", model.endDate, true, 2.5), listOf(back.guid, back.label, back.endDate, back.isUseBatch, back.syncQuantum))
        // An empty JSON object is expected to yield null rather than a model with default fields.
        assertNull(JsonService.deserializeString("{}", SubscriptionModel::class.java))
        assertNull(JsonService.serialize(null).message)

        // deserialize reads what EncryptionService.encrypt made, long and short messages alike
        for (json in listOf(message, "{\"Title\":\"a\"}", "")) {
            // The loop covers the full serialized model, a short object and the empty string, so
            // each length passes through encrypt and then decrypt.
            val data = JsonData().apply { this.message = EncryptionService.encrypt(json) }
            assertEquals(json, EncryptionService.decrypt(data.message))
        }
        // The accented character checks that non-ASCII text survives encryption, and the
        // capitalized keys must map onto title and body.
        val data = JsonData().apply { this.message = EncryptionService.encrypt("{\"Title\":\"Stock\",\"Body\":\"CTR-01 mis à jour\"}") }
        val notification = JsonService.deserialize(data, NotificationModel::class.java) as NotificationModel
        assertEquals("Stock" to "CTR-01 mis à jour", notification.title to notification.body)
        assertNull(JsonService.deserialize(null, NotificationModel::class.java))
        val pos = JsonService.deserializeString("{\"Code\":\"CTR-01\",\"Label\":\"Centre\"}", PosProductModel::class.java) as PosProductModel
        assertEquals("Centre", pos.label)

        // md5 is expected to return the digest as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptionService.md5("abc"))
    }

    @Test
    fun datesLoseTheTimeAndPlaceholders() {
        // The time part is dropped whether or not it is midnight. Both the year-one date and the
        // literal text null become an empty string.
        assertEquals(listOf("2024-03-05", "2024-03-05", "", ""),
            listOf("2024-03-05T10:30:00", "2024-03-05T00:00:00", "0001-01-01T00:00:00", "null").map { ArrayHelper.formatDate(it) })
    }

    @Test
    fun compressedTextComesBackAndBadInputGivesNull() {
        // Twenty copies of one phrase make input that compresses well, and the accented letters
        // check the text charset on the way back.
        val text = "Stock CTR-01 : 22 unités, ".repeat(20)
        val compressed = CompressionService.compress(text)
        assertEquals(text, CompressionService.decompress(compressed))
        assertEquals(text, CompressionService.decompressBase64(Base64.encodeToString(compressed, Base64.NO_WRAP)))
        // Bytes without a gzip header give null from both entry points instead of an exception.
        assertNull(CompressionService.decompress("not gzip".toByteArray()))
        assertNull(CompressionService.decompressBase64(Base64.encodeToString("not gzip".toByteArray(), Base64.NO_WRAP)))
    }
}
