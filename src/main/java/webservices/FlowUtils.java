/*
 * Static helpers for REST tests. They build service URLs from configuration values read through
 * Stock, send GET and POST requests through RestAssured, read fields from responses with JsonPath
 * or XmlPath, and log pass or fail through Reporter. Each sender sets RestAssured's static
 * baseURI, which persists for later requests, and most senders store their result in the shared
 * response field as well as returning it. POST senders that build a JSON object from a map refuse
 * an empty map by throwing Error.
 */
package webservices;

import com.aventstack.extentreports.Status;

import io.restassured.RestAssured;
import io.restassured.config.EncoderConfig;
import io.restassured.http.Method;
import io.restassured.parsing.Parser;
import io.restassured.path.json.JsonPath;
import io.restassured.path.xml.XmlPath;
import io.restassured.response.Response;
import io.restassured.specification.RequestSpecification;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import lib.Stock;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import reporter.Reporter;

public class FlowUtils {
    /**
     * Holds the last response from the JSON GET and POST senders and from the XML POST;
     * triggerGetService does not update it.
     */
    public static Response response = null;

    /**
     * This Functions takes all the input and forms request url using binding with which request can be made to server
     * Returns the request url 
     *
     */
    // baseURL is appended to the configured BaseUrl; any further path segments (for example a user id)
    // can be passed in params and are appended separated by "/"
    public static String formRequestURL(String baseURL, String... params) {
        // For example, with BaseUrl B, baseURL "/users" and params "42" and "orders", the result
        // is B + "/users/42/orders"; with no params it is B + "/users".
        String serviceURL = Stock.getConfigParam("BaseUrl") + baseURL;
        if(params.length< 0 ) return serviceURL;
        for(String param : params) {
            serviceURL = serviceURL + "/" + param;
        }
        return serviceURL;
    }
    
    public static String formRequestURL(String baseURL,boolean kongURI, String... params) {
        // With kongURI true, the same joining is done on the dev_kong_url configuration value;
        // otherwise the BaseUrl overload handles it.
        if(kongURI)
        {
            String serviceURL = Stock.getConfigParam("dev_kong_url") + baseURL;
            if(params.length< 0 ) return serviceURL;
            for(String param : params) {
                serviceURL = serviceURL + "/" + param;
            }
            return serviceURL;
        }
        else
        {
            return formRequestURL(baseURL, params);
        }
    }

    public static Response triggerGetService(String URL) {
        RestAssured.baseURI = URL;
        RequestSpecification httpRequest = RestAssured.given();
        return httpRequest.request(Method.GET);
    }

    public static int getStatusCode(Response response) {
        return response.getStatusCode();
    }

    public static String getStatusLine(Response response) {
        return response.getStatusLine();
    }
    
    public static void compareAndReport(String expectedValue, String actualValue) {
        // The comparison ignores case, so expected "Active" and actual "ACTIVE" log PASS.
        // actualValue must not be null, or the call throws NullPointerException.
        if (actualValue.equalsIgnoreCase(expectedValue)) {
            Reporter.logEvent(Status.PASS, actualValue + " is equal to expected value: " + expectedValue,
                    actualValue + " is equal to expected value: " + expectedValue, false);
        } else {
            Reporter.logEvent(Status.FAIL, actualValue + " is equal to expected value: " + expectedValue,
                    actualValue + " is not equal to expected value: " + expectedValue, false);
        }
    }

    
    public static Response triggerGetRequestwithJSON(String URL,Map<String,String>headers) {
        RestAssured.baseURI = URL;
        RequestSpecification httpRequest = RestAssured.given();
        // Headers are added one at a time through addHeader, and an empty map sends the request
        // with RestAssured defaults only. A null map throws at size().
        if(headers.size()>0)
        {
        for(Map.Entry<String,String>enteries:headers.entrySet())
        {
            addHeader(httpRequest,enteries.getKey(),enteries.getValue() );
        }
        }  
        response = httpRequest.get();
        return response;
    }
    
    public static Response triggerGetRequestwithJSONAndParameter(String URL,Map<String,String>headers,String requestid) {
        RestAssured.baseURI = URL;
        RequestSpecification httpRequest = RestAssured.given();
        if(headers.size()>0)
        {
        for(Map.Entry<String,String>enteries:headers.entrySet())
        {
            addHeader(httpRequest,enteries.getKey(),enteries.getValue() );
        }
        }  
        // For a GET, RestAssured sends param values as query parameters, so requestid ends up in
        // the query string.
        httpRequest.param("requestid", requestid);
        response = httpRequest.get();
        return response;
    }
    
