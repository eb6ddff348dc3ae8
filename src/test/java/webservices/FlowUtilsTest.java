/*
 * Exercises FlowUtils and JSONUtils against a WireMock server on a dynamic port. The server starts
 * once per class, and its URL is published as the BaseUrl system property, which the URL test
 * expects formRequestURL to use. Stubs in each test answer the requests that FlowUtils sends.
 * Verify calls then check the path, headers, query parameter, body and basic auth that reached the
 * server. The reporting test places a fresh ExtentReports step in the CucumberReporter singleton
 * and clears it afterwards.
 */
package webservices;

import static com.github.tomakehurst.wiremock.client.WireMock.*;
import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;

import base.CucumberReporter;

import com.aventstack.extentreports.ExtentReports;
import com.aventstack.extentreports.ExtentTest;
import com.aventstack.extentreports.Status;
import com.github.tomakehurst.wiremock.WireMockServer;

import io.restassured.response.Response;

import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;

import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class FlowUtilsTest {

    /**
     * A dynamic port avoids clashes with fixed ports, so the port is known only after start, which
     * is why url is set in startServer.
     */
    private final WireMockServer server = new WireMockServer(options().dynamicPort());
    /**
     * Passed to every request so that verify can check the X-Trace header arrived.
     */
    private final Map<String, String> headers = Map.of("X-Trace", "trace-2");
    private String url;

    @BeforeClass
    public void startServer() {
        server.start();
        url = "http://localhost:" + server.port();
        System.setProperty("BaseUrl", url);
    }

    /**
     * alwaysRun makes cleanup run even when a test or configuration method fails, so BaseUrl does
     * not leak into later classes.
     */
    @AfterClass(alwaysRun = true)
    public void stopServer() {
        System.clearProperty("BaseUrl");
        server.stop();
    }

    @Test
    public void requestURLIsFormedFromTheConfiguredBaseUrl() {
        // Segments are joined with slashes after BaseUrl, so "/users", "7" and "loans" give url +
        // "/users/7/loans".
        Assert.assertEquals(FlowUtils.formRequestURL("/users", "7", "loans"), url + "/users/7/loans");
        Assert.assertEquals(FlowUtils.formRequestURL("/users", false, "7"), url + "/users/7");
        Assert.assertEquals(FlowUtils.formRequestURL("/users", true, "7"), "http://localhost:3000/users/7");
    }

    @Test
    public void getRequestsCarryHeadersAndTheRequestIdAndTheirResponseIsRead() {
        server.stubFor(get(urlPathEqualTo("/user")).willReturn(okJson("{\"name\": \"Ada\", \"age\": 36, \"tags\": [\"a\", \"b\"]}")));
        // okJson sets a JSON content type, which lets the response body be read as JSON below.
        Response response = FlowUtils.triggerGetRequestwithJSON(url + "/user", headers);
        Assert.assertEquals(FlowUtils.getStatusCode(response), 200);
        Assert.assertEquals(FlowUtils.jsonNodeValue(response, "name"), "Ada");
        // This argument order returns the typed value Integer 36, not a string.
        Assert.assertEquals(FlowUtils.jsonNodeValue("age", response), Integer.valueOf(36));
        Assert.assertEquals(FlowUtils.jsonNodeArray(response, "tags"), List.of("a", "b"));
        server.verify(getRequestedFor(urlPathEqualTo("/user")).withHeader("X-Trace", equalTo("trace-2")));

        // Both GETs hit /user, so the verify below tells them apart by the requestid query
        // parameter r-42.
        FlowUtils.triggerGetRequestwithJSONAndParameter(url + "/user", headers, "r-42");
        server.verify(getRequestedFor(urlPathEqualTo("/user")).withQueryParam("requestid", equalTo("r-42")));
    }

    @Test
    public void postRequestsSendTheirBodiesInEachForm() throws Exception {
        server.stubFor(post(urlPathEqualTo("/loans")).willReturn(okJson("{}")));
        FlowUtils.triggerPostRequestwithJSON(Map.of("name", "Ada"), url + "/loans", headers);
        // equalToJson compares the bodies as JSON, so whitespace and key order do not matter.
        server.verify(postRequestedFor(urlPathEqualTo("/loans")).withRequestBody(equalToJson("{\"name\": \"Ada\"}"))
                .withHeader("X-Trace", equalTo("trace-2")));

        // A JSONArray value is sent as a JSON array, as ["a1"].
        JSONArray ids = new JSONArray();
        ids.add("a1");
        FlowUtils.triggerPostRequestwithJSON(Map.of("ids", ids), headers, url + "/loans");
        server.verify(postRequestedFor(urlPathEqualTo("/loans")).withRequestBody(equalToJson("{\"ids\": [\"a1\"]}")));

        FlowUtils.triggerPostRequestwithJSONObject(Map.of("amount", 250), url + "/loans", headers);
        server.verify(postRequestedFor(urlPathEqualTo("/loans")).withRequestBody(equalToJson("{\"amount\": 250}")));

        // Passing true adds basic auth with qauser and qapassword; with false the verify expects
        // no Authorization header at all.
        FlowUtils.triggerPostRequestwithJSON(Map.of("name", "Grace"), url + "/loans", headers, true);
        server.verify(postRequestedFor(urlPathEqualTo("/loans")).withRequestBody(equalToJson("{\"name\": \"Grace\"}"))
                .withBasicAuth(new com.github.tomakehurst.wiremock.client.BasicCredentials("qauser", "qapassword")));
        FlowUtils.triggerPostRequestwithJSON(Map.of("name", "Alan"), url + "/loans", headers, false);
        server.verify(postRequestedFor(urlPathEqualTo("/loans")).withRequestBody(equalToJson("{\"name\": \"Alan\"}"))
                .withoutHeader("Authorization"));

        // An empty body map must end in an Error, and assertThrows accepts any subclass of it.
        Assert.assertThrows(Error.class, () -> FlowUtils.triggerPostRequestwithJSON(Map.of(), url + "/loans", headers));
    }

    @Test
    public void xmlBodyIsPostedAndTheXmlResponseRead() {
        server.stubFor(post(urlPathEqualTo("/xml")).willReturn(ok("<loan><state>open</state></loan>").withHeader("Content-Type", "application/xml")));
        // The root name "loan" wraps each map entry as a child element, and "&" must be escaped to
        // &amp; in the sent XML.
        Response response = FlowUtils.triggerPostRequestWithXML(Map.of("amount", "250 & more"), url + "/xml",
                Map.of("Content-Type", "application/xml"), "loan");
        server.verify(postRequestedFor(urlPathEqualTo("/xml")).withRequestBody(equalToXml("<loan><amount>250 &amp; more</amount></loan>")));
        // Reads the state element under the loan root of the stubbed reply.
        Assert.assertEquals(FlowUtils.xmlNodeValue(response, "state", "loan"), "open");
    }

    @Test
    public void compareAndReportLogsPassOrFailIntoTheRunningTestStep() {
        CucumberReporter cucumberReporter = CucumberReporter.getCucumberReporterInstance();
        // A new test starts with a fresh status, so the checks below see only what
        // compareAndReport logs.
        ExtentTest testStep = new ExtentReports().createTest("Flow");
        cucumberReporter.setTestStep(testStep);
        // "open" against "OPEN" passes, which shows the comparison ignores case; the later
        // mismatch turns the step status to FAIL.
        FlowUtils.compareAndReport("open", "OPEN");
        Assert.assertEquals(testStep.getStatus(), Status.PASS);
        FlowUtils.compareAndReport("open", "closed");
        Assert.assertEquals(testStep.getStatus(), Status.FAIL);
        // Clearing the step stops later tests from logging into this one.
        cucumberReporter.setTestStep(null);
    }

    @Test
    public void addValueInJSONAddsToEmptyOrFilledJson() {
        // An empty string gives a new object, "{\n}" keeps its newline before the added pair, and
        // a filled object gets a comma before "id":"7".
        Assert.assertEquals(JSONUtils.addValueInJSON("", "id", "7"), "{\"id\":\"7\"}");
        Assert.assertEquals(JSONUtils.addValueInJSON("{\n}", "id", "7"), "{\n\"id\":\"7\"}");
        Assert.assertEquals(JSONUtils.addValueInJSON("{\"name\":\"Ada\"}", "id", "7"), "{\"name\":\"Ada\",\"id\":\"7\"}");
    }
}
