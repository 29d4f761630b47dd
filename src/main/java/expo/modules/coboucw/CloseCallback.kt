/*
 * Settles a close Promise from a tss Callback. A non-zero code rejects as ERR_UCW with
 * "code:message", and zero unregisters the handler on the module, then resolves with null.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import tss.Callback

internal class CloseCallback(
  private val promise: Promise,
  private val module: CoboUcwModule,
  private val handler: String,
) : Callback {
  override fun callback(code: Int, message: String) {
    if (code != 0) {
      promise.reject("ERR_UCW", "$code:$message", null)
      return
    }
    // Handler is removed only after a zero code; failures leave it registered.
    module.unregisterHandler(handler)
    promise.resolve(null)
  }
}
