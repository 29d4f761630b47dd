/*
 * Tests the UCW Expo module under Robolectric, where the tss calls are answered by ShadowTss,
 * whose state is reset before each test. Synchronous functions are called through the module
 * definition, and their failures are read from the thrown message. Async functions settle a local
 * RecordingPromise, whose value starts as "unsettled" so a call that never settles shows up.
 * Events emitted by the module are collected in order, so tests can check connection status and
 * log events next to results.
 */
package expo.modules.coboucw

import expo.modules.kotlin.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tss.ResultWithData
import tss.ShadowTss

@RunWith(RobolectricTestRunner::class)
class CoboUcwModuleTest {
  private val module = CoboUcwModule()
  private val ucw = module.definition()
  private val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
  private val config = mapOf("env" to "sandbox", "webSocketURL" to "wss://ucw.invalid", "ucwMode" to true)

  private class RecordingPromise : Promise {
    // A non-null starting value tells "resolved with null" apart from "never settled". The close
    // test relies on this when it checks null to null.
    var value: Any? = "unsettled"
    var error: String? = null

    override fun resolve(value: Any?) {
      this.value = value
    }

    override fun reject(code: String, message: String?, cause: Throwable?) {
      // Only the code and message are kept, joined by a space, for example "ERR_UCW 1:wrong
      // password". The cause is ignored.
      error = "$code $message"
    }
  }

  @Before
  fun setUp() {
    // Robolectric calls no @Resetter of a shadow named in robolectric.properties, and the sandbox
    // outlives a test, so the stand-in's state is cleared here.
    ShadowTss.reset()
    // Every event emitted during the test is appended as a name and body pair.
    module.eventListener = { name, body -> events += name to body }
  }

  private fun call(function: String, vararg args: Any?) = ucw.call(function, args.toList())

  private fun callAsync(function: String, vararg args: Any?) = RecordingPromise().also { ucw.call(function, args.toList(), it) }

  /**
   * Synchronous failures throw, and the message holds "code:message" without the ERR_UCW prefix
   * that async rejections add.
   */
  private fun error(function: String, vararg args: Any?) = assertThrows(Exception::class.java) { call(function, *args) }.message

  /**
   * The current password starts empty, so the first initialization passes "".
   */
  private fun initialize(password: String = "pw") = assertNull(callAsync("initializeSecrets", "", password).error)

  private fun open(clientId: String = "c1") = (call("open", config, "user", "pw", clientId) as Map<*, *>)["handler"] as String

  @Test
  fun initializeSecretsSetsThePasswordOnlyFromTheCurrentOne() {
    // The second call fails because "guess" is not the current "pw", and it leaves "pw" in place.
    // The third call proves this by succeeding with "pw".
    assertEquals(mapOf("initialized" to true), callAsync("initializeSecrets", "", "pw").value)
    assertEquals("ERR_UCW 1:wrong password", callAsync("initializeSecrets", "guess", "pw2").error)
    assertEquals(mapOf("initialized" to true), callAsync("initializeSecrets", "pw", "pw2").value)
  }

  @Test
  fun openReportsItsClientAndCloseUnbindsTheHandlerOnlyOnSuccess() {
    initialize()
    val handler = open()
    // open emits exactly one onConnectionStatus event, and its handler field is empty even though
    // open returns a handler.
    assertEquals(
      "onConnectionStatus" to mapOf("code" to 0, "message" to "connected as user to sandbox", "clientId" to "c1", "handler" to ""),
      events.single(),
    )
    val failed = RecordingPromise()
    // Code 5 rejects without unregistering, so the later close of the same handler still succeeds.
    CloseCallback(failed, module, handler).callback(5, "timeout")
    assertEquals("ERR_UCW 5:timeout", failed.error)
    val close = callAsync("close", handler)
    assertEquals(mapOf("code" to 0, "message" to "disconnected", "clientId" to "c1", "handler" to handler), events.last().second)
    assertEquals(null to null, close.value to close.error)
    // After close the handler is unregistered, so a late status for c1 carries an empty handler.
    module.emitConnectionStatus("c1", 0, "late")
    assertEquals("", events.last().second!!["handler"])
    // Closing a second time fails with code 2 because the first close removed the handler.
    assertEquals("ERR_UCW 2:handler $handler is not open", callAsync("close", handler).error)
  }

