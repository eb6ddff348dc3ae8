package restapi;

import enums.HTTPMethod;
import enums.ResponseParameter;

import java.util.HashMap;

import restapi.coreactions.AbstractAPIAction;
import restapi.coreactions.DeleteAction;
import restapi.coreactions.GetAction;
import restapi.coreactions.PatchAction;
import restapi.coreactions.PostAction;
import restapi.coreactions.PutAction;

/**
 * This class implements the strategy design pattern, to simplify the task of
 * sending requests. It picks the action matching the HTTP method and sends the
 * request through it.
 */

public class APIHelper
{

	private AbstractAPIAction abstractAPIAction;

	public HashMap<ResponseParameter, Object> sendRequest(HTTPMethod httpMethod, Component component, boolean skipSSLCertificationValidation)
	{
		switch (httpMethod)
		{
			case GET:
				abstractAPIAction = new GetAction();
				break;
			case POST:
				abstractAPIAction = new PostAction();
				break;
			case PUT:
				abstractAPIAction = new PutAction();
				break;
			case DELETE:
				abstractAPIAction = new DeleteAction();
				break;
			case PATCH:
				abstractAPIAction = new PatchAction();
				break;
			default:
				break;
		}
		return abstractAPIAction.sendRequest(component, skipSSLCertificationValidation);
	}

}