    public static Response triggerPostRequestwithJSON(String URL,Map<String,String>headers) {
        RestAssured.baseURI = URL;
        RequestSpecification httpRequest = RestAssured.given();
        if(headers.size()>0)
        {
        for(Map.Entry<String,String>enteries:headers.entrySet())
        {
            addHeader(httpRequest,enteries.getKey(),enteries.getValue() );
        }
        }  
        response = httpRequest.post();
        return response;
    }
    
    /**
     * Overloads are told apart by parameter order. This one takes JSONArray values, so each key
     * maps to a JSON array, for example {"ids":[1,2]}.
     */
    public static Response triggerPostRequestwithJSON(Map<String,JSONArray>bodyMap,Map<String,String>headers,String URL) {
        JSONObject requestParams = new JSONObject();
        if(bodyMap.size()>0)
        {
        for(Map.Entry<String,JSONArray>enteries:bodyMap.entrySet())
        {
            requestParams.put(enteries.getKey(), enteries.getValue());
        }
        RestAssured.baseURI = URL; 
        RequestSpecification httpRequest = RestAssured.given();
        if(headers.size()>0)
        {
        for(Map.Entry<String,String>enteries:headers.entrySet())
        {
            addHeader(httpRequest,enteries.getKey(),enteries.getValue() );
        }
        }  
        httpRequest.body(requestParams.toJSONString());
        response = httpRequest.post();
        return response;
        }
        else
        {
            // Error is not a subclass of Exception, so callers that catch Exception will not
            // intercept an empty body map.
            throw new Error("no body parameters are provided");
        }
    }
    
    public static String getResponseAsString(Response response)
    {
        return response.getBody().asString();
    
    }
    
    /**
     * Same flow as the JSONArray overload, but each value is serialised as a JSON string.
     */
    public static Response triggerPostRequestwithJSON(Map<String,String>bodyMap,String URL,Map<String,String>headers) {
        JSONObject requestParams = new JSONObject();
        if(bodyMap.size()>0)
        {
        for(Map.Entry<String,String>enteries:bodyMap.entrySet())
        {
            requestParams.put(enteries.getKey(), enteries.getValue());
        }
        RestAssured.baseURI = URL; 
        RequestSpecification httpRequest = RestAssured.given();
        if(headers.size()>0)
        {
        for(Map.Entry<String,String>enteries:headers.entrySet())
        {
            addHeader(httpRequest,enteries.getKey(),enteries.getValue() );
        }
        }  
        httpRequest.body(requestParams.toJSONString());
        response = httpRequest.post();
        return response;
        }
        else
        {
            throw new Error("no body parameters are provided");
        }
    }
    
    public static Response triggerPostRequestwithJSON(Map<String,String>bodyMap,String URL,Map<String,String>headers, boolean auth) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, UnrecoverableKeyException, KeyManagementException {
        JSONObject requestParams = new JSONObject();
        String authHeader = null;
        // The Basic header is the Base64 of username:password, taken from the fed_username and
        // fed_password settings; for u and p it is "Basic dTpw". The bytes use the platform
        // default charset.
        if (auth) {
            String username = Stock.getConfigParam("fed_username");
            String password = Stock.getConfigParam("fed_password");
            StringBuilder authorization = new StringBuilder();
            authorization.append(username).append(":").append(password);
            authHeader = "Basic " + Base64.getEncoder().encodeToString((authorization.toString().getBytes()));
        }
        if(bodyMap.size()>0)
        {
        for(Map.Entry<String,String>enteries:bodyMap.entrySet())
        {
            requestParams.put(enteries.getKey(), enteries.getValue());
        }
        RestAssured.baseURI = URL; 
        RequestSpecification httpRequest = RestAssured.given();
        if(headers.size()>0)
        {
        for(Map.Entry<String,String>enteries:headers.entrySet())
        {
            addHeader(httpRequest,enteries.getKey(),enteries.getValue() );
        }
        }  
        if (auth) {
            httpRequest.header("Authorization", authHeader);
        }
        httpRequest.config(RestAssured.config);
        httpRequest.body(requestParams.toJSONString());
        response = httpRequest.post();
        return response;
        }
        else
        {
            throw new Error("no body parameters are provided");
        }
    }
    
