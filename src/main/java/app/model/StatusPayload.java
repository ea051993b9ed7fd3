/*
 * Returns the serializer from HighAvailabilitySerializer's companion getInstance.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class StatusPayload
{
  public final KSerializer serializer()
  {
    return HighAvailabilitySerializer.Companion.getInstance();
  }
}
