/*
 * Exposes to JavaScript P-256 ECDSA key creation, signing and verification, plus AES-256-GCM
 * encryption, with keys, messages and results passed as Base64 strings. The module definition
 * routes each JavaScript function to a top-level implementation. createKeyMap yields a 32-byte
 * private scalar "token" and a 64-byte X||Y "pubkey", which signImpl and verifyImpl consume.
 * createSymmetricKey yields the 32-byte key that encryptImpl and decryptImpl require. Curve
 * parameters live in file-level values shared by signing and verification, and a separate probe
 * reports whether the Android keystore keeps keys in secure hardware.
 */
package expo.modules.cobocryptokit

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Base64
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Security
import java.security.spec.ECGenParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.params.ParametersWithRandom
import org.bouncycastle.crypto.signers.ECDSASigner
import org.bouncycastle.crypto.signers.HMacDSAKCalculator
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey
import org.bouncycastle.jce.ECNamedCurveTable
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec

class CoboCryptoKitModule : Module() {
    // each module class must implement the definition function. The definition consists of components
    // that describes the module's functionality and behavior.
    override fun definition() = ModuleDefinition {
        // Sets the name of the module that JavaScript code will use to refer to the module. Takes a string as an argument.
        // The module will be accessible from `requireNativeModule('CoboCryptoKit')` in JavaScript.
        Name("CoboCryptoKit")

        Function("createKey") {
            createKeyMap()
        }

        // The format value must be exactly "DER" to get a DER-encoded signature; null or any other
        // string returns raw 64-byte r||s.
        Function("sign") { token: String, data: String, format: String? ->
            signImpl(token, data, format)
        }

        // JavaScript passes (pubkey, data, signature), but the call reorders them to match
        // verifyImpl's (pubkey, signature, message) parameter order.
        Function("verify") { pubkey: String, data: String, signature: String ->
            verifyImpl(pubkey, signature, data)
        }

        Function("createSymmetricKey") {
            // Exactly 32 random bytes, because encryptImpl and decryptImpl reject any key whose
            // decoded length is not 32 (AES-256).
            val keyBytes = ByteArray(32)
            SecureRandom().nextBytes(keyBytes)
            mapOf("token" to Base64.encodeToString(keyBytes, Base64.NO_WRAP))
        }

        Function("encrypt") { secretKey: String, plainText: String ->
            encryptImpl(secretKey, plainText)
        }

        Function("decrypt") { secretKey: String, cipherText: String ->
            decryptImpl(secretKey, cipherText)
        }

        Function("isHardwareKeystoreAvailable") {
            isHardwareKeystoreAvailableImpl()
        }
    }

    companion object {
        /**
         * Runs once when the class is first initialized, so the provider swap happens before any
         * module function is invoked.
         */
        init {
            // Replace any registered "BC" provider with the bundled BouncyCastle provider at top priority.
            Security.removeProvider("BC")
            Security.insertProviderAt(BouncyCastleProvider(), 1)
        }
    }
}

/**
 * File-level curve parameters, built once and shared by signImpl and verifyImpl so both use the
 * same domain.
 */
private val ecNamed: ECNamedCurveParameterSpec =
    ECNamedCurveTable.getParameterSpec("secp256r1")
private val domainParams = ECDomainParameters(
    ecNamed.curve,
    ecNamed.g,
    ecNamed.n,
    ecNamed.h,
    ecNamed.seed
)

/**
 * Fits a big-endian value into exactly size bytes. Longer input keeps its last size bytes, and
 * shorter input is left-padded with zeros. For example, BigInteger.toByteArray of a scalar with
 * its top bit set gives 33 bytes with a leading 0x00, which becomes 32; a 31-byte scalar gains one
 * leading zero.
 */
private fun normalizeScalar(bytes: ByteArray, size: Int): ByteArray {
    val out = ByteArray(size)
    val src: ByteArray =
        if (bytes.size > size)
            bytes.copyOfRange(bytes.size - size, bytes.size)
        else bytes
    System.arraycopy(src, 0, out, size - src.size, src.size)
    return out
}

