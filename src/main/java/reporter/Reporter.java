package reporter;

import base.CucumberReporter;

import com.aventstack.extentreports.Status;
import com.aventstack.extentreports.markuputils.MarkupHelper;

/**
 * This class writes the events of a test step into the report node of the
 * running scenario
 */
public class Reporter
{

	public static void logEvent(Status status, String step, String details, boolean flag)
	{
		CucumberReporter.getCucumberReporterInstance().getTestStep().log(status, MarkupHelper.createTable(new String[][] { { step, details } }));
	}
}
