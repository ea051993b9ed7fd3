/*
 * Deferred lookup of a Room type converter: each invoke() asks the database for a converter class
 * and returns it, repeating the lookup on every call because nothing is stored. Index 1 fetches
 * AccountStatusResolver, and index 0 or any other index fetches SecureDataConverter.
 */
package app.accounts.query;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import app.vault.AccountStatusResolver;
import app.vault.SecureDataConverter;

import androidx.room.RoomDatabase;

public final class LazyContainerService implements Function0<Object> {
  public final int index;
  public final RoomDatabase container;

  public LazyContainerService(final RoomDatabase container, int index) {
    this.index = index;
    this.container = container;
  }

  @Override
  public final Object invoke() {
    switch (index) {
      case 0:
        final KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(SecureDataConverter.class);

        final Object instance = container.getTypeConverter(orCreateKotlinClass);
        // A missing converter surfaces here as IllegalStateException, so callers never receive
        // null.
        if (instance == null) {
          throw new IllegalStateException("Required value was null.");
        }

        return (SecureDataConverter) instance;


      case 1:
        final KClass orCreateKotlinClass2 = Reflection.getOrCreateKotlinClass(AccountStatusResolver.class);

        final Object instance2 = container.getTypeConverter(orCreateKotlinClass2);
        if (instance2 == null) {
          throw new IllegalStateException("Required value was null.");
        }

        return (AccountStatusResolver) instance2;


      // Same lookup as case 0, so for example index 2 or -1 also yields the SecureDataConverter.
      default:
        final KClass orCreateKotlinClass3 = Reflection.getOrCreateKotlinClass(SecureDataConverter.class);

        final Object instance3 = container.getTypeConverter(orCreateKotlinClass3);
        if (instance3 == null) {
          throw new IllegalStateException("Required value was null.");
        }

        return (SecureDataConverter) instance3;
    }
  }
}