internal fun createKeyMap(): Map<String, String> {
    val keyGen = KeyPairGenerator.getInstance("EC", BouncyCastleProvider())
    keyGen.initialize(ECGenParameterSpec("secp256r1"))

    val keyPair = keyGen.generateKeyPair()
    // The casts hold because the generator comes from the BouncyCastle provider, which exposes d
    // and q directly.
    val priv = keyPair.private as BCECPrivateKey
    val pub = keyPair.public as BCECPublicKey

    val privBytes = normalizeScalar(priv.d.toByteArray(), 32)

    // Converts q to affine form so the X and Y coordinates read below are the real point
    // coordinates; for this curve each encodes to 32 bytes.
    val normalized = pub.q.normalize()
    val xBytes = normalized.xCoord.encoded
    val yBytes = normalized.yCoord.encoded

    // Uncompressed public key without the 0x04 prefix: X in bytes 0–31, Y in bytes 32–63, the
    // layout verifyImpl expects.
    val pubKeyBytes = ByteArray(64)
    System.arraycopy(xBytes, 0, pubKeyBytes, 0, 32)
    System.arraycopy(yBytes, 0, pubKeyBytes, 32, 32)

    return mapOf(
        "token" to Base64.encodeToString(privBytes, Base64.NO_WRAP),
        "pubkey" to Base64.encodeToString(pubKeyBytes, Base64.NO_WRAP)
    )
}

internal fun signImpl(token: String, message: String, format: String?): String {
    val privBytes = Base64.decode(token, Base64.DEFAULT)
    val msgBytes = Base64.decode(message, Base64.DEFAULT)
    // Only empty input is rejected here; a token of another length is still normalized to 32 bytes
    // below.
    if (privBytes.isEmpty() || msgBytes.isEmpty()) throw IllegalArgumentException("invalid token or message")

    val n = BigInteger(1, normalizeScalar(privBytes, 32))
    val keyParams = ECPrivateKeyParameters(n, domainParams)

    // HMacDSAKCalculator derives the nonce k deterministically from the key and hash, so the
    // SecureRandom passed below is not used for k.
    val signer = ECDSASigner(HMacDSAKCalculator(SHA256Digest()))
    signer.init(true, ParametersWithRandom(keyParams, SecureRandom()))

    val md = MessageDigest.getInstance("SHA-256")
    // The decoded message bytes are hashed with SHA-256, and the signer receives only the 32-byte
    // digest.
    val hash = md.digest(msgBytes)

    val sig = signer.generateSignature(hash)
    // r and s are each padded or trimmed to 32 bytes so the raw signature is always 64 bytes, even
    // when a value is short or carries a sign byte.
    val rBytes = normalizeScalar(sig[0].toByteArray(), 32)
    val sBytes = normalizeScalar(sig[1].toByteArray(), 32)

    val rawSig = ByteArray(64)
    System.arraycopy(rBytes, 0, rawSig, 0, 32)
    System.arraycopy(sBytes, 0, rawSig, 32, 32)

    return if (format == "DER") {
        Base64.encodeToString(rawToDer(rawSig), Base64.NO_WRAP)
    } else {
        Base64.encodeToString(rawSig, Base64.NO_WRAP)
    }
}

/**
 * Re-encodes a 64-byte r||s signature as a DER SEQUENCE of two INTEGERs; ASN1Integer adds sign
 * bytes as needed.
 */
private fun rawToDer(raw: ByteArray): ByteArray {
    val r = BigInteger(1, raw.copyOfRange(0, 32))
    val s = BigInteger(1, raw.copyOfRange(32, 64))
    val seq = DERSequence(arrayOf(ASN1Integer(r), ASN1Integer(s)))
    return seq.encoded
}

internal fun verifyImpl(pubkey: String, signature: String, message: String): Boolean {
    val pubBytes = Base64.decode(pubkey, Base64.DEFAULT)
    val sigBytes = Base64.decode(signature, Base64.DEFAULT)
    // Any key or signature that is not 64 bytes yields false instead of an exception, so callers
    // get a plain boolean.
    if (pubBytes.size != 64 || sigBytes.size != 64) return false

    val x = BigInteger(1, pubBytes.copyOfRange(0, 32))
    val y = BigInteger(1, pubBytes.copyOfRange(32, 64))

    // validatePoint throws for coordinates off the curve, and that case also returns false.
    val point = try {
        ecNamed.curve.validatePoint(x, y)
    } catch (_: Exception) {
        return false
    }

    val pubKeyParams = ECPublicKeyParameters(point, domainParams)
    val signer = ECDSASigner(HMacDSAKCalculator(SHA256Digest()))
    signer.init(false, pubKeyParams)

    val md = MessageDigest.getInstance("SHA-256")
    val msgHash = md.digest(message.toByteArray())

    val r = BigInteger(1, sigBytes.copyOfRange(0, 32))
    val s = BigInteger(1, sigBytes.copyOfRange(32, 64))

    return signer.verifySignature(msgHash, r, s)
}