  @Test
  fun failedOpenRejectsAndDropsTheClientsCallback() {
    initialize()
    assertEquals("1:wrong app key", error("open", config, "user", "guess", "c1"))
    // connectionCallbacks is private, so reflection reads it; it must be empty after the failed
    // open.
    val callbacks = CoboUcwModule::class.java.getDeclaredField("connectionCallbacks").apply { isAccessible = true }
    assertEquals(emptyMap<String, Any>(), callbacks.get(module))
  }

  @Test
  fun openPublicGivesAHandlerThatHandlerCallsAccept() {
    val handler = (call("openPublic", "{}") as Map<*, *>)["handler"] as String
    // Handlers are numbered from 1 after the reset in setUp.
    assertEquals("handler-1", handler)
    // A quote inside an id must come back unchanged.
    assertEquals(listOf("pk1", "pk\"2"), (call("getTSSKeyShareGroups", handler, listOf("pk1", "pk\"2")) as Map<*, *>)["groups"]
      .let { groups -> (groups as List<*>).map { (it as Map<*, *>)["keySharePubKey"] } })
    assertEquals(mapOf("handler" to handler, "groups" to emptyList<Any>()), call("listTSSKeyShareGroups", handler))
    assertEquals("2:handler nope is not open", error("listTSSKeyShareGroups", "nope"))
  }

  @Test
  fun nodeIdFollowsTheHandler() {
    val handler = (call("openPublic", "{}") as Map<*, *>)["handler"] as String
    val nodeId = call("getTSSNodeID", handler)
    // Repeated calls on one handler give the same node id.
    assertEquals(nodeId, call("getTSSNodeID", handler))
    assertEquals("2:handler nope is not open", error("getTSSNodeID", "nope"))
  }

  @Test
  fun secretsExportAndImportNeedThePassword() {
    initialize()
    val exported = call("exportSecrets", "pw", "node-a") as Map<*, *>
    assertEquals("node-a", exported["nodeIDs"])
    assertEquals("1:wrong password", error("exportSecrets", "guess", "node-a"))
    assertEquals("1:wrong password", error("importSecrets", "guess", "/backup", exported["fileBase64Content"], "pw2"))
    // importSecrets with the right password replaces it with pw2, so pw is refused afterwards.
    call("importSecrets", "pw", "/backup", exported["fileBase64Content"], "pw2")
    assertEquals("1:wrong password", error("exportSecrets", "pw", "node-a"))
    assertEquals("node-a", (call("exportSecrets", "pw2", "node-a") as Map<*, *>)["nodeIDs"])
  }

  @Test
  fun recoveryKeySharesRecoverOnlyOnceImportedAndUntilCleaned() {
    initialize()
    val handler = open()
    val export = call("exportRecoveryKeyShares", handler, listOf("pk1"), "node-a") as Map<*, *>
    val content = export["fileBase64Content"] as String
    // Before import, recovery fails with code 3 even for content that was just exported.
    assertEquals("3:no recovery key share imported", error("recoverPrivateKeys", "/share", content))
    assertEquals("1:wrong password", error("importRecoveryKeyShare", "guess", "/share", content))
    call("importRecoveryKeyShare", "pw", "/share", content)
    // One key share is recovered, matching the single public key passed to
    // exportRecoveryKeyShares.
    assertEquals(1, (call("recoverPrivateKeys", "/share", content) as Map<*, *>)["keyShareCount"])
    call("cleanRecoveryKeyShares")
    assertEquals("3:no recovery key share imported", error("recoverPrivateKeys", "/share", content))
  }

  private fun statuses(answer: Any?, key: String) =
    ((answer as Map<*, *>)[key] as List<*>).associate { (it as Map<*, *>)["id"] to (it["status"] to it["reason"]) }

  /**
   * Shared by the TSS and key share sign request tests. kind is the suffix after get, approve and
   * reject, and listPending names the listing function.
   */
  private fun checkRequests(kind: String, listPending: String) {
    val handler = (call("openPublic", "{}") as Map<*, *>)["handler"] as String
    // The last argument comes back as rejectedType, which is checked below as 1.
    val got = callAsync("get$kind", handler, listOf("r1", "r\"2"), 1).value
    assertEquals(mapOf("r1" to ("pending" to null), "r\"2" to ("pending" to null)), statuses(got, "requests"))
    assertEquals(1, (got as Map<*, *>)["rejectedType"])
    call("approve$kind", handler, listOf("r1"))
    // After r1 is approved, only r"2 is still pending.
    assertEquals(listOf("r\"2"), statuses(callAsync(listPending, handler, 0).value, "requests").keys.toList())
    call("reject$kind", handler, listOf("r\"2"), "not mine")
    assertEquals(
      mapOf("r1" to ("approved" to null), "r\"2" to ("rejected" to "not mine")),
      statuses(callAsync("get$kind", handler, listOf("r1", "r\"2"), 0).value, "requests"),
    )
    assertEquals(emptyMap<Any, Any>(), statuses(callAsync(listPending, handler, 0).value, "requests"))
    // Async failures carry the ERR_UCW prefix, while the synchronous approve below reports only
    // the code and message.
    assertEquals("ERR_UCW 2:handler nope is not open", callAsync(listPending, "nope", 0).error)
    assertEquals("2:handler nope is not open", error("approve$kind", "nope", listOf("r1")))
  }

