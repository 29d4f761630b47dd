/*
 * Lambda returning the reflected List<String> type, keeping its String type argument.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType10: () -> KType = { typeOf<List<String>>() }
