/*
 * Mutable holder pairing a callback holder with a contract holder.
 */
package launcher;

import holders.CallbackHolder;
import holders.ContractHolder;

public final class RegistryEntry {
   public CallbackHolder callbackHolder;
   public ContractHolder contractHolder;
}
