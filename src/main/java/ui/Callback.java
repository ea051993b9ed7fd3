/*
 * Abstract completion callback: subclasses handle success without a value, or failure with its
 * Throwable.
 */
package ui;

public abstract class Callback {
   public abstract void onComplete();

   public abstract void onFailure(Throwable error);
}
