/*
 * Cucumber step definitions that build one request per scenario on the inherited apiComponent,
 * send it through apiServices and assert on the response map it gets back. A user created in one
 * scenario can be addressed in a later one through a static id.
 */
package example;

import base.BaseTest;

import enums.HTTPMethod;
import enums.ResponseParameter;

import io.cucumber.java.Before;
import io.cucumber.java.en.Given;
import io.cucumber.java.en.Then;
import io.cucumber.java.en.When;

import java.util.Map;

import lib.Stock;

import org.testng.Assert;

import restapi.Component;

import webservices.JSONUtils;

/**
 * Step definitions of the example suite, run against the users API
 */
public class UserSteps extends BaseTest {

    /**
     * Static because Cucumber makes a new instance of this class for every scenario; the id
     * carries over only if the creating scenario runs before the one using it.
     */
    private static String createdUserId;

    @Before
    public void newRequest() {
        apiComponent = new Component();
        apiComponent.setBaseURL(Stock.getConfigParam("BaseUrl"));
        apiComponent.setHeaders(Map.of("Content-Type", "application/json"));
    }

    @Given("the user {string} with the email {string}")
    public void theUser(String name, String email) {
        apiComponent.setRequestBody("{\"name\": \"" + name + "\", \"email\": \"" + email + "\"}");
    }

    @Given("the request body {string}")
    public void theRequestBody(String body) {
        apiComponent.setRequestBody(body);
    }

    @When("I send a {word} request to {string}")
    public void sendRequest(String method, String endpoint) {
        apiComponent.setEndpoint(endpoint);
        // The word must be an HTTPMethod constant name as written, e.g. POST; post makes valueOf
        // throw IllegalArgumentException.
        apiServices.sendRequest(HTTPMethod.valueOf(method), apiComponent, false);
        // The status code is a boxed Integer, so equals(201) compares values; any other status
        // leaves the earlier id in place.
        if (apiComponent.getResponse().get(ResponseParameter.STATUS_CODE).equals(201)) {
            createdUserId = JSONUtils.getValueFromJSON(apiComponent.getResponse(), "id");
        }
    }

    @When("I send a {word} request to the created user")
    public void sendRequestToCreatedUser(String method) {
        // Before any 201 response the id is null and the endpoint becomes /users/null.
        sendRequest(method, "/users/" + createdUserId);
    }

    @Then("the status code is {int}")
    public void theStatusCodeIs(int statusCode) {
        Assert.assertEquals(apiComponent.getResponse().get(ResponseParameter.STATUS_CODE), statusCode);
    }

    @Then("the response field {string} is {string}")
    public void theResponseFieldIs(String field, String value) {
        Assert.assertEquals(JSONUtils.getValueFromJSON(apiComponent.getResponse(), field), value);
    }

    @Then("the response matches the baseline ignoring {string}")
    public void theResponseMatchesTheBaselineIgnoring(String jsonPath) throws Throwable {
        apiServices.compareResponseWithBaseline(apiComponent, jsonPath);
    }

    @Then("the response keys match the baseline")
    public void theResponseKeysMatchTheBaseline() throws Throwable {
        apiServices.compareResponseKeysWithBaselineKeys(apiComponent);
    }
}
