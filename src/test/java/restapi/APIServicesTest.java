/*
 * Runs APIServices against a WireMock server: every HTTP method with headers, basic authentication
 * and a JSON body, multipart and form posts, and baseline comparisons of JSON values, ignored
 * paths and keys, key sets and XML. The reporter's feature name, Services, and the scenario name
 * set before each send decide which request, response and baseline files are used, so every send
 * sets its scenario first.
 */
package restapi;

import static com.github.tomakehurst.wiremock.client.WireMock.*;
import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;

import base.BaseTest;
import base.CucumberReporter;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.client.BasicCredentials;

import enums.HTTPMethod;
import enums.ResponseParameter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import utils.FileUtil;

import webservices.JSONUtils;

public class APIServicesTest {

	/**
	 * dynamicPort picks a free port at start, which server.port() then puts into each base URL.
	 */
	private final WireMockServer server = new WireMockServer(options().dynamicPort());
	private final CucumberReporter cucumberReporter = CucumberReporter.getCucumberReporterInstance();
	private APIServices apiServices;

	@BeforeClass
	public void startServer() {
		server.start();
		apiServices = new APIServices();
		// Request and response files land in a Services folder under requestPath and responsePath,
		// as the file helper expects.
		cucumberReporter.setFeatureName("Services");
	}

	@AfterClass(alwaysRun = true)
	public void stopServer() {
		server.stop();
	}

	private Component component(String endpoint, Object body) {
		Component component = new Component();
		component.setBaseURL("http://localhost:" + server.port());
		component.setEndpoint(endpoint);
		component.setHeaders(Map.of("Content-Type", "application/json", "X-Trace", "trace-1"));
		component.setRequestBody(body);
		return component;
	}

	private static String file(String folder, String name) throws Exception {
		return FileUtil.readFile(folder + BaseTest.pathSeparator + "Services" + BaseTest.pathSeparator + name);
	}

	@Test
	public void eachMethodSendsTheComponentAndKeepsRequestAndResponseFiles() throws Exception {
		String body = "{\"name\": \"pen\"}";
		for (HTTPMethod method : List.of(HTTPMethod.GET, HTTPMethod.POST, HTTPMethod.PUT, HTTPMethod.PATCH, HTTPMethod.DELETE)) {
			// Each stub answers with a body naming its method, so a response from the wrong stub
			// fails the next assertion.
			server.stubFor(request(method.name(), urlEqualTo("/items")).willReturn(okJson("{\"method\": \"" + method + "\"}")));
			cucumberReporter.setScenarioName("Send " + method);
			Component component = component("/items", body);
			// AbstractAPIAction sends basic credentials preemptively, so the Authorization header
			// is on the first request even though the stub never answers 401.
			component.setBasicAuthentication("user", "secret");

			Component sent = apiServices.sendRequest(method, component, false);

			Assert.assertEquals(sent.getResponse().get(ResponseParameter.STATUS_CODE), 200);
			Assert.assertEquals(JSONUtils.getValueFromJSON(sent.getResponse(), "method"), method.name());
			// The response file holds the body exactly as received, named after the scenario.
			Assert.assertEquals(file(BaseTest.responsePath, "Send " + method + ".json"), "{\"method\": \"" + method + "\"}");
			server.verify(requestedFor(method.name(), urlEqualTo("/items")).withHeader("X-Trace", equalTo("trace-1"))
					.withBasicAuth(new BasicCredentials("user", "secret")));
			if (method != HTTPMethod.GET) {
				Assert.assertEquals(file(BaseTest.requestPath, "Send " + method + ".json"), body);
				server.verify(requestedFor(method.name(), urlEqualTo("/items")).withRequestBody(equalToJson(body)));
			}
		}

		server.stubFor(get("/note").willReturn(ok("plain words").withHeader("Content-Type", "text/plain")));
		cucumberReporter.setScenarioName("Read a note");
		apiServices.sendRequest(HTTPMethod.GET, component("/note", null), false);
		// A text/plain response is saved with a .txt extension instead of .json.
		Assert.assertEquals(file(BaseTest.responsePath, "Read a note.txt"), "plain words");
	}

	@Test
	public void postSendsMultipartPartsOrFormFields() throws Exception {
		server.stubFor(post("/upload").willReturn(okJson("{}")));
		cucumberReporter.setScenarioName("Upload");
		File upload = File.createTempFile("upload", ".txt");
		FileUtil.writeFile(upload.getPath(), "file content");
		Component multipart = component("/upload", null);
		// Emptying the headers drops the JSON Content-Type so it is not sent with the multipart or
		// form body.
		multipart.setHeaders(Map.of());
		// The File value becomes a part carrying the file's content and the String value a plain
		// part, each named by its key.
		multipart.setMultipart(new HashMap<>(Map.of("file", upload, "note", "first edition")));
		apiServices.sendRequest(HTTPMethod.POST, multipart, false);
		server.verify(postRequestedFor(urlEqualTo("/upload"))
				.withRequestBodyPart(aMultipart().withName("file").withBody(equalTo("file content")).build())
				.withRequestBodyPart(aMultipart().withName("note").withBody(equalTo("first edition")).build()));

		Component form = component("/upload", null);
		form.setHeaders(Map.of());
		form.setFormdata(new HashMap<>(Map.of("name", "pen")));
		apiServices.sendRequest(HTTPMethod.POST, form, false);
		server.verify(postRequestedFor(urlEqualTo("/upload")).withFormParam("name", equalTo("pen")));
	}

