/*
 * Holds the settings of one API request and the response map it produces, and lets scenario steps
 * pass data to each other through plain getters and setters. Setters store the given references
 * without copying. The parsing helpers turn the request body, or the RESPONSE_BODY entry of the
 * response map, into json-simple objects. The two type methods classify the request headers and
 * the response content type as XML, TEXT or JSON.
 */
package restapi;

import enums.ResponseParameter;
import enums.ResponseType;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * This Component class configures the API request and also acts as the
 * repository that will store and transfer information between Scenario Steps
 * The data is passed by making use of the setter methods within appropriate
 * scenario steps This data can then be used by the same or the other scenario
 * steps by using the corresponding getter method
 */
public class Component
{

	private String						baseURL;
	private String						endpoint;
	/**
	 * getRequestType searches the string form of this map, so it must be set before that call.
	 */
	private Map<String, String>	headers;

	private String				basicAuthenticationUsername;
	private String				basicAuthenticationPassword;

	/**
	 * Kept as Object; the JSON helpers parse its toString(), so any value whose text is JSON
	 * works, and a null body throws NullPointerException there.
	 */
	private Object				requestBody;
	/**
	 * Keyed by ResponseParameter; the response helpers read RESPONSE_BODY and CONTENT_TYPE from
	 * it, so both must be present when those helpers are called.
	 */
	private HashMap<ResponseParameter, Object>	response;
	private HashMap<String, Object>	multipart;
	private HashMap<String, Object>	formData;

	public HashMap<String, Object> getFormdata()
	{
		return formData;
	}

	public void setFormdata(HashMap<String, Object> formdata)
	{
		this.formData = formdata;
	}

	public HashMap<String, Object> getMultipart()
	{
		return multipart;
	}

	public void setMultipart(HashMap<String, Object> multipart)
	{
		this.multipart = multipart;
	}

	public String getBaseURL()
	{
		return baseURL;
	}

	public void setBaseURL(String baseURL)
	{
		this.baseURL = baseURL;
	}

	public String getEndpoint()
	{
		return endpoint;
	}

	public void setEndpoint(String endpoint)
	{
		this.endpoint = endpoint;
	}

	public Map<String, String> getHeaders()
	{
		return headers;
	}

	public void setHeaders(Map<String, String> headers)
	{
		this.headers = headers;
	}

	public String getBasicAuthenticationUsername()
	{
		return basicAuthenticationUsername;
	}

	public String getBasicAuthenticationPassword()
	{
		return basicAuthenticationPassword;
	}

	/**
	 * Username and password are set together; there is no separate setter for either.
	 */
	public void setBasicAuthentication(String username, String password)
	{
		this.basicAuthenticationUsername = username;
		this.basicAuthenticationPassword = password;
	}

	public Object getRequestBody()
	{
		return requestBody;
	}

	public void setRequestBody(Object requestBody)
	{
		this.requestBody = requestBody;
	}

	public void setResponse(HashMap<ResponseParameter, Object> response)
	{
		this.response = response;
	}

	public HashMap<ResponseParameter, Object> getResponse()
	{
		return response;
	}

	public JSONObject getJSONRequestBody()
	{
		JSONParser parser = new JSONParser();
		try
		{
			// A parse failure prints the stack trace and returns null, but text that parses to an
			// array rather than an object throws ClassCastException, which is not caught.
			return (JSONObject) parser.parse(this.getRequestBody().toString());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public JSONObject getJSONResponseBody()
	{
		JSONParser parser = new JSONParser();
		try
		{
			// A response without a RESPONSE_BODY entry throws NullPointerException before parsing.
			return (JSONObject) parser.parse(this.getResponse().get(ResponseParameter.RESPONSE_BODY).toString());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public JSONArray getArrayRequestBody()
	{
		JSONParser parser = new JSONParser();
		try
		{
			// An object body throws ClassCastException here instead of returning null.
			return (JSONArray) parser.parse(this.getRequestBody().toString());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public JSONArray getArrayResponseBody()
	{
		JSONParser parser = new JSONParser();
		try
		{
			return (JSONArray) parser.parse(this.getResponse().get(ResponseParameter.RESPONSE_BODY).toString());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public ResponseType getRequestType()
	{
		// Matches against the whole map's string form, keys included, and checks XML before text.
		// {Content-Type=application/xml} gives XML, {Accept=text/plain} gives TEXT, and an empty
		// map gives JSON.
		if (this.getHeaders().toString().contains("application/xml"))
		{
			return ResponseType.XML;
		}
		else if (this.getHeaders().toString().contains("text"))
		{
			return ResponseType.TEXT;
		}
		else
		{
			return ResponseType.JSON;
		}
	}

	// Derives the type from the response content type, defaulting to JSON
	public ResponseType getResponseType()
	{
		// Same order as getRequestType: text/xml does not contain application/xml, so it is
		// classed as TEXT, while application/json falls through to JSON.
		if ((this.response.get(ResponseParameter.CONTENT_TYPE).toString()).contains("application/xml"))
		{
			return ResponseType.XML;
		}
		else if ((this.response.get(ResponseParameter.CONTENT_TYPE).toString()).contains("text"))
		{
			return ResponseType.TEXT;
		}
		else
		{
			return ResponseType.JSON;
		}
	}

}
