/*
 * Settles an Expo Promise from one tss CallbackWithData answer. Code zero resolves with the data
 * parsed into a map, and any other code or a parse error rejects with ERR_UCW.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import tss.CallbackWithData

/**
 * The module is used only for parseJsonToMap.
 */
internal class GetKeyShareSignRequestsCallback(
  private val promise: Promise,
  private val module: CoboUcwModule,
) : CallbackWithData {

  override fun callback(code: Int, message: String, data: String) {
    // Non-zero code rejects; the early return prevents a second settlement.
    if (code != 0) {
      promise.reject("ERR_UCW", "$code:$message", null)
      return
    }
    // Exceptions from parseJsonToMap are caught and reported as rejections.
    try {
      promise.resolve(module.parseJsonToMap(data))
    } catch (e: Exception) {
      promise.reject("ERR_UCW", "Failed to parse result: $data", null)
    }
  }
}
