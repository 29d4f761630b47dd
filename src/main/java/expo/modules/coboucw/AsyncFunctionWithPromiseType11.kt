/*
 * Lambda returning the reflected non-nullable Int type, built by typeOf on each call.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType11: () -> KType = { typeOf<Int>() }
