// Stand-in for ML Kit's event-log (firelog) options (obfuscated inside the library).
package app.mlkit;

public class EventLogOptions {
}