	private Component respond(String body, String contentType) {
		// Each call restubs /compare; WireMock prefers the most recently added matching stub, so
		// the latest body is what the next GET receives.
		server.stubFor(get("/compare").willReturn(ok(body).withHeader("Content-Type", contentType)));
		cucumberReporter.setScenarioName("Compare");
		return apiServices.sendRequest(HTTPMethod.GET, component("/compare", null), false);
	}

	private Component respond(String body) {
		return respond(body, "application/json");
	}

	@Test
	public void strictComparisonFailsOnADifferingValue() throws Throwable {
		Assert.assertTrue(apiServices.compareResponseWithBaseline(respond("{\"name\":\"pen\",\"id\":1,\"item\":{\"updated\":\"monday\",\"price\":2}}")));
		Assert.assertEquals(cucumberReporter.getBaselineBody(), FileUtil.readFile(BaseTest.baselinePath + "/Services/Compare.json"));
		// Key order differs from the first response, which the ignoring test shows does not
		// matter; the price of 3 against 2 is what fails.
		Component differing = respond("{\"id\": 1, \"name\": \"pen\", \"item\": {\"price\": 3, \"updated\": \"monday\"}}");
		Assert.assertThrows(AssertionError.class, () -> apiServices.compareResponseWithBaseline(differing));
	}

	@Test
	public void comparisonIgnoresOnePathOrKeysAtAnyLevel() throws Throwable {
		// Only id differs from the baseline, 9 against 1, and it is the ignored path.
		Assert.assertTrue(apiServices.compareResponseWithBaseline(respond("{\"id\": 9, \"name\": \"pen\", \"item\": {\"price\": 2, \"updated\": \"monday\"}}"), "id"));
		Component otherName = respond("{\"id\": 9, \"name\": \"ink\", \"item\": {\"price\": 2, \"updated\": \"monday\"}}");
		Assert.assertThrows(AssertionError.class, () -> apiServices.compareResponseWithBaseline(otherName, "id"));

		List<String> ignored = List.of("id", "updated");
		// updated sits inside item, yet the list ignores it there too; in the next check only
		// price, 3 against 2, differs and fails.
		Assert.assertTrue(apiServices.compareResponseWithBaseline(respond("{\"id\": 9, \"name\": \"pen\", \"item\": {\"price\": 2, \"updated\": \"friday\"}}"), ignored));
		Component otherPrice = respond("{\"id\": 9, \"name\": \"pen\", \"item\": {\"price\": 3, \"updated\": \"friday\"}}");
		Assert.assertThrows(AssertionError.class, () -> apiServices.compareResponseWithBaseline(otherPrice, ignored));
	}

	@Test
	public void keyComparisonFailsOnAMissingUnexpectedOrRetypedKey() throws Throwable {
		Assert.assertTrue(apiServices.compareResponseKeysWithBaselineKeys(respond("{\"id\": 5, \"name\": \"ink\", \"item\": {}}")));
		// 5000000000 needs a long yet passes, so the width of a number is not taken as a type
		// change; an empty item object passes as well.
		Assert.assertTrue(apiServices.compareResponseKeysWithBaselineKeys(respond("{\"id\": 5000000000, \"name\": \"ink\", \"item\": {}}")));
		for (String response : List.of("{\"id\": 5, \"item\": {}}", "{\"id\": 5, \"name\": \"ink\", \"item\": {}, \"extra\": 1}",
				"{\"id\": \"5\", \"name\": \"ink\", \"item\": {}}")) {
			Component component = respond(response);
			Assert.assertThrows(JSONException.class, () -> apiServices.compareResponseKeysWithBaselineKeys(component));
		}
	}

	@Test
	public void xmlComparisonFailsOnADifferingElement() throws Throwable {
		Assert.assertTrue(apiServices.compareResponseWithBaseline(respond("<item><name>pen</name><price>2</price></item>", "application/xml")));
		Component differing = respond("<item><name>ink</name><price>2</price></item>", "application/xml");
		AssertionError error = Assert.expectThrows(AssertionError.class, () -> apiServices.compareResponseWithBaseline(differing));
		// The message carries XMLUnit's difference description, which includes the differing text
		// ink.
		Assert.assertTrue(error.getMessage().contains("ink"), error.getMessage());
	}
}
