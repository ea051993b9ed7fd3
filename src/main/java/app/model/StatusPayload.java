package app.model;

import serialization.Serializer;

/**
 * serializer() returns a shared INSTANCE, so every call yields the same object.
 */
public final class StatusPayload
{
  public final Serializer serializer()
  {
    return HighAvailabilitySerializer.INSTANCE;
  }
}
