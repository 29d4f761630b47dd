/*
 * Lambda yielding the non-nullable String KType, deferred until the lambda is called.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val FunctionType13: () -> KType = { typeOf<String>() }
