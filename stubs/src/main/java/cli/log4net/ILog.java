// Stand-in for IKVM's cli.log4net.ILog, log4net's logging interface (not served by any registry reachable here).
package cli.log4net;

import cli.log4net.Core.ILogger;

/**
 * The logging interface that applications use, one method per level.
 */
public interface ILog {

    void Debug(Object message);

    void Debug(Object message, Throwable exception);

    void Info(Object message);

    void Info(Object message, Throwable exception);

    void Warn(Object message);

    void Warn(Object message, Throwable exception);

    void Error(Object message);

    void Error(Object message, Throwable exception);

    void Fatal(Object message);

    void Fatal(Object message, Throwable exception);

    boolean get_IsDebugEnabled();

    boolean get_IsInfoEnabled();

    boolean get_IsWarnEnabled();

    boolean get_IsErrorEnabled();

    boolean get_IsFatalEnabled();

    /**
     * @return the logger this interface writes through
     */
    ILogger get_Logger();
}
