package de.bravaria.logging;

import cli.log4net.Core.ILogger;
import cli.log4net.Core.Level;
import cli.log4net.ILog;
import cli.log4net.LogManager;

import org.apache.commons.logging.Log;

/**
 * The Log4NLogger class implements the Apache Commons Logging interface in order to support logging via Log4N.
 */
public class Log4NLogger implements Log {

    /**
     * This is fixed at construction. Every level check and write goes to this one log4net logger.
     */
    private final ILog log;

    /**
     * Creates a new Log4NLogger that has the given name.
     *
     * @param name   The name of this logger.
     */
    public Log4NLogger(final String name) {
        // The name picks the log4net logger and thus which configured levels and appenders apply.
        log = LogManager.GetLogger(name);
    }

    /**
     * Forwards log statements to Log4N
     *
     * @param message log message
     */
    public void debug(final Object message) {
        log.Debug(message);
    }
    
    /**
     * Forwards log statements to Log4N
     *
     * @param message   log message
     * @param exception causing exception, stack trace is logged
     */
    public void debug(final Object message, final Throwable exception) {
        log.Debug(message, exception);
    }

    /**
     * Forwards log statements to Log4N
     *
     * @param message log message
     */
    public void error(final Object message) {
        log.Error(message);
    }
    
    /**
     * Forwards log statements to Log4N
     *
     * @param message   log message
     * @param exception causing exception, stack trace is logged
     */
    public void error(final Object message, final Throwable exception) {
        log.Error(message, exception);
    }

    /**
     * Forwards log statements to Log4N
     *
     * @param message log message
     */
    public void fatal(final Object message) {
        log.Fatal(message);
    }
    
    /**
     * Forwards log statements to Log4N
     *
     * @param message   log message
     * @param exception causing exception, stack trace is logged
     */
    public void fatal(final Object message, final Throwable exception) {
        log.Fatal(message, exception);
    }

    /**
     * Forwards log statements to Log4N
     *
     * @param message log message
     */
    public void info(final Object message) {
        log.Info(message);
    }
    
    /**
     * Forwards log statements to Log4N
     *
     * @param message   log message
     * @param exception causing exception, stack trace is logged
     */
    public void info(final Object message, final Throwable exception) {
        log.Info(message, exception);
    }

    /**
     * Checks if logger is enabled for 'Debug'
     *
     * @return true if message will be written to the log target
     */
    public boolean isDebugEnabled() {
        return log.get_IsDebugEnabled();
    }

    /**
     * Checks if logger is enabled for 'Error'
     *
     * @return true if message will be written to the log target
     */
    public boolean isErrorEnabled() {
        return log.get_IsErrorEnabled();
    }
    
    /**
     * Checks if logger is enabled for 'Fatal'
     *
     * @return true if message will be written to the log target
     */
    public boolean isFatalEnabled() {
        return log.get_IsFatalEnabled();
    }

    /**
     * Checks if logger is enabled for 'Info'
     *
     * @return true if message will be written to the log target
     */
    public boolean isInfoEnabled() {
        return log.get_IsInfoEnabled();
    }

    /**
     * Checks if logger is enabled for 'Trace'
     *
     * @return true if message will be written to the log target
     */
    public boolean isTraceEnabled() {
        // ILog has no IsTraceEnabled property, so the check asks the underlying ILogger about
        // Level.Trace, the same level that trace() writes at.
        final ILogger logger = log.get_Logger();
        return logger.IsEnabledFor(Level.Trace);
    }

    /**
     * Checks if logger is enabled for 'Warn'
     *
     * @return true if message will be written to the log target
     */
    public boolean isWarnEnabled() {
        return log.get_IsWarnEnabled();
    }

    /**
     * Forwards log statements to Log4N
     *
     * @param message log message
     */
    public void trace(final Object message) {
        // A null exception means the entry carries no stack trace. Both trace overloads share one
        // path to the ILogger.
        trace(message, null);
    }

    /**
     * Forwards log statements to Log4N
     *
     * @param message   log message
     * @param exception causing exception, stack trace is logged
     */
    public void trace(final Object message, final Throwable exception) {
        // ILog has no Trace method, so trace output is written through the underlying ILogger at
        // Level.Trace.
        final ILogger logger = log.get_Logger();
        // GetType() is a .NET member, so the logger is cast to cli.System.Object to reach it. The
        // resulting type is passed as the stack boundary that log4net uses when it works out the
        // calling location.
        logger.Log(((cli.System.Object) logger).GetType(), Level.Trace, message, exception);
    }

    /**
     * Forwards log statements to Log4N
     *
     * @param message log message
     */
    public void warn(final Object message) {
        log.Warn(message);
    }
    
    /**
     * Forwards log statements to Log4N
     *
     * @param message   log message
     * @param exception causing exception, stack trace is logged
     */
    public void warn(final Object message, final Throwable exception) {
        log.Warn(message, exception);
    }
}
