/*
 * Returns the UserManagementSerializer instance as this payload's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class ThemePayload
{
  public final KSerializer serializer()
  {
    return UserManagementSerializer.INSTANCE;
  }
}
