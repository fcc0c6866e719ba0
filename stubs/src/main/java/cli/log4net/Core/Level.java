// Stand-in for IKVM's cli.log4net.Core.Level, log4net's logging level (not served by any registry reachable here).
package cli.log4net.Core;

/**
 * A logging level; a message is written when its level is at least the threshold.
 */
public final class Level {

    public static final Level Trace = new Level("TRACE", 20000);
    public static final Level Debug = new Level("DEBUG", 30000);
    public static final Level Info = new Level("INFO", 40000);
    public static final Level Warn = new Level("WARN", 60000);
    public static final Level Error = new Level("ERROR", 70000);
    public static final Level Fatal = new Level("FATAL", 110000);

    /**
     * Holds only six of log4net's levels, so names such as OFF, ALL or NOTICE give defaultLevel.
     */
    private static final Level[] LEVELS = {Trace, Debug, Info, Warn, Error, Fatal};

    private final String name;
    private final int value;

    private Level(final String name, final int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Finds a level by its name, case ignored.
     *
     * @param name         the level's name, may be null
     * @param defaultLevel the level returned if no level has that name
     * @return the level
     */
    public static Level parse(final String name, final Level defaultLevel) {
        for (final Level level : LEVELS) {
            if (level.name.equalsIgnoreCase(name)) {
                return level;
            }
        }
        return defaultLevel;
    }

    /**
     * Checks if this level is at least the given one.
     *
     * @param threshold the level to compare with
     * @return true if this level is the same or higher
     */
    public boolean isAtLeast(final Level threshold) {
        return value >= threshold.value;
    }

    /**
     * @return the level's name, e.g. "DEBUG"
     */
    public String getName() {
        return name;
    }
}
