// Stand-in for IKVM's cli.log4net.LogManager, log4net's logger registry (not served by any registry reachable here).
package cli.log4net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one logger per name.
 */
public final class LogManager {

    private static final Map<String, ILog> LOGGERS = new ConcurrentHashMap<String, ILog>();

    private LogManager() {
    }

    /**
     * Returns the logger of the given name, created on first use.
     *
     * @param name the logger's name
     * @return the logger
     */
    public static ILog GetLogger(final String name) {
        return LOGGERS.computeIfAbsent(name, LogImpl::new);
    }
}
