/*
 * Returns the PasswordResetSerializer instance as this payload's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class MediaPayload
{
  public final KSerializer serializer()
  {
    return PasswordResetSerializer.INSTANCE;
  }
}
