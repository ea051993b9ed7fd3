// Stand-in for ML Kit's event-log (firelog) factory (obfuscated inside the library): one logger
// object per options, made on first use.
package app.mlkit;

import java.util.HashMap;
import java.util.Map;

public class EventLogFactory {
    private final Map<EventLogOptions, Object> loggers = new HashMap<>();

    public EventLogFactory(int kind) {
    }

    public synchronized Object create(EventLogOptions options) {
        Object logger = loggers.get(options);
        if (logger == null) {
            logger = new Object();
            loggers.put(options, logger);
        }
        return logger;
    }
}
