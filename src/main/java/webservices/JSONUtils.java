package webservices;

import enums.ResponseParameter;

import io.restassured.path.json.JsonPath;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.skyscreamer.jsonassert.Customization;
import org.skyscreamer.jsonassert.JSONAssert;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import org.skyscreamer.jsonassert.comparator.CustomComparator;
import org.skyscreamer.jsonassert.comparator.JSONCompareUtil;

public class JSONUtils {
	/**
	 * This method is used do json comparison with skyscreamer libraries.
	 * @param actualJSONContent - actual response JSONContent in string format.
	 * @param expectedJSONContent - expected response JSONContent in string format.
	 * @return boolean.
	 */
	public static boolean jsonComparison(String actualJSONContent, String expectedJSONContent) {
		// A mismatch throws AssertionError, so this never returns false. Strict mode rejects extra
		// fields and reordered arrays.
		JSONAssert.assertEquals(expectedJSONContent, actualJSONContent, true);
		return true;
	}
	
	/**
	 * This method is used do json comparison with skyscreamer libraries, by ignoring a single value in json.
	 * @param actualJSONContent - actual response JSONContent in string format.
	 * @param expectedJSONContent - expected response JSONContent in string format.
	 * @param jsonPathToIgnore - path of the value to ignore.
	 * @return boolean.
	 */
	public static boolean jsonComparisonIgnoringSingleValue(String actualJSONContent, String expectedJSONContent,
			String jsonPathToIgnore) {
		// In LENIENT mode, actual may have extra fields and array order is not checked. The
		// matcher accepts any value at the ignored path.
		JSONAssert.assertEquals(expectedJSONContent, actualJSONContent, new CustomComparator(JSONCompareMode.LENIENT,
				new Customization(jsonPathToIgnore, (o1, o2) -> true)));
		return true;
	}

	/**
	 * This method is used do json comparison with skyscreamer libraries, by ignoring multiple values in json.
	 * @param actualJSONContent - actual response JSONContent in string format.
	 * @param expectedJSONContent - expected response JSONContent in string format.
	 * @param jsonPathsToIgnore - keys to ignore at any level of the json.
	 * @return boolean.
	 * @throws JSONException
	 */
	public static boolean jsonComparisonIgnoringMultipleJSONValues(String actualJSONContent, String expectedJSONContent,
			List<String> jsonPathsToIgnore) throws JSONException {
		JSONAssert.assertEquals(expectedJSONContent, actualJSONContent, new AttributeIgnoringComparator(
				JSONCompareMode.LENIENT, new HashSet<>(jsonPathsToIgnore)));
		return true;
	}

	/**
	 * Ignored keys are matched by bare name, so a key is skipped at every depth where it appears.
	 * Keys present only in actual are still allowed under LENIENT mode.
	 */
	private static class AttributeIgnoringComparator extends CustomComparator {

		private final Set<String> attributesToIgnore;

		AttributeIgnoringComparator(JSONCompareMode mode, Set<String> attributesToIgnore,
				Customization... customizations) {
			super(mode, customizations);
			this.attributesToIgnore = attributesToIgnore;
		}

		@Override
		protected void checkJsonObjectKeysExpectedInActual(String prefix, JSONObject expected, JSONObject actual,
				JSONCompareResult result) throws JSONException {
			Set<String> expectedKeys = JSONCompareUtil.getKeys(expected);
			// Dropping ignored keys before the loop means they are neither compared nor reported
			// as missing.
			expectedKeys.removeAll(attributesToIgnore);
			for (String key : expectedKeys) {
				Object expectedValue = expected.get(key);
				if (actual.has(key)) {
					Object actualValue = actual.get(key);
					compareValues(JSONCompareUtil.qualify(prefix, key), expectedValue, actualValue, result);
				} else {
					result.missing(prefix, key);
				}
			}
		}
	}

