package restapi.coreactions;

import enums.ResponseParameter;

import io.restassured.RestAssured;
import io.restassured.response.Response;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import restapi.Component;

public class PatchAction extends AbstractAPIAction {

    private static final Logger LOGGER = LogManager.getLogger(AbstractAPIAction.class);
    
    @Override
    public HashMap<ResponseParameter, Object> sendRequest(Component component, boolean skipSSLCertificationValidation) {
        RestAssured.baseURI = component.getBaseURL();
        if (skipSSLCertificationValidation) {
            // Relaxed validation is never switched back off here, so it stays in effect for later
            // requests in the same JVM.
            RestAssured.useRelaxedHTTPSValidation();
        }
        request = RestAssured.given();
        basicAuthentication(component);
        request.headers(component.getHeaders());
        request.body(component.getRequestBody());
        LOGGER.info(
                "=========================================================================================================================");
        LOGGER.info("PATCH Request:");
        LOGGER.info(component.getRequestBody() + "\n");
        LOGGER.info(
                "=========================================================================================================================");
        // The endpoint is resolved against the base URI that was set at the start of this call.
        response = request.patch(component.getEndpoint());
        return setResponseParameters(response);
    }

}
