/*
 * Sends a GET to a component's endpoint through RestAssured and converts the reply with
 * setResponseParameters into a map keyed by ResponseParameter. The base URI and the relaxed HTTPS
 * switch are RestAssured statics, so every request in the JVM shares them.
 */
package restapi.coreactions;

import enums.ResponseParameter;

import io.restassured.RestAssured;
import io.restassured.response.Response;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import restapi.Component;

public class GetAction extends AbstractAPIAction {

    private static final Logger LOGGER = LogManager.getLogger(GetAction.class);

    @Override
    public HashMap<ResponseParameter, Object> sendRequest(Component component, boolean skipSSLCertificationValidation) {
        // The base URI is set on every call because another action may have left a different one
        // in the shared static.
        RestAssured.baseURI = component.getBaseURL();
        if (skipSSLCertificationValidation) {
            RestAssured.useRelaxedHTTPSValidation();
        }
        request = RestAssured.given();
        basicAuthentication(component);
        // Headers are optional here; when they are null, the request goes out without them.
        if (component.getHeaders() != null) {
            request.headers(component.getHeaders());
        }
        LOGGER.info(
                "=========================================================================================================================");
        LOGGER.info("GET Request:");
        LOGGER.info(
                "=========================================================================================================================");
        response = request.get(component.getEndpoint());
        return setResponseParameters(response);
    }

}
