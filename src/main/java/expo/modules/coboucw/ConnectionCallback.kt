/*
 * Relays every native Callback code and message to the module, tagged with the client id fixed at
 * construction.
 */
package expo.modules.coboucw

import tss.Callback

internal class ConnectionCallback(private val module: CoboUcwModule, private val clientId: String) : Callback
{
  override fun callback(code: Int, message: String)
  {
    module.emitConnectionStatus(clientId, code, message)
  }
  
}
