/*
 * Returns the KType for List<String>, with its element type argument kept.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType17: () -> KType = { typeOf<List<String>>() }
