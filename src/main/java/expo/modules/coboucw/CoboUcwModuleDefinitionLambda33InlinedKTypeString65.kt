/*
 * Returns the reflected type of String, and its isMarkedNullable is false because the argument is
 * non-null.
 */
package expo.modules.coboucw

import kotlin.reflect.typeOf

internal object CoboUcwModuleDefinitionLambda33InlinedKTypeString65 : kotlin.jvm.functions.Function0<kotlin.reflect.KType>
{
  override operator fun invoke(): kotlin.reflect.KType
  {
    return typeOf<String>()
  }
  
}
