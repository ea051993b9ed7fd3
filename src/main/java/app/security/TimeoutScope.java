/*
 * Marker type extending CoroutineScope. TimeoutTimer implements it and TimeoutExceptionHandler
 * holds one.
 */
package app.security;

import kotlinx.coroutines.CoroutineScope;

public interface TimeoutScope extends CoroutineScope
{
}