  @Test
  fun tssRequestsArePendingUntilDecided() = checkRequests("TSSRequests", "listPendingTSSRequests")

  @Test
  fun keyShareSignRequestsArePendingUntilDecided() =
    checkRequests("KeyShareSignRequests", "listPendingKeyShareSignRequests")

  @Test
  fun transactionDecisionsCarryTheirAuthAndBizDataPerChain() {
    val ids = listOf("t1", "t\"2", "t3", "t4")
    callAsync("getTransactions", "ETH", ids, 0)
    call("approveTransactions", "ETH", listOf("t1"))
    call("approveTransactionsWithAuthValidator", "ETH", listOf("t\"2"), "otp:123")
    call("approveTransactionsWithBizData", "ETH", listOf("t3"), "{\"memo\":1}")
    val pending = callAsync("listPendingTransactions", "ETH", 2).value as Map<*, *>
    assertEquals(listOf("t4"), statuses(pending, "transactions").keys.toList())
    // rejectedType echoes the argument 2, and chainCode echoes the chain.
    assertEquals("ETH" to 2, pending["chainCode"] to pending["rejectedType"])
    call("rejectTransactions", "ETH", listOf("t4"), "too much")
    val got = (callAsync("getTransactions", "ETH", ids, 0).value as Map<*, *>)["transactions"] as List<*>
    assertEquals(
      listOf(
        mapOf("id" to "t1", "status" to "approved"),
        mapOf("id" to "t\"2", "status" to "approved", "extraAuth" to "otp:123"),
        mapOf("id" to "t3", "status" to "approved", "bizData" to "{\"memo\":1}"),
        mapOf("id" to "t4", "status" to "rejected", "reason" to "too much"),
      ),
      got,
    )
    // Decisions are kept per chain, so BTC has no pending transactions.
    assertEquals(emptyMap<Any, Any>(), statuses(callAsync("listPendingTransactions", "BTC", 0).value, "transactions"))
  }

  @Test
  fun signatureChangesWithTheMessageAndTheKey() {
    fun sign(message: String, key: String) = (call("signWithKeyShare", message, key, "enc") as Map<*, *>)["signature"]
    // The same message and key give the same signature, and changing either one changes it.
    assertEquals(sign("m", "k"), sign("m", "k"))
    assertNotEquals(sign("m", "k"), sign("n", "k"))
    assertNotEquals(sign("m", "k"), sign("m", "l"))
  }

  @Test
  fun setLoggerSendsEachSdkLogAsOnLog() {
    call("getSDKInfo")
    // Logging starts off, so getSDKInfo emits nothing.
    assertEquals(emptyList<Any>(), events)
    call("setLogger", true)
    // Calling setLogger twice still yields only one onLog per SDK call.
    call("setLogger", true)
    call("getSDKInfo")
    assertEquals(listOf("onLog" to mapOf("level" to "info", "message" to "tss stand-in: getSDKInfo")), events)
  }

  @Test
  fun sdkInfoNamesTheStandIn() {
    assertEquals(mapOf("name" to "tss stand-in (Robolectric shadow)", "version" to "0.0.0"), call("getSDKInfo"))
  }

  @Test
  fun statementMessageIsBuiltFromTheMessage() {
    assertEquals("pay 1 ETH", (call("buildStatementMessage", "pay 1 ETH") as Map<*, *>)["message"])
  }

  @Test
  fun aResultWithoutDataIsAnError() {
    val empty = ResultWithData().apply { code = 0; data = "" }
    // Code 0 with empty data throws instead of giving an empty result.
    assertEquals("No data in result", assertThrows(Exception::class.java) { module.handleResultWithData(empty) }.message)
  }
}
