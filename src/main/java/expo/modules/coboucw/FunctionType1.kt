/*
 * Lambda returning the reflected non-nullable SDKConfigRecord type, built by typeOf per call.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val FunctionType1: () -> KType = { typeOf<SDKConfigRecord>() }
