/*
 * Delivers one tss CallbackWithData answer to an Expo Promise. A zero code resolves with the data
 * converted by the module's parseJsonToMap, and any other code or unparsable data rejects with
 * ERR_UCW.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import tss.CallbackWithData

internal class ListPendingTransactionsCallback(
  private val promise: Promise,
  private val module: CoboUcwModule,
) : CallbackWithData {

  override fun callback(code: Int, message: String, data: String) {
    // Non-zero codes reject immediately; only code zero reaches the parse.
    if (code != 0) {
      promise.reject("ERR_UCW", "$code:$message", null)
      return
    }
    // Any Exception while parsing turns into an ERR_UCW rejection.
    try {
      promise.resolve(module.parseJsonToMap(data))
    } catch (e: Exception) {
      promise.reject("ERR_UCW", "Failed to parse result: $data", null)
    }
  }
}
