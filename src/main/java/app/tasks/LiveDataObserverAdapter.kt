/*
 * Wraps one of several function types as an androidx Observer, so that a plain function can
 * observe a LiveData. The private kind code is set by whichever public constructor was used. That
 * code picks the cast in onChanged, getFunctionDelegate, equals and hashCode. Each public
 * constructor pairs its kind with the cast used for that kind, so every cast matches the object
 * stored. Equality and hashing go only through the wrapped function, so two adapters around the
 * same function compare equal even when they are separate instances.
 */
package app.tasks

import androidx.lifecycle.Observer
import app.core.CursorRowsSupplier
import app.csr.DispatchLambda
import app.domain.select.DomainCallback
import filepreview.FilePreviewUiUpdater
import app.transition.MultiActionFunction
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

// The marker parameters only tell apart constructors that wrap the same function type.
class LiveDataObserverAdapter private constructor(
    private val kind: Int,
    private val function: Function<*>
) : Observer<Any?>, FunctionAdapter {
  constructor(function: LiveDataObserverFunction) : this(0, function)
  constructor(function: Function1<Any?, Any?>) : this(1, function)
  constructor(function: FilePreviewUiUpdater) : this(2, function)
  constructor(function: CursorRowsSupplier) : this(3, function)
  /**
   * Kind 4 makes the same call as kind 3, and kinds 8, 12 and 9 to 11 repeat kinds 7 and 0 in the
   * same way. Only the kind number differs.
   */
  constructor(function: CursorRowsSupplier, byteMarker: Byte) : this(4, function)
  constructor(function: DomainCallback) : this(5, function)
  constructor(function: MultiActionFunction) : this(6, function)
  constructor(function: DispatchLambda) : this(7, function)
  constructor(function: DispatchLambda, byteMarker: Byte) : this(8, function)
  constructor(function: LiveDataObserverFunction, byteMarker: Byte) : this(9, function)
  constructor(function: LiveDataObserverFunction, charMarker: Char) : this(10, function)
  constructor(function: LiveDataObserverFunction, intMarker: Int) : this(11, function)
  constructor(function: DispatchLambda, charMarker: Char) : this(12, function)
  constructor(function: MultiActionFunction, byteMarker: Byte) : this(13, function)

  /**
   * Hands the new LiveData value straight to the wrapped function and discards whatever that call
   * returns. A null value is passed through unchanged.
   */
  override fun onChanged(any: Any?) {
    when (kind) {
      0 -> (function as LiveDataObserverFunction).invoke(any)
      1 -> (function as Function1<Any?, Any?>).invoke(any)
      2 -> (function as FilePreviewUiUpdater).invoke(any)
      3 -> (function as CursorRowsSupplier).invoke(any)
      4 -> (function as CursorRowsSupplier).invoke(any)
      5 -> (function as DomainCallback).invoke(any)
      6 -> (function as MultiActionFunction).invoke(any)
      7 -> (function as DispatchLambda).invoke(any)
      8 -> (function as DispatchLambda).invoke(any)
      9 -> (function as LiveDataObserverFunction).invoke(any)
      10 -> (function as LiveDataObserverFunction).invoke(any)
      11 -> (function as LiveDataObserverFunction).invoke(any)
      12 -> (function as DispatchLambda).invoke(any)
      else -> (function as MultiActionFunction).invoke(any)
    }
    return Unit
  }

  /**
   * Whatever the kind, the result is the same object that was stored in function. The cast only
   * narrows its static type, so the delegate is the wrapped function itself.
   */
  override fun getFunctionDelegate(): Function<*> =
      when (kind) {
        0 -> function as LiveDataObserverFunction
        1 -> function as Function1<Any?, Any?>
        2 -> function as FilePreviewUiUpdater
        3 -> function as CursorRowsSupplier
        4 -> function as CursorRowsSupplier
        5 -> function as DomainCallback
        6 -> function as MultiActionFunction
        7 -> function as DispatchLambda
        8 -> function as DispatchLambda
        9 -> function as LiveDataObserverFunction
        10 -> function as LiveDataObserverFunction
        11 -> function as LiveDataObserverFunction
        12 -> function as DispatchLambda
        else -> function as MultiActionFunction
      }

  /**
   * Any Observer that also implements FunctionAdapter can match, not only this class, and kinds
   * are never compared. For example, adapters built from (f) and from (f, byteMarker) have kinds 3
   * and 4 but are equal. Equality is therefore whatever the wrapped function's equals decides.
   */
  override fun equals(other: Any?): Boolean =
      when (kind) {
        0 -> other is Observer<*> && other is FunctionAdapter &&
            (function as LiveDataObserverFunction) == other.getFunctionDelegate()
        1 -> other is Observer<*> && other is FunctionAdapter &&
            (function as Function1<Any?, Any?>) == other.getFunctionDelegate()
        2 -> other is Observer<*> && other is FunctionAdapter &&
            (function as FilePreviewUiUpdater) == other.getFunctionDelegate()
        3 -> other is Observer<*> && other is FunctionAdapter &&
            (function as CursorRowsSupplier) == other.getFunctionDelegate()
        4 -> other is Observer<*> && other is FunctionAdapter &&
            (function as CursorRowsSupplier) == other.getFunctionDelegate()
        5 -> other is Observer<*> && other is FunctionAdapter &&
            (function as DomainCallback) == other.getFunctionDelegate()
        6 -> other is Observer<*> && other is FunctionAdapter &&
            (function as MultiActionFunction) == other.getFunctionDelegate()
        7 -> other is Observer<*> && other is FunctionAdapter &&
            (function as DispatchLambda) == other.getFunctionDelegate()
        8 -> other is Observer<*> && other is FunctionAdapter &&
            (function as DispatchLambda) == other.getFunctionDelegate()
        9 -> other is Observer<*> && other is FunctionAdapter &&
            (function as LiveDataObserverFunction) == other.getFunctionDelegate()
        10 -> other is Observer<*> && other is FunctionAdapter &&
            (function as LiveDataObserverFunction) == other.getFunctionDelegate()
        11 -> other is Observer<*> && other is FunctionAdapter &&
            (function as LiveDataObserverFunction) == other.getFunctionDelegate()
        12 -> other is Observer<*> && other is FunctionAdapter &&
            (function as DispatchLambda) == other.getFunctionDelegate()
        else -> other is Observer<*> && other is FunctionAdapter &&
            (function as MultiActionFunction) == other.getFunctionDelegate()
      }

  /**
   * Uses the wrapped function's hash, so adapters that equals treats as the same also hash the
   * same.
   */
  override fun hashCode(): Int =
      when (kind) {
        0 -> (function as LiveDataObserverFunction).hashCode()
        1 -> (function as Function1<Any?, Any?>).hashCode()
        2 -> (function as FilePreviewUiUpdater).hashCode()
        3 -> (function as CursorRowsSupplier).hashCode()
        4 -> (function as CursorRowsSupplier).hashCode()
        5 -> (function as DomainCallback).hashCode()
        6 -> (function as MultiActionFunction).hashCode()
        7 -> (function as DispatchLambda).hashCode()
        8 -> (function as DispatchLambda).hashCode()
        9 -> (function as LiveDataObserverFunction).hashCode()
        10 -> (function as LiveDataObserverFunction).hashCode()
        11 -> (function as LiveDataObserverFunction).hashCode()
        12 -> (function as DispatchLambda).hashCode()
        else -> (function as MultiActionFunction).hashCode()
      }
}
