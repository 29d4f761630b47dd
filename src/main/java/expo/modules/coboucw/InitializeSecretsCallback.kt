/*
 * Resolves an Expo Promise with the map that parseJsonToMap builds from the data when code is
 * zero. A non-zero code rejects with ERR_UCW and the text "code:message", for example "1:wrong
 * password".
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import tss.CallbackWithData

internal class InitializeSecretsCallback(
  private val promise: Promise,
  private val module: CoboUcwModule,
) : CallbackWithData {

  override fun callback(code: Int, message: String, data: String) {
    // Non-zero code rejects as "code:message"; returning skips parsing entirely.
    if (code != 0) {
      promise.reject("ERR_UCW", "$code:$message", null)
      return
    }
    // Parse exceptions become rejections carrying the raw data string.
    try {
      promise.resolve(module.parseJsonToMap(data))
    } catch (e: Exception) {
      promise.reject("ERR_UCW", "Failed to parse result: $data", null)
    }
  }
}
