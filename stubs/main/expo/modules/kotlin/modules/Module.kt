// Stand-in for the Expo modules runtime (expo.modules.kotlin.modules), the host that loads the
// CoboCryptoKit and CoboUcw modules in the app: the ModuleDefinition builder with the parts the
// modules call, sendEvent handed to a listener that the caller sets, and calling a function by
// the name given in Function or AsyncFunction with a list of argument values.
package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise
import expo.modules.kotlin.records.Record

abstract class Module {
  /** Receives each sendEvent: the event's name and body. Set by whoever hosts the module. */
  var eventListener: ((String, Map<String, Any?>?) -> Unit)? = null

  abstract fun definition(): ModuleDefinitionData

  fun sendEvent(name: String, body: Map<String, Any?>? = null) {
    // With no listener set the event is dropped, whereas Expo sends it on to the module's
    // JavaScript listeners.
    eventListener?.invoke(name, body)
  }
}

class ModuleDefinitionData(val name: String, val functions: Map<String, FunctionDefinition>) {
  /** Calls the function of that name; an AsyncFunction settles the promise instead of returning. */
  fun call(function: String, args: List<Any?>, promise: Promise? = null): Any? {
    val definition = functions[function]
      ?: throw IllegalArgumentException("Module $name has no function $function")
    return definition.call(args, promise)
  }
}

class FunctionDefinition(
  val async: Boolean,
  private val argTypes: List<Class<*>>,
  private val body: (List<Any?>, Promise?) -> Any?,
) {
  fun call(args: List<Any?>, promise: Promise? = null): Any? {
    require(!async || promise != null) { "An AsyncFunction needs a Promise" }
    // Missing arguments become null and extra ones are dropped, where Expo checks the argument
    // count. The body runs on the caller's thread, and whatever it throws reaches the caller,
    // where Expo would reject an AsyncFunction's promise with the error.
    return body(argTypes.indices.map { convert(args.getOrNull(it), argTypes[it]) }, promise)
  }

  /** A JavaScript object given for a Record parameter becomes that Record, other values stay. */
  private fun convert(value: Any?, type: Class<*>): Any? {
    if (value !is Map<*, *> || !Record::class.java.isAssignableFrom(type)) return value
    val record = type.getDeclaredConstructor().newInstance()
    for (field in type.declaredFields) {
      if (field.isAnnotationPresent(expo.modules.kotlin.records.Field::class.java) && value.containsKey(field.name)) {
        field.isAccessible = true
        // Each entry is set as given rather than converted to the field's type, as Expo does.
        field.set(record, value[field.name])
      }
    }
    return record
  }
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  private var name = ""
  val functions = linkedMapOf<String, FunctionDefinition>()

  fun Name(name: String) {
    this.name = name
  }

  /** Declares the events that the module sends; sendEvent hands on any name, so none is kept. */
  fun Events(vararg names: String) {}

  @JvmName("FunctionWithoutArguments")
  fun Function(name: String, body: () -> Any?) {
    functions[name] = FunctionDefinition(false, emptyList()) { _, _ -> body() }
  }

  inline fun <R, reified P0> Function(name: String, crossinline body: (P0) -> R) {
    functions[name] = FunctionDefinition(false, listOf(P0::class.java)) { a, _ -> body(a[0] as P0) }
  }

  inline fun <R, reified P0, reified P1> Function(name: String, crossinline body: (P0, P1) -> R) {
    functions[name] = FunctionDefinition(false, listOf(P0::class.java, P1::class.java)) { a, _ ->
      body(a[0] as P0, a[1] as P1)
    }
  }

  inline fun <R, reified P0, reified P1, reified P2> Function(name: String, crossinline body: (P0, P1, P2) -> R) {
    functions[name] = FunctionDefinition(false, listOf(P0::class.java, P1::class.java, P2::class.java)) { a, _ ->
      body(a[0] as P0, a[1] as P1, a[2] as P2)
    }
  }

  inline fun <R, reified P0, reified P1, reified P2, reified P3> Function(
    name: String,
    crossinline body: (P0, P1, P2, P3) -> R,
  ) {
    val types = listOf(P0::class.java, P1::class.java, P2::class.java, P3::class.java)
    functions[name] = FunctionDefinition(false, types) { a, _ -> body(a[0] as P0, a[1] as P1, a[2] as P2, a[3] as P3) }
  }

  inline fun <R, reified P0> AsyncFunction(name: String, crossinline body: (P0, Promise) -> R) {
    functions[name] = FunctionDefinition(true, listOf(P0::class.java)) { a, p -> body(a[0] as P0, p!!) }
  }

  inline fun <R, reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1, Promise) -> R) {
    functions[name] = FunctionDefinition(true, listOf(P0::class.java, P1::class.java)) { a, p ->
      body(a[0] as P0, a[1] as P1, p!!)
    }
  }

  inline fun <R, reified P0, reified P1, reified P2> AsyncFunction(
    name: String,
    crossinline body: (P0, P1, P2, Promise) -> R,
  ) {
    functions[name] = FunctionDefinition(true, listOf(P0::class.java, P1::class.java, P2::class.java)) { a, p ->
      body(a[0] as P0, a[1] as P1, a[2] as P2, p!!)
    }
  }

  fun build() = ModuleDefinitionData(name, functions)
}
