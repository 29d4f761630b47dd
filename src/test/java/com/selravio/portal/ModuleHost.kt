/*
 * Runs native module calls from a text script inside Robolectric, doing the part the JavaScript
 * side would. Each non-blank line that does not start with # is split into "Module.function" and a
 * JSON array of arguments. Expo modules are looked up by definition name and called directly,
 * while the React Native file module's methods are found by reflection on its spec. Results,
 * rejections, exceptions and events are printed in order, indented under the call line.
 */
package com.selravio.portal

import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactMethod
import com.rensaren.CloudStorageLocalFileSystemModule
import com.rensaren.NativeCloudStorageLocalFileSystemSpec
import com.rensaren.RecordingPromise
import expo.modules.cobocryptokit.CoboCryptoKitModule
import expo.modules.coboucw.CoboUcwModule
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start: does the JavaScript host's part. It creates the three modules, runs the calls in the
 * file named by -Dcalls (one a line: `Module.function [JSON arguments]`) and prints each result,
 * rejection, exception and event.
 */
@RunWith(RobolectricTestRunner::class)
class ModuleHost {
  @Test
  fun run() {
    val expoModules = listOf(CoboCryptoKitModule(), CoboUcwModule()).associate { module ->
      module.eventListener = { name, body -> println("  event $name ${json(body)}") }
      module.definition().let { it.name to it }
    }
    val cloudStorage = CloudStorageLocalFileSystemModule(BridgeReactContext(RuntimeEnvironment.getApplication()))
    val calls = System.getProperty("calls") ?: error("name the calls file with -Dcalls=<file>")
    for (line in File(calls).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
      val call = line.substringBefore(' ')
      // A call without a dot gets an empty function name, for example "Cloud" gives ("Cloud", "").
      val (moduleName, function) = call.split('.', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
      println(call)
      try {
        // The arguments default to an empty array when the line holds only the call. Invalid JSON
        // throws here and is printed as "threw".
        val args = line.substringAfter(' ', "").ifBlank { "[]" }.let { JSONArray(it) }
        val expo = expoModules[moduleName]
        when {
          expo != null -> {
            val values = List(args.length()) { fromJson(args.opt(it), expoRecord = true) }
            // Async functions report through the Promise, and all others print their return value.
            // A name missing from functions takes the synchronous path.
            if (expo.functions[function]?.async == true) {
              expo.call(function, values, object : Promise {
                override fun resolve(value: Any?) = println("  resolved ${json(value)}")

                override fun reject(code: String, message: String?, cause: Throwable?) =
                  println("  rejected $code $message")
              })
            } else {
              println("  returned ${json(expo.call(function, values))}")
            }
          }
          // getConstants is answered from constants directly instead of going through the
          // reflective lookup below.
          moduleName == cloudStorage.name && function == "getConstants" ->
            println("  returned ${json(cloudStorage.constants)}")
          moduleName == cloudStorage.name -> {
            // Only methods annotated @ReactMethod on the spec count. The first with a matching
            // name wins, so overloads are not told apart.
            val method = NativeCloudStorageLocalFileSystemSpec::class.java.methods.firstOrNull { it.name == function && it.isAnnotationPresent(ReactMethod::class.java) }
              ?: throw IllegalArgumentException("$moduleName has no method $function")
            val values = List(args.length()) { fromJson(args.opt(it), expoRecord = false) }
            // lateinit lets the listener lambda refer to the promise it belongs to. The lambda
            // runs only when the method settles, after the assignment.
            lateinit var promise: RecordingPromise
            promise = RecordingPromise {
              println(if (promise.code == null) "  resolved ${json(promise.value)}" else "  rejected ${promise.code} ${promise.message}")
            }
            // Arguments are passed by position with the promise last. A count or type mismatch
            // makes invoke throw, and the catch below prints it.
            method.invoke(cloudStorage, *values.toTypedArray(), promise)
          }
          else -> println("  no module named $moduleName")
        }
      } catch (e: Exception) {
        // Reflection wraps exceptions thrown by the method in InvocationTargetException, so the
        // underlying exception is reported.
        val cause = if (e is InvocationTargetException) e.targetException else e
        println("  threw ${cause.message ?: cause}")
      }
    }
  }

  /** JSON as the host passes it: lists, maps (a JavaOnlyMap for React Native), Int for whole numbers. */
  private fun fromJson(value: Any?, expoRecord: Boolean): Any? = when (value) {
    JSONObject.NULL, null -> null
    is JSONArray -> List(value.length()) { fromJson(value.opt(it), expoRecord) }
    is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.opt(it), expoRecord) }
      .let { map -> if (expoRecord) map else JavaOnlyMap.of(*map.flatMap { listOf(it.key, it.value) }.toTypedArray()) }
    is Number -> if (value.toDouble() == value.toInt().toDouble()) value.toInt() else value.toDouble()
    else -> value
  }

  private fun json(value: Any?): String = when (value) {
    // Unit counts as null, so an Expo function with no return value prints "returned null".
    // Strings are quoted so they read as JSON.
    null, Unit -> "null"
    is String -> JSONObject.quote(value)
    else -> JSONObject.wrap(value).toString()
  }
}
