/*
 * Exercises the crypto kit's Expo functions through its module definition, decoding base64 results
 * to check byte lengths and formats. Signing is checked for verification against the signed text,
 * and for failure after changing either the message or the signature. Encryption is checked for a
 * round trip and for failure with a different key. Malformed inputs are checked for their
 * IllegalArgumentException messages.
 */
package expo.modules.cobocryptokit

import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoboCryptoKitModuleTest {
  private val kit = CoboCryptoKitModule().definition()

  private fun call(function: String, vararg args: Any?) = kit.call(function, args.toList())

  private fun bytes(base64: String) = Base64.getDecoder().decode(base64)

  @Suppress("UNCHECKED_CAST")
  private fun createKey() = call("createKey") as Map<String, String>

  @Test
  fun createKeyGivesA32ByteTokenAndA64BytePubkey() {
    val key = createKey()
    assertEquals(32, bytes(key.getValue("token")).size)
    assertEquals(64, bytes(key.getValue("pubkey")).size)
  }

  @Test
  fun aSignatureVerifiesOnlyForItsMessage() {
    val key = createKey()
    val message = "approve transfer"
    val data = Base64.getEncoder().encodeToString(message.toByteArray())
    val signature = call("sign", key["token"], data, null) as String
    assertEquals(64, bytes(signature).size)
    assertEquals(true, call("verify", key["pubkey"], message, signature))
    assertEquals(false, call("verify", key["pubkey"], "approve transfeR", signature))
    // Adding one to byte 10 changes the signature in the middle but keeps its length and base64
    // form, so only verification can refuse it.
    val changed = bytes(signature).also { it[10] = (it[10] + 1).toByte() }
    assertEquals(false, call("verify", key["pubkey"], message, Base64.getEncoder().encodeToString(changed)))
  }

  @Test
  fun derSignatureIsASequenceOfTwoIntegers() {
    val der = bytes(call("sign", createKey()["token"], "aGVsbG8=", "DER") as String)
    // DER opens with the SEQUENCE tag 0x30, then a short-form length equal to the remaining bytes,
    // then the INTEGER tag 0x02 of the first value.
    assertEquals(0x30, der[0].toInt())
    assertEquals(der.size - 2, der[1].toInt())
    assertEquals(0x02, der[2].toInt())
  }

  @Test
  fun encryptThenDecryptGivesTheTextBackOnlyWithItsKey() {
    @Suppress("UNCHECKED_CAST")
    val token = (call("createSymmetricKey") as Map<String, String>).getValue("token")
    assertEquals(32, bytes(token).size)
    val cipherText = call("encrypt", token, "hello, wallet") as String
    // The expected size is 12 leading bytes, the 13 UTF-8 bytes of "hello, wallet", and 16
    // trailing bytes.
    assertEquals(12 + 13 + 16, bytes(cipherText).size)
    assertEquals("hello, wallet", call("decrypt", token, cipherText))
    val otherKey = Base64.getEncoder().encodeToString(ByteArray(32))
    assertThrows(Exception::class.java) { call("decrypt", otherKey, cipherText) }
  }

  @Test
  fun noHardwareKeystoreHere() {
    // Under Robolectric the function reports false.
    assertEquals(false, call("isHardwareKeystoreAvailable"))
  }

  @Test
  fun emptyOrShortInputsAreRefused() {
    val token = createKey().getValue("token")
    val key = Base64.getEncoder().encodeToString(ByteArray(32))
    fun message(block: () -> Unit) = assertThrows(IllegalArgumentException::class.java, block).message
    assertEquals("invalid token or message", message { call("sign", "", "aGVsbG8=", null) })
    assertEquals("invalid token or message", message { call("sign", token, "", null) })
    assertEquals("invalid token format", message { call("encrypt", "", "hi") })
    // 27 bytes is one short of the 12 + 16 bytes that surround the text in the round-trip test, so
    // no plain text fits.
    assertEquals("invalid cipherText format", message { call("decrypt", key, Base64.getEncoder().encodeToString(ByteArray(27))) })
  }
}
