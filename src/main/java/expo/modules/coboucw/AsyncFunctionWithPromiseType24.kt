/*
 * Provides, on each call, the reflected List<String> type including its argument.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType24: () -> KType = { typeOf<List<String>>() }
