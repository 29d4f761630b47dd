/*
 * Settles a Promise once from a tss CallbackWithData. Success needs code zero and data that
 * parseJsonToMap accepts; otherwise the Promise rejects under ERR_UCW and resolve is never
 * reached.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import tss.CallbackWithData

internal class ListPendingKeyShareSignRequestsCallback(
  private val promise: Promise,
  private val module: CoboUcwModule,
) : CallbackWithData {

  override fun callback(code: Int, message: String, data: String) {
    // Only code zero proceeds; other codes reject as "code:message".
    if (code != 0) {
      promise.reject("ERR_UCW", "$code:$message", null)
      return
    }
    // The raw data is echoed in the rejection when parsing throws.
    try {
      promise.resolve(module.parseJsonToMap(data))
    } catch (e: Exception) {
      promise.reject("ERR_UCW", "Failed to parse result: $data", null)
    }
  }
}
