// Stand-in for IKVM's cli.log4net.Core.ILogger, log4net's logger interface (not served by any registry reachable here).
package cli.log4net.Core;

/**
 * A named logger that writes messages at any level.
 */
public interface ILogger {

    /**
     * @param level the level to check
     * @return true if messages of that level are written
     */
    boolean IsEnabledFor(Level level);

    /**
     * Writes a message if its level is enabled.
     *
     * @param callerStackBoundaryDeclaringType the type of the logging facade that called this logger
     * @param level     the message's level
     * @param message   the message
     * @param exception the exception whose stack trace is written, may be null
     */
    void Log(Class<?> callerStackBoundaryDeclaringType, Level level, Object message, Throwable exception);
}
