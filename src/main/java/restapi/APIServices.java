/*
 * Sends an HTTP request described by a Component through APIHelper, stores the response on the
 * component, and writes the request and response bodies to files in feature and scenario folders
 * named by the shared CucumberReporter. The compare methods rebuild the same relative file name
 * under the baseline and response roots, record the baseline text on the reporter, and hand both
 * files to XML or JSON comparison. A scenario's sendRequest must run before its compare calls,
 * since they read the response file it writes.
 */
package restapi;

import base.BaseTest;
import base.CucumberReporter;

import enums.HTTPMethod;
import enums.ResponseParameter;
import enums.ResponseType;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import utils.FileUtil;

import webservices.JSONUtils;
import webservices.XMLUtils;

public class APIServices
{

	private APIHelper						apiHelper;
	/**
	 * Holds the response map from the latest sendRequest call, the same map that is set on the
	 * component.
	 */
	private HashMap<ResponseParameter, Object>	response			= null;
	/**
	 * Its feature and scenario names form the folder and file names, so they must be set before
	 * any request or comparison runs.
	 */
	private CucumberReporter	cucumberReporter	= CucumberReporter.getCucumberReporterInstance();
	/**
	 * The three roots are copied from BaseTest when this object is built, so later reassignments
	 * of those BaseTest fields are not seen here.
	 */
	private String							requestPath			= BaseTest.requestPath;
	private String							responsePath		= BaseTest.responsePath;
	private String							baselinePath		= BaseTest.baselinePath;

	public Component sendRequest(HTTPMethod httpMethod, Component component, boolean skipSSLCertificationValidation)
	{
		switch (httpMethod)
		{
			// The body is cleared before falling through, so createRequestFile finds it null and
			// writes no request file for a GET.
			case GET:
				// GET carries no body; falls through
				component.setRequestBody(null);
			case POST:
			case PUT:
			case PATCH:
				createRequestFile(component);
				break;
			// A DELETE writes a request file only when it carries a body.
			case DELETE:
				if (component.getRequestBody() != null)
				{
					createRequestFile(component);
				}
				break;
			default:
				break;
		}
		apiHelper = new APIHelper();
		this.response = apiHelper.sendRequest(httpMethod, component, skipSSLCertificationValidation);
		component.setResponse(response);

		component.getResponseType();

		// The response body is turned into a string, so a response map without RESPONSE_BODY
		// throws a NullPointerException here.
		createResponseFile(component);
		return component;
	}

	private void createRequestFile(Component component)
	{
		if (component.getRequestBody() != null)
		{
			cucumberReporter.setRequestBody(component.getRequestBody().toString());
			// For example, root "req", separator "/", feature "Login", scenario "Valid user" and
			// extension ".json" give "req/Login/Valid user.json"; the scenario name is joined to
			// the extension with no separator.
			String requestFileName = requestPath + BaseTest.pathSeparator + cucumberReporter.getFeatureName() + BaseTest.pathSeparator + cucumberReporter.getScenarioName()
					+ component.getRequestType().getFileExtension();
			// Creates the feature folder before the write, since the file is placed inside it.
			FileUtil.createDirectoryInPath(requestPath + BaseTest.pathSeparator + cucumberReporter.getFeatureName());
			FileUtil.writeFile(requestFileName, component.getRequestBody().toString());
		}
	}

	private void createResponseFile(Component component)
	{
		cucumberReporter.setResponseBody((component.getResponse().get(ResponseParameter.RESPONSE_BODY)).toString());
		String responseFileName = responsePath + BaseTest.pathSeparator + cucumberReporter.getFeatureName() + BaseTest.pathSeparator + cucumberReporter.getScenarioName()
				+ component.getResponseType().getFileExtension();
		FileUtil.createDirectoryInPath(responsePath + BaseTest.pathSeparator + cucumberReporter.getFeatureName());
		FileUtil.writeFile(responseFileName, component.getResponse().get(ResponseParameter.RESPONSE_BODY).toString());
	}

	/**
	 * XML responses are compared by file path, and every other response type is read as text and
	 * compared as JSON.
	 */
	public boolean compareResponseWithBaseline(Component component) throws Throwable
	{
		String fileName = cucumberReporter.getFeatureName() + BaseTest.pathSeparator + cucumberReporter.getScenarioName() + component.getResponseType().getFileExtension();
		String expectedContentPath = baselinePath + BaseTest.pathSeparator + fileName;
		String actualContentPath = responsePath + BaseTest.pathSeparator + fileName;
		cucumberReporter.setBaselineBody(FileUtil.readFile(expectedContentPath));
		if (component.getResponseType() == ResponseType.XML)
			return XMLUtils.xmlComparison(expectedContentPath, actualContentPath);
		else
			return JSONUtils.jsonComparison(FileUtil.readFile(actualContentPath), FileUtil.readFile(expectedContentPath));
	}

	/**
	 * Always uses JSON comparison whatever the response type, skipping the value at the one given
	 * path.
	 */
	public boolean compareResponseWithBaseline(Component component, String jsonPathToIgnore) throws IOException
	{
		String fileName = cucumberReporter.getFeatureName() + BaseTest.pathSeparator + cucumberReporter.getScenarioName() + component.getResponseType().getFileExtension();
		String expectedContentPath = baselinePath + BaseTest.pathSeparator + fileName;
		String actualContentPath = responsePath + BaseTest.pathSeparator + fileName;
		cucumberReporter.setBaselineBody(FileUtil.readFile(expectedContentPath));
		return JSONUtils.jsonComparisonIgnoringSingleValue(FileUtil.readFile(actualContentPath), FileUtil.readFile(expectedContentPath), jsonPathToIgnore);
	}

	/**
	 * Like the single-path form, but skips every path in the list.
	 */
	public boolean compareResponseWithBaseline(Component component, List<String> jsonPathToIgnore) throws IOException
	{
		String fileName = cucumberReporter.getFeatureName() + BaseTest.pathSeparator + cucumberReporter.getScenarioName() + component.getResponseType().getFileExtension();
		String expectedContentPath = baselinePath + BaseTest.pathSeparator + fileName;
		String actualContentPath = responsePath + BaseTest.pathSeparator + fileName;
		cucumberReporter.setBaselineBody(FileUtil.readFile(expectedContentPath));
		return JSONUtils.jsonComparisonIgnoringMultipleJSONValues(FileUtil.readFile(actualContentPath), FileUtil.readFile(expectedContentPath), jsonPathToIgnore);
	}

	/**
	 * Compares only the JSON keys of the two files, so differing values alone still match.
	 */
	public boolean compareResponseKeysWithBaselineKeys(Component component) throws IOException
	{
		String fileName = cucumberReporter.getFeatureName() + BaseTest.pathSeparator + cucumberReporter.getScenarioName() + component.getResponseType().getFileExtension();
		String expectedContentPath = baselinePath + BaseTest.pathSeparator + fileName;
		String actualContentPath = responsePath + BaseTest.pathSeparator + fileName;
		cucumberReporter.setBaselineBody(FileUtil.readFile(expectedContentPath));
		return JSONUtils.jsonComparisonOfKeys(FileUtil.readFile(actualContentPath), FileUtil.readFile(expectedContentPath));

	}
}
