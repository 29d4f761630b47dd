/*
 * Connects an Expo JavaScript module to the native tss SDK. Each exported function passes its
 * arguments to a static Tss call, turning string lists into JSON array text. The SDK's
 * code/message results become thrown exceptions, and its data comes back as nested maps parsed
 * from JSON. Asynchronous functions give their promise to a callback object that settles it later.
 * open registers a per-client callback before calling Tss.open, then records the returned handler
 * in two maps kept in step, so lookups and removal work from either the clientId or the handler.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tss.Callback
import tss.Logger
import tss.SDKConfig
import tss.Tss
import java.util.concurrent.ConcurrentHashMap

class CoboUcwModule : Module() {
  /**
   * Keyed by clientId, this holds a reference to the callback created for each open call until
   * that client is unregistered.
   */
  private val connectionCallbacks = ConcurrentHashMap<String, Callback>()
  /**
   * This and clientIdByHandler are inverse views of the same pairs; only bindHandler adds to them,
   * and both unregister methods remove from both.
   */
  private val handlerByClientId = ConcurrentHashMap<String, String>()
  private val clientIdByHandler = ConcurrentHashMap<String, String>()
  /**
   * Ensures Tss.setLogger runs at most once per module instance.
   */
  private var loggerInstalled = false

  /**
   * Sends each SDK log line to JavaScript as an onLog event carrying its level and message.
   */
  private val logCB = object : Logger {
    override fun log(level: String, message: String) {
      sendEvent("onLog", mapOf("level" to level, "message" to message))
    }
  }

  override fun definition() = ModuleDefinition {
    Name("CoboUcw")

    // sendEvent can only deliver event names declared here, so onLog and onConnectionStatus must
    // stay listed.
    Events("onLog", "onConnectionStatus")

    AsyncFunction("initializeSecrets") { currentPassword: String, newPassword: String, promise: Promise ->
      Tss.initializeSecrets(currentPassword, newPassword, InitializeSecretsCallback(promise, this@CoboUcwModule))
    }

    // The callback is registered before Tss.open so the SDK receives it during the call. A
    // clientId that is already registered has its callback replaced.
    Function("open") { config: SDKConfigRecord, role: String, appKey: String, clientId: String ->
      val sdkConfig = SDKConfig()
      sdkConfig.setEnv(config.env)
      sdkConfig.setUcwMode(config.ucwMode)
      sdkConfig.setCawMode(config.cawMode)
      sdkConfig.setTxVerifyURL(config.txVerifyURL)
      sdkConfig.setWebSocketURL(config.webSocketURL)
      sdkConfig.setDebug(config.debug)
      val callback = registerConnectionCallback(clientId)
      // Any throw in this block is caught, whether from the SDK, a non-zero code, or missing data.
      try {
        val result = Tss.open(sdkConfig, role, appKey, callback)
        val resultMap = handleResultWithData(result)
        (resultMap["handler"] as? String)?.let { bindHandler(it, clientId) }
        resultMap
      } catch (e: Exception) {
        // Drop the callback registered for this client when opening fails
        unregisterClientId(clientId)
        throw e
      }
    }

    Function("openPublic") { optionsJson: String ->
      handleResultWithData(Tss.openPublic(optionsJson))
    }

    AsyncFunction("close") { handler: String, promise: Promise ->
      Tss.close(handler, CloseCallback(promise, this@CoboUcwModule, handler))
    }

    // keySharePubKeys reaches the SDK as JSON text, so the list ["a","b"] becomes the string
    // ["a","b"] with quotes escaped.
    Function("getTSSKeyShareGroups") { handler: String, keySharePubKeys: List<String> ->
      handleResultWithData(Tss.getTSSKeyShareGroups(handler, toJsonString(keySharePubKeys)))
    }

    Function("listTSSKeyShareGroups") { handler: String ->
      handleResultWithData(Tss.listTSSKeyShareGroups(handler))
    }

    Function("getTSSNodeID") { handler: String ->
      handleResultWithData(Tss.getTSSNodeID(handler))
    }

    // nodeIDs is passed through as the caller's string, unlike the list parameters that
    // toJsonString serializes.
    Function("exportSecrets") { password: String, nodeIDs: String ->
      handleResultWithData(Tss.exportSecrets(password, nodeIDs))
    }

    Function("importSecrets") { currentPassword: String, filePath: String, fileBase64Content: String, newPassword: String ->
      handleResultWithData(Tss.importSecrets(currentPassword, filePath, fileBase64Content, newPassword))
    }

    Function("exportRecoveryKeyShares") { handler: String, keySharePubKeys: List<String>, unilateralBackupNodeIDs: String ->
      handleResultWithData(
        Tss.exportRecoveryKeyShares(handler, toJsonString(keySharePubKeys), unilateralBackupNodeIDs)
      )
    }

    // handleResult returns nothing, so the JavaScript call resolves with no value and only a
    // non-zero code surfaces as an error.
    Function("importRecoveryKeyShare") { currentPassword: String, filePath: String, fileBase64Content: String ->
      handleResult(Tss.importRecoveryKeyShare(currentPassword, filePath, fileBase64Content))
    }

    Function("recoverPrivateKeys") { filePath: String, fileBase64Content: String ->
      handleResultWithData(Tss.recoverPrivateKeys(filePath, fileBase64Content))
    }

    // The SDK's return value goes straight back to JavaScript without any code check.
    Function("cleanRecoveryKeyShares") {
      Tss.cleanRecoveryKeyShares()
    }

    // Settling the promise is left to the callback object, which also receives the module.
    AsyncFunction("listPendingTSSRequests") { handler: String, rejectedType: Int, promise: Promise ->
      Tss.listPendingTSSRequests(handler, rejectedType, ListPendingTSSRequestsCallback(promise, this@CoboUcwModule))
    }

    AsyncFunction("getTSSRequests") { handler: String, requestIDs: List<String>, rejectedType: Int, promise: Promise ->
      Tss.getTSSRequests(handler, toJsonString(requestIDs), rejectedType, GetTSSRequestsCallback(promise, this@CoboUcwModule))
    }

    Function("approveTSSRequests") { handler: String, requestIDs: List<String> ->
      handleResult(Tss.approveTSSRequests(handler, toJsonString(requestIDs)))
    }

    Function("rejectTSSRequests") { handler: String, requestIDs: List<String>, rejectReason: String ->
      handleResult(Tss.rejectTSSRequests(handler, toJsonString(requestIDs), rejectReason))
    }

    AsyncFunction("listPendingTransactions") { chainCode: String, rejectedType: Int, promise: Promise ->
      Tss.listPendingTransactions(chainCode, rejectedType, ListPendingTransactionsCallback(promise, this@CoboUcwModule))
    }

    AsyncFunction("getTransactions") { chainCode: String, txnIDs: List<String>, rejectedType: Int, promise: Promise ->
      Tss.getTransactions(chainCode, toJsonString(txnIDs), rejectedType, GetTransactionsCallback(promise, this@CoboUcwModule))
    }

    Function("approveTransactions") { chainCode: String, txnIDs: List<String> ->
      handleResult(Tss.approveTransactions(chainCode, toJsonString(txnIDs)))
    }

    Function("approveTransactionsWithAuthValidator") { chainCode: String, txnIDs: List<String>, extraAuth: String ->
      handleResult(Tss.approveTransactionsWithAuthValidator(chainCode, toJsonString(txnIDs), extraAuth))
    }

    Function("approveTransactionsWithBizData") { chainCode: String, txnIDs: List<String>, bizData: String ->
      handleResult(Tss.approveTransactionsWithBizData(chainCode, toJsonString(txnIDs), bizData))
    }

    Function("rejectTransactions") { chainCode: String, txnIDs: List<String>, rejectReason: String ->
      handleResult(Tss.rejectTransactions(chainCode, toJsonString(txnIDs), rejectReason))
    }

    AsyncFunction("listPendingKeyShareSignRequests") { handler: String, rejectedType: Int, promise: Promise ->
      Tss.listPendingKeyShareSignRequests(
        handler,
        rejectedType,
        ListPendingKeyShareSignRequestsCallback(promise, this@CoboUcwModule)
      )
    }

    AsyncFunction("getKeyShareSignRequests") { handler: String, requestIDs: List<String>, rejectedType: Int, promise: Promise ->
      Tss.getKeyShareSignRequests(
        handler,
        toJsonString(requestIDs),
        rejectedType,
        GetKeyShareSignRequestsCallback(promise, this@CoboUcwModule)
      )
    }

    Function("approveKeyShareSignRequests") { handler: String, requestIDs: List<String> ->
      handleResult(Tss.approveKeyShareSignRequests(handler, toJsonString(requestIDs)))
    }

    Function("rejectKeyShareSignRequests") { handler: String, requestIDs: List<String>, rejectReason: String ->
      handleResult(Tss.rejectKeyShareSignRequests(handler, toJsonString(requestIDs), rejectReason))
    }

    Function("signWithKeyShare") { messagePayload: String, keySharePubKey: String, encryptionKey: String ->
      handleResultWithData(Tss.signWithKeyShare(messagePayload, keySharePubKey, encryptionKey))
    }

    // Passing false, or calling again after the logger is installed, does nothing, so an installed
    // logger stays in place.
    Function("setLogger") { enabled: Boolean ->
      if (enabled && !loggerInstalled) {
        Tss.setLogger(logCB)
        loggerInstalled = true
      }
    }

    Function("getSDKInfo") {
      handleResultWithData(Tss.getSDKInfo())
    }

    Function("buildStatementMessage") { message: String ->
      handleResultWithData(Tss.buildStatementMessage(message))
    }
  }

  /**
   * Stores the new callback under clientId, overwriting any earlier one, and returns it for
   * Tss.open.
   */
  internal fun registerConnectionCallback(clientId: String): Callback {
    val callback = ConnectionCallback(this, clientId)
    connectionCallbacks[clientId] = callback
    return callback
  }

  // Keeps the handler/client mapping in both directions
  internal fun bindHandler(handler: String, clientId: String) {
    handlerByClientId[clientId] = handler
    clientIdByHandler[handler] = clientId
  }

  /**
   * Removes the callback and, when the client was bound, the handler entries in both directions.
   * It is harmless for a clientId that open never bound.
   */
  internal fun unregisterClientId(clientId: String) {
    connectionCallbacks.remove(clientId)
    val handler = handlerByClientId.remove(clientId)
    if (handler != null) {
      clientIdByHandler.remove(handler)
    }
  }

  /**
   * Returns early for an unknown handler, so a callback registered for a client that was never
   * bound stays in connectionCallbacks.
   */
  internal fun unregisterHandler(handler: String) {
    val clientId = clientIdByHandler.remove(handler)
    if (clientId == null) {
      return
    }
    connectionCallbacks.remove(clientId)
    handlerByClientId.remove(clientId)
  }

  /**
   * The handler field falls back to "" when the client has no binding, for example for a status
   * sent before bindHandler runs.
   */
  internal fun emitConnectionStatus(clientId: String, code: Int, message: String) {
    val handler = handlerByClientId[clientId]
    sendEvent(
      "onConnectionStatus",
      mapOf(
        "code" to code,
        "message" to message,
        "clientId" to clientId,
        "handler" to (handler ?: "")
      )
    )
  }

  /**
   * A non-zero code throws "code:message", so code 3 with message "timeout" becomes "3:timeout". A
   * zero code with null or empty data throws "No data in result". Otherwise data must be a JSON
   * object, because JSONObject rejects array text with a JSONException.
   */
  internal fun handleResultWithData(r: tss.ResultWithData): Map<String, Any> {
    if (r.code != 0) {
      throw Exception("${r.code}:${r.message}")
    }
    if (r.data.isNullOrEmpty()) {
      throw Exception("No data in result")
    }
    return parseJsonToMap(r.data)
  }

  internal fun handleResult(r: tss.Result) {
    if (r.code != 0) {
      throw Exception("${r.code}:${r.message}")
    }
  }

  /**
   * The cast is unchecked, so values that came from JSON null are still null at runtime despite
   * the non-null value type.
   */
  @Suppress("UNCHECKED_CAST")
  internal fun parseJsonToMap(jsonString: String): Map<String, Any> {
    return jsonObjectToMap(JSONObject(jsonString)) as Map<String, Any>
  }

  internal fun toJsonString(list: List<String>): String {
    return JSONArray(list).toString()
  }

  @Throws(JSONException::class)
  private fun jsonObjectToMap(jsonObject: JSONObject): Map<String, Any?> {
    // A linked map keeps entries in the order JSONObject.keys() returns them.
    val map = linkedMapOf<String, Any?>()
    val keys = jsonObject.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      map[key] = convertJsonValue(jsonObject[key])
    }
    return map
  }

  @Throws(JSONException::class)
  private fun convertJsonValue(value: Any?): Any? = when (value) {
    is JSONObject -> jsonObjectToMap(value)
    is JSONArray -> jsonArrayToList(value)
    JSONObject.NULL -> null
    else -> value
  }

  @Throws(JSONException::class)
  private fun jsonArrayToList(jsonArray: JSONArray): List<Any?> {
    val list = mutableListOf<Any?>()
    // Walks indices 0 to length minus 1, so element order is preserved and an empty array yields
    // an empty list.
    for (i in 0 until jsonArray.length()) {
      list.add(convertJsonValue(jsonArray[i]))
    }
    return list
  }
}
