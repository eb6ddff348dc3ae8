/*
 * Builds and fills Extent HTML and Spark reports for a test run, keeping the live report objects
 * in the shared CucumberReporter instance. ExtentReport() must run first. It clears the report
 * folder, creates the request and response folders, configures both reporters and attaches them to
 * a new ExtentReports. Each TestNG result then goes to extentReportSuccess, extentReportFailure or
 * extentReportSkip. These bump the inherited counters, write the captured request, baseline and
 * response bodies into the current step, and clear that shared state. flushReport writes the
 * report files, and archiveReport copies them to a timestamped folder and prunes old archives.
 */
package reporter;

import base.BaseTest;
import base.CucumberReporter;

import com.aventstack.extentreports.ExtentReports;
import com.aventstack.extentreports.markuputils.CodeLanguage;
import com.aventstack.extentreports.markuputils.ExtentColor;
import com.aventstack.extentreports.markuputils.MarkupHelper;
import com.aventstack.extentreports.reporter.ExtentHtmlReporter;
import com.aventstack.extentreports.reporter.ExtentSparkReporter;
import com.aventstack.extentreports.reporter.configuration.Protocol;
import com.aventstack.extentreports.reporter.configuration.Theme;

import enums.HTTPBody;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.testng.ITestResult;

import utils.FileUtil;

/**
 * This class is used to abstract all the low level extentreports configuration
 * methods. It also prints the request, baseline and response bodies of each
 * test result into the report.
 */
public class ExtentReporter extends BaseTest
{

	/**
	 * Shared holder of the ExtentReports object and of the current feature, scenario, step and
	 * HTTP bodies; every method below reads or clears it.
	 */
	CucumberReporter	cucumberReporter	= CucumberReporter.getCucumberReporterInstance();
	/**
	 * Both reporters are created in initialisingReports and stay null until ExtentReport() runs.
	 */
	ExtentSparkReporter	extentSparkReporter;
	ExtentHtmlReporter	extentHtmlReporter;

	private void initialisingReports()
	{
		String extentHtmlReportName = "report.html";
		File directory = FileUtil.createDirectoryInPath(extentReportPath);
		// Empties the report folder on every start, so any earlier report there is lost unless
		// archiveReport copied it first.
		FileUtil.deleteDirectoryContent(directory);
		FileUtil.createDirectoryInPath(requestPath);
		FileUtil.createDirectoryInPath(responsePath);

		System.out.println("ExtentReport Path: " + extentReportPath + "\n");

		// The HTML reporter writes one named file inside the folder, while the Spark reporter is
		// given the folder itself.
		extentHtmlReporter = new ExtentHtmlReporter(extentReportPath + pathSeparator + extentHtmlReportName);
		extentSparkReporter = new ExtentSparkReporter(extentReportPath);
	}

	/**
	 * Applies the same settings to both reporters; it dereferences them, so initialisingReports
	 * must have run before it.
	 */
	private void reportConfig()
	{

		extentHtmlReporter.config().setCSS("css-string");
		extentHtmlReporter.config().enableTimeline(true);
		extentHtmlReporter.config().setJS("js-string");
		extentHtmlReporter.config().setProtocol(Protocol.HTTPS);
		extentHtmlReporter.config().setTheme(Theme.STANDARD);
		// Title and report name come from the inherited commonProperties; a missing key yields
		// null.
		extentHtmlReporter.config().setDocumentTitle(commonProperties.getProperty("documentTitle"));
		extentHtmlReporter.config().setEncoding("utf-8");
		extentHtmlReporter.config().setReportName(commonProperties.getProperty("reportName"));

		extentSparkReporter.config().setCSS("css-string");
		extentSparkReporter.config().enableTimeline(true);
		extentSparkReporter.config().setJS("js-string");
		extentSparkReporter.config().setProtocol(Protocol.HTTPS);
		extentSparkReporter.config().setTheme(Theme.STANDARD);
		extentSparkReporter.config().setDocumentTitle(commonProperties.getProperty("documentTitle"));
		extentSparkReporter.config().setEncoding("utf-8");
		extentSparkReporter.config().setReportName(commonProperties.getProperty("reportName"));

	}

