package app.model;

import serialization.Serializer;

/**
 * serializer() returns a shared INSTANCE, so every call yields the same object.
 */
public final class SessionPayload
{
  public final Serializer serializer()
  {
    return UserSpecificSettingsSerializer.INSTANCE;
  }
}
