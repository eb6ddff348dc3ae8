/*
 * Sets up shared static test configuration once, when the class is first loaded. The static block
 * reads the common and environment properties, detects the platform, then builds the report,
 * baseline, request, response and archive paths from the working directory plus configured
 * relative paths. Later lookups go through getEnvironmentProperty, which checks several sources in
 * a fixed order.
 */
package base;

import enums.Environment;
import enums.Platform;

import java.util.Properties;

import restapi.APIServices;
import restapi.Component;

import utils.FileUtil;
import utils.TestConfigurationReader;

public class BaseTest {

	public static Environment ENVIRONMENT = null;
	public static final String rootDirectory = System.getProperty("user.dir");
	public static final String pathSeparator = System.getProperty("file.separator");
	public static final String configurationFileName = "testconfiguration.properties";

	public static Properties commonProperties = new Properties();

	public static Properties prop = new Properties();
	public static Platform platform;
	public static String extentReportPath;
	public static String baselinePath;
	public static String requestPath;
	public static String responsePath;
	public static String archivePath;
	public static int testPassCount;
	public static int testFailCount;
	public static int testSkipCount;

	protected CucumberReporter cucumberReporter = CucumberReporter.getCucumberReporterInstance();

	protected static APIServices apiServices;
	protected static Component apiComponent;

	static {
		TestConfigurationReader.setCommonProperties();
		TestConfigurationReader.setTestEnvProperties();

		// Must run before the path lines below, because getSystemPath picks its separator rule
		// from platform.
		platform = FileUtil.getCurrentPlatform();

		extentReportPath = getSystemPath(rootDirectory + commonProperties.get("path.extentReport"));

		baselinePath = getSystemPath(rootDirectory + commonProperties.get("path.baseline"));

		requestPath = getSystemPath(rootDirectory + commonProperties.get("path.requests"));

		responsePath = getSystemPath(rootDirectory + commonProperties.get("path.responses"));

		archivePath = getSystemPath(rootDirectory + commonProperties.get("path.archive"));

		testPassCount = 0;
		testFailCount = 0;
		testSkipCount = 0;

		apiServices = new APIServices();
		apiComponent = new Component();
	}

	/**
	 * On Windows each backslash becomes two backslashes and each forward slash becomes two
	 * backslashes, so C:\a/b becomes C:\\a\\b; on any other platform backslashes become forward
	 * slashes.
	 */
	public static String getSystemPath(String path) {

		if (platform == Platform.WINDOWS) {
			path = path.replace("\\", "\\\\");
			path = path.replace("/", "\\\\");
		} else {
			path = path.replace("\\", "/");
			path = path.replace("\\\\", "/");
		}

		return path;
	}

	/**
	 * Returns the first non-null value from the JVM system property, then common properties, then
	 * common properties under the current environment's prefix plus key, and finally the
	 * environment properties in prop.
	 */
	public static String getEnvironmentProperty(String key) {

		if (System.getProperty(key) != null) {
			return System.getProperty(key);
		} else if (commonProperties.getProperty(key) != null) {
			return commonProperties.getProperty(key);
		} else if (commonProperties.getProperty(ENVIRONMENT.getEnvironmentPrefixForConfiguration() + key) != null) {
			return commonProperties.getProperty(ENVIRONMENT.getEnvironmentPrefixForConfiguration() + key);
		} else {
			return prop.getProperty(key);
		}
	}
}
