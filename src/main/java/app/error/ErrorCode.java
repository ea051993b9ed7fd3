package app.error;

import camera.core.LogEvent;

/**
 * Log event whose message and id go straight to LogEvent.
 */
public final class ErrorCode extends LogEvent {
  /**
   * Create new ErrorCode
   *
   * @param message message
   * @param id      id
   */
  public ErrorCode(String message, int id) {
    super(message, id);
  }
}