	/**
	 * This method is used do json comparison for keys and the data types of their values.
	 * @param actualJSONContent - actual response JSONContent in string format.
	 * @param expectedJSONContent - expected response JSONContent in string format.
	 * @return boolean.
	 */
	public static boolean jsonComparisonOfKeys(String actualJSONContent, String expectedJSONContent) {
		// Parse both JSON contents
		JSONObject expectedJSONObject = new JSONObject(expectedJSONContent);
		JSONObject actualJSONObject = new JSONObject(actualJSONContent);

		// Get the top-level keys of both json data
		Set<String> expectedJSONObjectKeys = expectedJSONObject.keySet();
		Set<String> actualJSONObjectKeys = actualJSONObject.keySet();

		// verify expected json keys are available in actual json keys
		for (String expectedJSONKey : expectedJSONObjectKeys) {
			if (actualJSONObject.has(expectedJSONKey)) {
				// JSON numbers count as one type whatever class parses them. For example, 1 and
				// 1.5 parse to different classes but both pass here. Only top-level keys and value
				// classes are checked; nested content is not compared.
				if (actualJSONObject.get(expectedJSONKey).getClass() == expectedJSONObject.get(expectedJSONKey)
						.getClass() || actualJSONObject.get(expectedJSONKey) instanceof Number
								&& expectedJSONObject.get(expectedJSONKey) instanceof Number) {
					// key present with the expected data type; JSON numbers are one type, whatever class parses them
				} else {
					throw new JSONException("Expected Data type of '" + expectedJSONKey + "' is: '"
							+ expectedJSONObject.get(expectedJSONKey).getClass() + "' but found: '"
							+ actualJSONObject.get(expectedJSONKey).getClass() + "'");
				}
			} else {
				throw new JSONException(
						"Expected: '" + expectedJSONKey + "' key in the response, but not found.");
			}
		}

		// verify actual keys has the expected json key
		for (String actualJSONKey : actualJSONObjectKeys) {
			if (expectedJSONObject.has(actualJSONKey)) {
				// key is expected
			} else {
				throw new JSONException("Not Expected: '" + actualJSONKey + "' key in the response.");
			}
		}
		return true;
	}

	/**
	 * This method is used to get the value from a particular key in given JSON
	 * @param response - JSONContent of type map.
	 * @param searchKeyInJSON - path of the key to look up.
	 * @return value of the key passed in string format.
	 */
	public static String getValueFromJSON(HashMap<ResponseParameter, Object> response, String searchKeyInJSON) {
		// The map must hold a JsonPath under JSON_PATH. A path with no value gives null, so
		// toString then throws.
		JsonPath js = (JsonPath) response.get(ResponseParameter.JSON_PATH);
		return js.get(searchKeyInJSON).toString();
	}
	
	/**
	 * This method is used to insert the new value for a key in a given JSON
	 * @param jsonData - JSONContent in string format.
	 * @param keyToAddInJSON - Key in String format.
	 * @param valueToAddInJSON - Value in String format.
	 * @return JSONContent in string format.
	 */
	public static String addValueInJSON(String jsonData,String keyToAddInJSON,String valueToAddInJSON) {
		// This is a text splice, not a parse. It cuts at the last '}' and drops anything after it.
		// The value is always written as a quoted string, and duplicate keys are not checked. For
		// example, {"a":"1"} with b and 2 gives {"a":"1","b":"2"}.
		if (jsonData.trim().equals(""))
		{
			jsonData = "{}";
			// This leaves "{", so the pair is added without a leading comma.
			jsonData = jsonData.substring(0, jsonData.lastIndexOf("}"));
			jsonData = jsonData + "\"" + keyToAddInJSON + "\":" + "\"" + valueToAddInJSON + "\"}";
		} else if (jsonData.replace("\n", "").trim().equals("{}")) {
			jsonData = jsonData.substring(0, jsonData.lastIndexOf("}"));
			jsonData = jsonData + "\"" + keyToAddInJSON + "\":" + "\"" + valueToAddInJSON + "\"}";
		} else {
			jsonData = jsonData.substring(0, jsonData.lastIndexOf("}"));
			jsonData = jsonData + ",\"" + keyToAddInJSON + "\":" + "\"" + valueToAddInJSON + "\"}";
		}
		return jsonData;
	}
}
