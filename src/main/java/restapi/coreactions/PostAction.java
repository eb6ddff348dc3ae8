package restapi.coreactions;

import enums.ResponseParameter;

import io.restassured.RestAssured;
import io.restassured.config.EncoderConfig;
import io.restassured.http.ContentType;
import io.restassured.response.Response;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import restapi.Component;

public class PostAction extends AbstractAPIAction {

    private static final Logger LOGGER = LogManager.getLogger(AbstractAPIAction.class);

    @Override
    public HashMap<ResponseParameter, Object> sendRequest(Component component, boolean skipSSLCertificationValidation) {
        RestAssured.baseURI = component.getBaseURL();
        if (skipSSLCertificationValidation) {
            RestAssured.useRelaxedHTTPSValidation();
        }
        request = RestAssured.given();
        basicAuthentication(component);
        request.headers(component.getHeaders());
        // A raw body is attached only when there are neither multipart parts nor form fields.
        // Otherwise both kinds may be added together: for example, multipart {file} plus form {id}
        // adds one part and one form parameter.
        if (component.getMultipart() == null && component.getFormdata() == null) {
            request.body(component.getRequestBody());
        }
        if (component.getMultipart() != null) {
            for (String key : component.getMultipart().keySet()) {
                request.multiPart(key, component.getMultipart().get(key));
            }
        }
        if (component.getFormdata() != null) {

            for (String key : component.getFormdata().keySet()) {
                request.formParam(key, component.getFormdata().get(key));
            }
        }
        LOGGER.info(
                "=========================================================================================================================");
        LOGGER.info("POST Request:");
        // The request body is logged even when it was not attached because multipart or form data
        // took its place.
        LOGGER.info(component.getRequestBody() + "\n");
        LOGGER.info(
                "=========================================================================================================================");

        if (component.getMultipart() == null && component.getFormdata() == null) {
            response = request.post(component.getEndpoint());
        } else {
            // For multipart or form requests, the encoder config tells RestAssured to encode the
            // multipart/form-data content type as text.
            response = request.config(RestAssured.config().encoderConfig(
                    EncoderConfig.encoderConfig().encodeContentTypeAs("multipart/form-data", ContentType.TEXT)))
                    .post(component.getEndpoint());

        }
        return setResponseParameters(response);
    }

}
