/*
 * Captures what Log.Report writes by adding an in-memory appender to the root logger for the span
 * of four calls.
 */
package lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.testng.Assert;
import org.testng.annotations.Test;

public class LogTest {

	@Test
	public void reportWritesAtTheLevelAsked() {
		List<String> events = new ArrayList<>();
		AbstractAppender appender = new AbstractAppender("captured", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				events.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
			}
		};
		// Log4j does not hand events to an appender that has not been started.
		appender.start();
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		// The appender accepts every level, so only the logger's configured level decides what
		// arrives; the DEBUG call is expected to be dropped there.
		context.getConfiguration().getRootLogger().addAppender(appender, Level.ALL, null);
		try {
			Log.Report(Log.Level.INFO, "information");
			Log.Report(Log.Level.WARN, "warning");
			Log.Report(Log.Level.ERROR, "error");
			Log.Report(Log.Level.DEBUG, "below the configured level");
		} finally {
			// Removed by name so later tests do not feed this list.
			context.getConfiguration().getRootLogger().removeAppender("captured");
		}
		Assert.assertEquals(events, List.of("INFO information", "WARN warning", "ERROR error"));
	}
}
