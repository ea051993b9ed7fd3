/*
 * Launcher bound to one key of a ResultRegistry and one contract. launch looks up the key's
 * request code in the registry's map, records the key as pending, then asks the registry to
 * dispatch; unregister hands the key to the registry for removal.
 */
package launcher;

import contract.ResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RegisteredLauncher extends ResultLauncher {
   /**
    * Selects the branch taken in launch; 0 and every other value perform the same lookup and
    * dispatch.
    */
   public final int requestCode;
   public final ResultRegistry registry;
   public final String key;
   public final ResultContract contract;

   public RegisteredLauncher(ResultRegistry registry, String key, ResultContract contract, int requestCode) {
      super();
      this.requestCode = requestCode;
      this.registry = registry;
      this.key = key;
      this.contract = contract;
   }

   @Override
   public void launch(Object input) {
      switch(this.requestCode) {
      case 0: {
         ResultRegistry registry = this.registry;
         ArrayList pendingKeys = registry.pendingKeys;
         LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
         String key = this.key;
         // A key with no stored code makes launch fail with an IllegalStateException that names
         // the contract and the input.
         Object storedCode = keyToRequestCode.get(key);
         ResultContract contract = this.contract;
         if (storedCode == null) {
            StringBuilder message = new StringBuilder();
            message.append("Attempting to launch an unregistered ActivityResultLauncher with contract ");
            message.append(contract);
            message.append(" and input ");
            message.append(input);
            message.append(". You must ensure the ActivityResultLauncher is registered before calling launch().");
            throw new IllegalStateException(message.toString());
         } else {
            int code = ((Number)storedCode).intValue();
            // pendingKeys is a list, so launching the same key twice adds it twice; the removal on
            // failure takes out only the first occurrence.
            pendingKeys.add(key);

            try {
               registry.dispatch(code, contract, input);
               return;
            } catch (Exception e) {
               // The key is no longer pending when dispatching fails.
               pendingKeys.remove(key);
               // Rethrown unchanged, so the caller sees the dispatch failure itself.
               throw e;
            }
         }
      }
      default: {
         ResultRegistry registry = this.registry;
         ArrayList pendingKeys = registry.pendingKeys;
         LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
         String key = this.key;
         Object storedCode = keyToRequestCode.get(key);
         ResultContract contract = this.contract;
         if (storedCode == null) {
            StringBuilder message = new StringBuilder();
            message.append("Attempting to launch an unregistered ActivityResultLauncher with contract ");
            message.append(contract);
            message.append(" and input ");
            message.append(input);
            message.append(". You must ensure the ActivityResultLauncher is registered before calling launch().");
            throw new IllegalStateException(message.toString());
         } else {
            int code = ((Number)storedCode).intValue();
            pendingKeys.add(key);

            try {
               registry.dispatch(code, contract, input);
               return;
            } catch (Exception e) {
               pendingKeys.remove(key);
               throw e;
            }
         }
      }
      }
   }

   /**
    * Delegates to the registry, passing only this launcher's key.
    */
   public void unregister() {
      this.registry.removeKey(this.key);
   }
}
