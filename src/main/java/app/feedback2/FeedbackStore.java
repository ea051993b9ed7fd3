/*
 * Implements FeedbackDataSource as three untyped lists and a selectedIndex. The lists are all
 * empty at construction, and selectedIndex is final and fixed at -1.
 */
package app.feedback2;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public final class FeedbackStore implements FeedbackDataSource {
   public final int selectedIndex;
   public final ArrayList history;
   public final ArrayList listenerList;
   public final ArrayList pendingRequests;

   public FeedbackStore() {
      this.listenerList = new ArrayList();
      this.pendingRequests = new ArrayList();
      this.selectedIndex = -1;
      this.history = new ArrayList();
      new MutableLiveData(0);
   }
}
