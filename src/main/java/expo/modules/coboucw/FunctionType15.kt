/*
 * Lambda yielding the non-nullable String KType, produced by typeOf whenever it is invoked.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val FunctionType15: () -> KType = { typeOf<String>() }
