package restapi.coreactions;

import enums.ResponseParameter;

import io.restassured.response.Response;
import io.restassured.specification.RequestSpecification;

import java.util.HashMap;

import restapi.Component;

/**
 * Parent of the actions that send a request with one HTTP method each. It
 * holds the request and its response, and turns the response into the map of
 * response parameters that the callers read.
 */
public abstract class AbstractAPIAction {

    protected RequestSpecification request;
    protected Response response;

    public abstract HashMap<ResponseParameter, Object> sendRequest(Component component, boolean skipSSLCertificationValidation);

    protected void basicAuthentication(Component component) {
        if (component.getBasicAuthenticationUsername() != null) {
            request.auth().preemptive().basic(component.getBasicAuthenticationUsername(), component.getBasicAuthenticationPassword());
        }
    }

    protected HashMap<ResponseParameter, Object> setResponseParameters(Response response) {
        HashMap<ResponseParameter, Object> responseParameters = new HashMap<>();
        responseParameters.put(ResponseParameter.STATUS_CODE, response.getStatusCode());
        responseParameters.put(ResponseParameter.RESPONSE_TIME, response.getTime());
        responseParameters.put(ResponseParameter.RESPONSE_BODY, response.getBody().asString());
        responseParameters.put(ResponseParameter.CONTENT_TYPE, response.getContentType());
        responseParameters.put(ResponseParameter.STATUS_LINE, response.getStatusLine());
        responseParameters.put(ResponseParameter.JSON_PATH, response.jsonPath());
        responseParameters.put(ResponseParameter.RESPONSE_HEADERS, response.getHeaders());
        return responseParameters;
    }
}