	public void ExtentReport()
	{
		initialisingReports();
		reportConfig();
		// A fresh ExtentReports replaces any earlier one in the shared holder, so tests logged
		// against an earlier instance are not in the new report.
		cucumberReporter.setExtent(new ExtentReports());
		cucumberReporter.getExtent().attachReporter(extentHtmlReporter);
		cucumberReporter.getExtent().attachReporter(extentSparkReporter);

		// Values are read from JVM system properties and commonProperties at the moment of the
		// call.
		cucumberReporter.getExtent().setSystemInfo("User Name", System.getProperty("user.name"));
		cucumberReporter.getExtent().setSystemInfo("Application", commonProperties.getProperty("application"));
		cucumberReporter.getExtent().setSystemInfo("OS Version", System.getProperty("os.name"));
		cucumberReporter.getExtent().setSystemInfo("Java Version", System.getProperty("java.runtime.version"));
	}

	/**
	 * Writes a blank label, a coloured header label and the content as a code block into the
	 * current step.
	 */
	private void printHeaderContentBlock(String header, ExtentColor color, String content)
	{
		// the bodies are printed into the current test step; a test run outside a scenario has none
		if (cucumberReporter.getTestStep() == null)
		{
			return;
		}
		// The highlighting language is picked from the first non-blank character: '{' gives JSON,
		// and any other character, such as '<', gives XML. Null or blank content keeps it null.
		// For example, a body of spaces followed by an opening brace trims to '{' and is shown as
		// JSON.
		CodeLanguage codeLanguage = null;
		if (content != null && content.trim().length() > 0)
		{
			if (content.trim().charAt(0) == '{')
				codeLanguage = CodeLanguage.JSON;
			else
				codeLanguage = CodeLanguage.XML;
		}
		cucumberReporter.getTestStep().info(MarkupHelper.createLabel("\n", ExtentColor.WHITE));
		cucumberReporter.getTestStep().info(MarkupHelper.createLabel(header, color));
		cucumberReporter.getTestStep().info(MarkupHelper.createCodeBlock(content, codeLanguage));
	}

	/**
	 * Prints the captured bodies coloured by outcome, then clears the shared bodies, scenario,
	 * scenario name and step so the next result starts empty; printing must come first because the
	 * reset nulls what it reads.
	 */
	private void getAPIResultAndResetFeature(ITestResult result)
	{
		ExtentColor colour;

		// FAILURE maps to red, SKIP to blue, and every other status, including SUCCESS, to green.
		switch (result.getStatus())
		{
			case ITestResult.FAILURE:
				colour = ExtentColor.RED;
				break;
			case ITestResult.SKIP:
				colour = ExtentColor.BLUE;
				break;
			default:
				colour = ExtentColor.GREEN;
				break;
		}

		printHeaderContentBlock(HTTPBody.REQUEST.toString(), colour, cucumberReporter.getRequestBody());
		// The baseline block appears only when a baseline body was captured, whereas the request
		// and response blocks are always attempted.
		if (cucumberReporter.getBaselineBody() != null)
		{
			printHeaderContentBlock(HTTPBody.BASELINE.toString(), colour, cucumberReporter.getBaselineBody());
		}
		printHeaderContentBlock(HTTPBody.RESPONSE.toString(), colour, cucumberReporter.getResponseBody());

		cucumberReporter.setBaselineBody(null);
		cucumberReporter.setResponseBody(null);
		cucumberReporter.setRequestBody(null);
		cucumberReporter.setScenario(null);
		cucumberReporter.setScenarioName(null);
		cucumberReporter.setTestStep(null);

	}

