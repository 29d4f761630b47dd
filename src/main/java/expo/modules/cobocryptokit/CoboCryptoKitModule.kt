package expo.modules.cobocryptokit

import android.util.Base64
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.security.SecureRandom
import java.security.Security
import org.bouncycastle.jce.provider.BouncyCastleProvider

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

        Function("sign") { keyId: String, data: String, hashAlgorithm: String? ->
            signImpl(keyId, data, hashAlgorithm)
        }

        Function("verify") { keyId: String, data: String, signature: String ->
            verifyImpl(keyId, data, signature)
        }

        Function("createSymmetricKey") {
            // 32 random bytes make a 256-bit key. NO_WRAP keeps the token on one line: 44 Base64
            // characters, ending in one '=' pad.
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
        init {
            // Replace any registered "BC" provider with the bundled BouncyCastle provider at top priority.
            Security.removeProvider("BC")
            // insertProviderAt does nothing and returns -1 when a provider named "BC" is already
            // installed, so the removal must come first. Position 1 makes this provider the
            // default for lookups that name no provider.
            Security.insertProviderAt(BouncyCastleProvider(), 1)
        }
    }
}
