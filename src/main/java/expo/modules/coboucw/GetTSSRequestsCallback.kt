/*
 * Bridges a tss CallbackWithData to an Expo Promise, so the JSON data string from the library
 * arrives as a map. A failure in the library or in parsing rejects with ERR_UCW.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import tss.CallbackWithData

internal class GetTSSRequestsCallback(
  private val promise: Promise,
  private val module: CoboUcwModule,
) : CallbackWithData {

  override fun callback(code: Int, message: String, data: String) {
    // Rejection on non-zero code; return keeps the promise settled once.
    if (code != 0) {
      promise.reject("ERR_UCW", "$code:$message", null)
      return
    }
    // Failed parsing rejects, embedding the unparsed data in the message.
    try {
      promise.resolve(module.parseJsonToMap(data))
    } catch (e: Exception) {
      promise.reject("ERR_UCW", "Failed to parse result: $data", null)
    }
  }
}
