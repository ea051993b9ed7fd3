/*
 * Reads and writes string entries in one named SharedPreferences file of the given Application,
 * opened in private mode (0) on each call.
 */
package app.model.enums;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Iterator;


public final class SharedPrefsStore {
   public final String prefsName;
   public final Application application;

   public SharedPrefsStore(Application application, String prefsName) {
      this.application = application;
      this.prefsName = prefsName;
   }

   public final String getString(String key, String defaultValue) {
      return this.application.getSharedPreferences(this.prefsName, 0).getString(key, defaultValue);
   }

   /**
    * Returns false on an empty map without opening an editor; otherwise stages each entry and
    * returns the synchronous result of commit(). Non-String keys or values throw
    * ClassCastException.
    */
   public final boolean putAll(Map map) {
      if (map.isEmpty()) {
         return false;
      } else {
         SharedPreferences.Editor editor = this.application.getSharedPreferences(this.prefsName, 0).edit();
         Iterator iterator = map.keySet().iterator();

         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            String prefixedKey = "" + key;
            StringBuilder value = new StringBuilder();
            // A null value is stored as the text "null".
            value.append((String)map.get(key));
            editor.putString(prefixedKey, value.toString());
         }

         return editor.commit();
      }
   }
}
