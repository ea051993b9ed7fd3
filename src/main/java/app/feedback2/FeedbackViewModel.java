/*
 * A ViewModel that holds one untyped list of items, empty on creation.
 */
package app.feedback2;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public final class FeedbackViewModel extends ViewModel {
   public final ArrayList items = new ArrayList();
}
