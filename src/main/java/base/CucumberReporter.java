/*
 * Holds one shared set of Extent report objects, the current feature and scenario names, and the
 * request, response and baseline bodies, reached through a single lazily created instance. Every
 * field starts null and stays null until its setter runs, and this class never builds report
 * objects itself, so callers must set a value before reading it.
 */
package base;

import com.aventstack.extentreports.ExtentReports;
import com.aventstack.extentreports.ExtentTest;

/**
 * CucumberReporter.java
 * 
 *         Singleton class holding the report objects and the request,
 *         response and baseline bodies used to update reports.
 *
 */
public class CucumberReporter {

	/**
	 * Created on the first call to getCucumberReporterInstance and returned unchanged on every
	 * later call.
	 */
	private static CucumberReporter single_instance = null;

	/**
	 * Each setter replaces the stored node outright and keeps no earlier value.
	 */
	private ExtentReports extent;
	private ExtentTest feature;
	private ExtentTest scenario;
	private ExtentTest testStep;

	private String featureName;
	private String scenarioName;

	/**
	 * These bodies hold only the most recently set strings.
	 */
	private String requestBody;
	private String responseBody;
	private String baselineBody;

	/**
	 * Private so the static accessor is the only way to get an instance.
	 */
	private CucumberReporter() {
	}

	public static CucumberReporter getCucumberReporterInstance() {
		if (single_instance == null)
			single_instance = new CucumberReporter();

		return single_instance;
	}

	public ExtentReports getExtent() {
		return extent;
	}

	public void setExtent(ExtentReports extent) {
		this.extent = extent;
	}

	public ExtentTest getFeature() {
		return feature;
	}

	public void setFeature(ExtentTest feature) {
		this.feature = feature;
	}

	public ExtentTest getScenario() {
		return scenario;
	}

	public void setScenario(ExtentTest scenario) {
		this.scenario = scenario;
	}

	public ExtentTest getTestStep() {
		return testStep;
	}

	public void setTestStep(ExtentTest testStep) {
		this.testStep = testStep;
	}

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	public String getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public String getBaselineBody() {
		return baselineBody;
	}

	public void setBaselineBody(String baselineBody) {
		this.baselineBody = baselineBody;
	}
}