    public static Response triggerPostRequestWithXML(Map<String, String> bodyMap, String URL,
            Map<String, String> headers, String root) {
        // reset restores RestAssured's defaults before this request is built, clearing any
        // baseURI, relaxed HTTPS or config set by earlier calls.
        RestAssured.reset();
        String xmlPayload = XMLUtils.mapToXML(bodyMap, root);
        RestAssured.baseURI = URL;
        // The XML parser is set globally and stays the default for responses parsed after this
        // call.
        RestAssured.defaultParser = Parser.XML;
        EncoderConfig ec = new EncoderConfig();
        RequestSpecification httpRequest = RestAssured.given().config(
                RestAssured.config().encoderConfig(ec.appendDefaultContentCharsetToContentTypeIfUndefined(false)));
        httpRequest.headers(headers);
        httpRequest.body(xmlPayload);
        // post is given the full URL, so the request does not depend on the baseURI assignment
        // above.
        response = httpRequest.post(URL);
        return response;
    }
    
    public static void addHeader(RequestSpecification httpRequest,String headerName,String headerValue) {
        httpRequest.header(headerName, headerValue);
    }
    
    /**
     * nodeName is a JsonPath (GPath) expression such as "data.user.id", and a missing path yields
     * null. These getters rely on the generic get, so the type is fixed only at the return, and a
     * node of another type raises ClassCastException.
     */
    public static String jsonNodeValue(Response response,String nodeName) {
        JsonPath jsonPathEvaluator = response.jsonPath();
        return jsonPathEvaluator.get(nodeName);
    }
    public static Integer integerJSONNodeValue(Response response,String nodeName) {
        JsonPath jsonPathEvaluator = response.jsonPath();
        return jsonPathEvaluator.get(nodeName);
    }
    /**
     * Same lookup as jsonNodeValue(Response, String), but with the arguments swapped and the value
     * returned as an Integer.
     */
    public static Integer jsonNodeValue(String nodeName,Response response) {
        JsonPath jsonPathEvaluator = response.jsonPath();
        return jsonPathEvaluator.get(nodeName);
    }
    /**
     * RestAssured's JsonPath returns decimal numbers as Float by default, which matches this
     * return type.
     */
    public static Float jsonNodeValueDouble(String nodeName,Response response) {
        JsonPath jsonPathEvaluator = response.jsonPath();
        return jsonPathEvaluator.get(nodeName);
    }
    
    /**
     * getList returns the array at nodeName without checking element types, so non-string elements
     * surface only when they are read.
     */
    public static List<String> jsonNodeArray(Response response, String nodeName) {
        JsonPath jsonPathEvaluator = response.jsonPath();
        return jsonPathEvaluator.getList(nodeName);
    }
    
    public static String xmlNodeValue(Response response,String nodeName,String root) {
        // setRoot makes nodeName relative: with root "envelope.body" and nodeName "status", the
        // value at envelope.body.status is read.
        XmlPath xpath=new XmlPath(response.asString()).setRoot(root);
        return xpath.get(nodeName);
    }
    
    /**
     * Values are Objects, so nested maps, lists or numbers are serialised as JSON structures
     * rather than as strings.
     */
    public static Response triggerPostRequestwithJSONObject(Map<String,Object>bodyMapObject,String uri,Map<String,String>headers) {
        JSONObject requestParams = new JSONObject();
        if(bodyMapObject.size()>0)
        {
        for(Map.Entry<String,Object>enteries:bodyMapObject.entrySet())
        {
            requestParams.put(enteries.getKey(), enteries.getValue());
        }
        RestAssured.baseURI = uri; 
        RequestSpecification httpRequest = RestAssured.given();
        if(headers.size()>0)
        {
        for(Map.Entry<String,String>enteries:headers.entrySet())
        {
            addHeader(httpRequest,enteries.getKey(),enteries.getValue() );
        }
        }  
        System.out.println(requestParams.toJSONString());
        httpRequest.body(requestParams.toJSONString());
        response = httpRequest.post();
        try {
            // After posting, the method waits 3000 ms before returning. An interruption is printed
            // and the response is still returned.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return response;
        }
        else
        {
            throw new Error("no body parameters are provided");
        }
    }
}
