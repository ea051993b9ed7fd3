/*
 * A checked exception that adds no message, fields or constructors of its own to Exception.
 */
package app.feedback2;

public final class FeedbackException extends Exception {
}
