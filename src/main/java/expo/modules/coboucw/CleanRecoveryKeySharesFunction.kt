/*
 * Wraps the native Tss.cleanRecoveryKeyShares call as a function that ignores its arguments and
 * returns Unit.
 */
package expo.modules.coboucw

import tss.Tss

internal class CleanRecoveryKeySharesFunction : kotlin.jvm.functions.Function1<Array<out Any?>, Any?>
{
  override operator fun invoke(it: Array<out Any?>): Any?
  {
    Tss.cleanRecoveryKeyShares()
    return Unit
  }
  
}
