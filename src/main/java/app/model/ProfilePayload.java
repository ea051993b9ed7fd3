package app.model;

import serialization.Serializer;

/**
 * serializer() returns a shared INSTANCE, so every call yields the same object.
 */
public final class ProfilePayload
{
  public final Serializer serializer()
  {
    return PasswordRetrievalSerializer.INSTANCE;
  }
}
