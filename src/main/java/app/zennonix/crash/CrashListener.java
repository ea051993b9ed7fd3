package app.zennonix.crash;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface CrashListener {
}
