/*
 * Turns a tss CallbackWithData reply into an Expo Promise result. For example, code 2 with
 * "handler nope is not open" rejects as ERR_UCW "2:handler nope is not open", and code zero
 * resolves with the parsed data map.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import tss.CallbackWithData

internal class ListPendingTSSRequestsCallback(
  private val promise: Promise,
  private val module: CoboUcwModule,
) : CallbackWithData {

  override fun callback(code: Int, message: String, data: String) {
    // Any non-zero code rejects with "code:message" and stops before parsing.
    if (code != 0) {
      promise.reject("ERR_UCW", "$code:$message", null)
      return
    }
    // Exceptions from parseJsonToMap reject rather than escape the callback.
    try {
      promise.resolve(module.parseJsonToMap(data))
    } catch (e: Exception) {
      promise.reject("ERR_UCW", "Failed to parse result: $data", null)
    }
  }
}