/**
 * Output is Base64 of IV(12) || ciphertext || tag(16). A 5-byte UTF-8 message gives 12+5+16 = 33
 * bytes, or 44 Base64 characters.
 */
internal fun encryptImpl(token: String, message: String): String {
    val keyBytes = Base64.decode(token, Base64.DEFAULT)
    if (keyBytes.size != 32) throw IllegalArgumentException("invalid token format")

    val plain = message.toByteArray(Charsets.UTF_8)
    val iv = ByteArray(12)
    // A fresh random 12-byte IV per call, since reusing an IV with the same GCM key breaks
    // confidentiality and authenticity.
    SecureRandom().nextBytes(iv)

    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    val keySpec = SecretKeySpec(keyBytes, "AES")
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(128, iv))

    val cipherTextWithTag = cipher.doFinal(plain)

    val result = iv + cipherTextWithTag
    return Base64.encodeToString(result, Base64.NO_WRAP)
}

internal fun decryptImpl(token: String, cipherText: String): String {
    val keyBytes = Base64.decode(token, Base64.DEFAULT)
    if (keyBytes.size != 32) throw IllegalArgumentException("invalid token format")

    val data = Base64.decode(cipherText, Base64.DEFAULT)
    // 28 bytes is the smallest valid input: a 12-byte IV plus a 16-byte tag around an empty
    // plaintext.
    if (data.size < 12 + 16) throw IllegalArgumentException("invalid cipherText format")

    val iv = data.copyOfRange(0, 12)
    val ctAndTag = data.copyOfRange(12, data.size)

    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    val keySpec = SecretKeySpec(keyBytes, "AES")
    cipher.init(Cipher.DECRYPT_MODE, keySpec, GCMParameterSpec(128, iv))

    // doFinal checks the 128-bit tag and throws if the key, IV or data do not match, so tampered
    // input never returns text.
    val plain = cipher.doFinal(ctAndTag)
    return String(plain, Charsets.UTF_8)
}

/**
 * Generates a throwaway EC key in AndroidKeyStore and reports true only if its KeyInfo says the
 * key is held in secure hardware. Any failure along the way yields false.
 */
internal fun isHardwareKeystoreAvailableImpl(): Boolean {
    // The timestamp suffix gives each probe its own alias, so it does not collide with an existing
    // entry.
    val alias = "cobo_keystore_probe_${System.currentTimeMillis()}"
    var result = false

    try {
        val keyGenerator = KeyPairGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_EC,
        "AndroidKeyStore"
        )

        val parameterSpec = KeyGenParameterSpec.Builder(
        alias,
        KeyProperties.PURPOSE_SIGN
        )
        .setDigests(KeyProperties.DIGEST_SHA256)
        .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
        .build()

        keyGenerator.initialize(parameterSpec)
        val keyPair = keyGenerator.generateKeyPair()

        val keyInfo = KeyFactory.getInstance(
        keyPair.private.algorithm,
        "AndroidKeyStore"
        ).getKeySpec(
        keyPair.private,
        KeyInfo::class.java
        )

        // On API 31+, the security level must also be at least TRUSTED_ENVIRONMENT. StrongBox
        // ranks higher and passes too.
        result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        keyInfo.isInsideSecureHardware &&
        keyInfo.securityLevel >= KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT
        } else {
        keyInfo.isInsideSecureHardware
        }
    } catch (_: Exception) {
        result = false
    } finally {
        // Deletes the probe key whether or not the check succeeded, so repeated probes do not
        // leave entries in the keystore.
        try {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (keyStore.containsAlias(alias)) {
        keyStore.deleteEntry(alias)
        }
        } catch (_: Exception) {
        // Ignore cleanup failures for the probe key.
        }
    }

    return result
}
