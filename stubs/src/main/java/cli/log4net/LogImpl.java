// Stand-in for log4net's LogImpl and Logger (IKVM's cli.log4net.*; not served by any registry reachable here).
package cli.log4net;

import java.io.PrintStream;

import cli.log4net.Core.ILogger;
import cli.log4net.Core.Level;

/**
 * A named logger that writes each enabled message to System.err as "LEVEL name - message", followed by the
 * exception's stack trace. The threshold is the level named by the system property {@value #THRESHOLD_PROPERTY}
 * (TRACE, DEBUG, INFO, WARN, ERROR or FATAL), DEBUG if unset; it is read on every check, so it can change at run time.
 */
class LogImpl extends cli.System.Object implements ILog, ILogger {

    static final String THRESHOLD_PROPERTY = "log4net.level";

    private final String name;

    LogImpl(final String name) {
        this.name = name;
    }

    public boolean IsEnabledFor(final Level level) {
        return level.isAtLeast(Level.parse(System.getProperty(THRESHOLD_PROPERTY), Level.Debug));
    }

    public void Log(final Class<?> callerStackBoundaryDeclaringType, final Level level, final Object message,
            final Throwable exception) {
        if (!IsEnabledFor(level)) {
            return;
        }
        final PrintStream out = System.err;
        synchronized (out) {
            out.println(level.getName() + " " + name + " - " + message);
            if (exception != null) {
                exception.printStackTrace(out);
            }
        }
    }

    public ILogger get_Logger() {
        return this;
    }

    public void Debug(final Object message) {
        Log(LogImpl.class, Level.Debug, message, null);
    }

    public void Debug(final Object message, final Throwable exception) {
        Log(LogImpl.class, Level.Debug, message, exception);
    }

    public void Info(final Object message) {
        Log(LogImpl.class, Level.Info, message, null);
    }

    public void Info(final Object message, final Throwable exception) {
        Log(LogImpl.class, Level.Info, message, exception);
    }

    public void Warn(final Object message) {
        Log(LogImpl.class, Level.Warn, message, null);
    }

    public void Warn(final Object message, final Throwable exception) {
        Log(LogImpl.class, Level.Warn, message, exception);
    }

    public void Error(final Object message) {
        Log(LogImpl.class, Level.Error, message, null);
    }

    public void Error(final Object message, final Throwable exception) {
        Log(LogImpl.class, Level.Error, message, exception);
    }

    public void Fatal(final Object message) {
        Log(LogImpl.class, Level.Fatal, message, null);
    }

    public void Fatal(final Object message, final Throwable exception) {
        Log(LogImpl.class, Level.Fatal, message, exception);
    }

    public boolean get_IsDebugEnabled() {
        return IsEnabledFor(Level.Debug);
    }

    public boolean get_IsInfoEnabled() {
        return IsEnabledFor(Level.Info);
    }

    public boolean get_IsWarnEnabled() {
        return IsEnabledFor(Level.Warn);
    }

    public boolean get_IsErrorEnabled() {
        return IsEnabledFor(Level.Error);
    }

    public boolean get_IsFatalEnabled() {
        return IsEnabledFor(Level.Fatal);
    }
}