	public void extentReportFailure(ITestResult result) throws IOException
	{
		// Counts the failure, then attaches the error cause and the failing frame to the step,
		// falling back to the scenario or feature when there is no step.
		testFailCount++;

		try
		{
			cucumberReporter.getTestStep().info(MarkupHelper.createLabel("\n", ExtentColor.WHITE));
			cucumberReporter.getTestStep().fail(MarkupHelper.createLabel("ERROR CAUSE", ExtentColor.RED));
			cucumberReporter.getTestStep().fail(MarkupHelper.createCodeBlock(result.getThrowable().toString()));

			cucumberReporter.getTestStep().info(MarkupHelper.createLabel("\n", ExtentColor.WHITE));
			cucumberReporter.getTestStep().fail(MarkupHelper.createLabel("ERROR FAILURE AT STEP", ExtentColor.RED));
			// Takes the second-to-last stack frame as the failing step location; with 20 frames
			// that is index 18. A trace of fewer than two frames, a null throwable or a null step
			// throws here and drops into the catch.
			cucumberReporter.getTestStep().fail(MarkupHelper.createCodeBlock(result.getThrowable().getStackTrace()[result.getThrowable().getStackTrace().length - 2].toString()));
		}
		catch (Exception e)
		{
			// The catch attaches the throwable only when a step exists; the checks below handle
			// the case where it does not.
			if (cucumberReporter.getTestStep() != null)
			{
				cucumberReporter.getTestStep().fail(result.getThrowable());
			}
		}
		if (cucumberReporter.getTestStep() == null && cucumberReporter.getScenario() != null)
		{
			cucumberReporter.getScenario().fail(result.getThrowable());
		}
		// This tests the scenario independently of the step, so with a step but no scenario the
		// feature is failed as well.
		if (cucumberReporter.getScenario() == null && cucumberReporter.getFeature() != null)
		{
			cucumberReporter.getFeature().fail(result.getThrowable());
		}

		getAPIResultAndResetFeature(result);

	}

	public void extentReportSuccess(ITestResult result)
	{
		testPassCount++;
		getAPIResultAndResetFeature(result);
	}

	public void extentReportSkip(ITestResult result)
	{
		testSkipCount++;
		// Skip details go to the step only if one exists; String.valueOf prints null as text when
		// there is no throwable.
		if (cucumberReporter.getTestStep() != null)
		{
			cucumberReporter.getTestStep().info(MarkupHelper.createLabel("\n", ExtentColor.WHITE));
			cucumberReporter.getTestStep().info(MarkupHelper.createLabel("SKIP CAUSE", ExtentColor.BLUE));
			cucumberReporter.getTestStep().info(MarkupHelper.createCodeBlock(String.valueOf(result.getThrowable())));
		}
		if (cucumberReporter.getScenario() != null)
		{
			// The scenario is skipped with the throwable when present, otherwise with a message
			// built from the test name, such as login skipped.
			if (result.getThrowable() != null)
				cucumberReporter.getScenario().skip(result.getThrowable());
			else
				cucumberReporter.getScenario().skip(result.getName() + " skipped");
		}
		getAPIResultAndResetFeature(result);
	}

	public void flushReport()
	{
		// Writes all logged tests to both attached reporters; it relies on ExtentReport() having
		// set the extent.
		cucumberReporter.getExtent().flush();
	}

	public void archiveReport()
	{
		Date now = new Date();
		// The pattern runs down to milliseconds, so two archives share a folder name only if made
		// in the same millisecond.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_S");
		String folderName = simpleDateFormat.format(now);

		FileUtil.copyFilesTo(extentReportPath, archivePath + pathSeparator + folderName);
		FileUtil.copyFilesTo(requestPath, archivePath + pathSeparator + folderName + pathSeparator + "requests");
		FileUtil.copyFilesTo(responsePath, archivePath + pathSeparator + folderName + pathSeparator + "responses");

		// Keep only the newest archiveLimit archives
		File[] archiveDirectories = FileUtil.getDirectoriesSortedByDateModified(archivePath);
		// A non-numeric archiveLimit value throws NumberFormatException here.
		int archiveLimit = Integer.parseInt(commonProperties.get("archiveLimit").toString());
		// Deletes the first length minus limit entries of the sorted array. With 12 archives and a
		// limit of 10, indices 0 and 1 are deleted; with 8 archives the bound is negative and
		// nothing is deleted.
		for (int directoryIndex = 0; directoryIndex < (archiveDirectories.length - archiveLimit); directoryIndex++)
		{
			FileUtil.deleteDirectory(archiveDirectories[directoryIndex]);
		}
	}
}
