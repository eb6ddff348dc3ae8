package webservices;

import java.io.File;
import java.util.Map;

import org.xmlunit.builder.DiffBuilder;
import org.xmlunit.builder.Input;
import org.xmlunit.diff.Diff;

public class XMLUtils {
	/**
	 * This method is used to form an XML body from a map.
	 * @param bodyMap - element names and their values.
	 * @param root - name of the root element holding one element per entry.
	 * @return XML in string format.
	 */
	public static String mapToXML(Map<String, String> bodyMap, String root) {
		StringBuilder xml = new StringBuilder("<" + root + ">");
		for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
			String value = entry.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<").append(entry.getKey()).append(">").append(value).append("</").append(entry.getKey()).append(">");
		}
		return xml.append("</").append(root).append(">").toString();
	}

	/**
	 * This method is used do xml comparison with xmlunit libraries.
	 * @param expectedFilePath - path of the expected (baseline) XML file.
	 * @param actualFilePath - path of the actual response XML file.
	 * @return boolean, or an AssertionError naming the differences.
	 */
	public static boolean xmlComparison(String expectedFilePath, String actualFilePath) {
		Diff diff = DiffBuilder.compare(Input.fromFile(new File(expectedFilePath)))
				.withTest(Input.fromFile(new File(actualFilePath))).ignoreWhitespace().checkForSimilar().build();
		if (diff.hasDifferences()) {
			throw new AssertionError(diff.fullDescription());
		}
		return true;
	}
}
