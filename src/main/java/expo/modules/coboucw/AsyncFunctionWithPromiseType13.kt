/*
 * Lambda returning the reflected non-nullable String type; typeOf runs on every invocation.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType13: () -> KType = { typeOf<String>() }
