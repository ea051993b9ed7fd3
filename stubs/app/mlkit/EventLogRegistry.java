// Stand-in for ML Kit's holder of the shared event-log factory (obfuscated inside the library).
package app.mlkit;

public class EventLogRegistry {
    public static EventLogFactory factory;
}
