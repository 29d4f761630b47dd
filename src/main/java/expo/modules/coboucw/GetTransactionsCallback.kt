/*
 * Converts the tss library's code, message and data answer into one Promise settlement. Code zero
 * gives the parsed map and anything else gives an ERR_UCW rejection, and the caught parse
 * exception is not passed on as the cause.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import tss.CallbackWithData

internal class GetTransactionsCallback(
  private val promise: Promise,
  private val module: CoboUcwModule,
) : CallbackWithData {

  override fun callback(code: Int, message: String, data: String) {
    // Error path: reject with "code:message", then return before resolving.
    if (code != 0) {
      promise.reject("ERR_UCW", "$code:$message", null)
      return
    }
    // Parse failures reject instead of propagating out of the callback.
    try {
      promise.resolve(module.parseJsonToMap(data))
    } catch (e: Exception) {
      promise.reject("ERR_UCW", "Failed to parse result: $data", null)
    }
  }
}
