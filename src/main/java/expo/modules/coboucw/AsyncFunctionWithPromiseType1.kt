/*
 * Lambda returning the reflected non-nullable String type, built by typeOf on each call.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType1: () -> KType = { typeOf<String>() }
