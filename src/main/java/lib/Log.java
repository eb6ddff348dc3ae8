package lib;

import org.apache.log4j.Logger;

public class Log {
    private static final String DEBUG = "debug";
    private static final String INFO = "info";
    private static final String WARN = "warn";
    private static final String ERROR = "error";
    private static final String TRACE = "trace";

    public enum Level {DEBUG, INFO, WARN, ERROR, TRACE}

    public static void Report(Level level, String description) {
        Logger report = Logger.getLogger(Log.class.getName());
        if (level.toString().equalsIgnoreCase(DEBUG)) {
            report.debug(description);
        }
        if (level.toString().equalsIgnoreCase(INFO)) {
            report.info(description);
        }
        if (level.toString().equalsIgnoreCase(WARN)) {
            report.warn(description);
        }
        if (level.toString().equalsIgnoreCase(ERROR)) {
            report.error(description);
        }
        if (level.toString().equalsIgnoreCase(TRACE)) {
            report.error(description);
        }
    }
}
