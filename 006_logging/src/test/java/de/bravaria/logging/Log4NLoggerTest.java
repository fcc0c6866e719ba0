/*
 * Points commons-logging at Log4NLogger through system properties and captures System.err. The
 * test checks that only levels at or above the "log4net.level" property get written, that a logged
 * exception prints its stack trace, and that a change of that property takes effect on a logger
 * that already exists.
 */
package de.bravaria.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.junit.Test;

/**
 * Routes commons-logging through Log4NLogger, as an application does, and reads what comes out.
 */
public class Log4NLoggerTest {

    @Test
    public void writesEnabledLevelsOnly() throws Exception {
        // LogFactory reads this property to pick its Log class, so it must be set before getLog.
        System.setProperty("org.apache.commons.logging.Log", Log4NLogger.class.getName());
        // At INFO, the debug and trace calls below must print nothing.
        System.setProperty("log4net.level", "INFO");
        final Log log = LogFactory.getLog("uci.test");
        assertTrue(log instanceof Log4NLogger);

        final ByteArrayOutputStream captured = new ByteArrayOutputStream();
        final PrintStream err = System.err;
        // Log4NLogger's output is read from System.err, which is swapped for an autoflushing UTF-8
        // buffer.
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        try {
            log.debug("hidden debug");
            log.trace("hidden trace");
            log.warn("line busy", new IllegalStateException("busy"));
            assertFalse(log.isTraceEnabled());
            // Raising the level on the same logger object must take effect at once, so the level
            // is not fixed when the logger is created.
            System.setProperty("log4net.level", "TRACE");
            assertTrue(log.isTraceEnabled());
            log.trace("shown trace");
        } finally {
            // Restores System.err and clears the level even when an assertion fails, so later
            // tests are not affected.
            System.setErr(err);
            System.clearProperty("log4net.level");
        }

        // The pattern \R splits on any line break, whatever the platform's line separator.
        final String[] lines = captured.toString("UTF-8").split("\\R");
        assertEquals("WARN uci.test - line busy", lines[0]);
        assertEquals("java.lang.IllegalStateException: busy", lines[1]);
        // The third line is the top stack frame of the logged exception, which was created in this
        // test class.
        assertTrue(lines[2].trim().startsWith("at de.bravaria.logging.Log4NLoggerTest"));
        assertEquals("TRACE uci.test - shown trace", lines[lines.length - 1]);
        assertFalse(captured.toString("UTF-8").contains("hidden"));
    }
}
