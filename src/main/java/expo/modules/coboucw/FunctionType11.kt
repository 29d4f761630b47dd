/*
 * Lambda yielding the non-nullable String KType; typeOf is evaluated on each invocation.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val FunctionType11: () -> KType = { typeOf<String>() }
