/*
 * Lambda returning the reflected non-nullable Int type; typeOf runs on every invocation.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType14: () -> KType = { typeOf<Int>() }
