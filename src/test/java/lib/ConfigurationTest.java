/*
 * Checks how configuration values are looked up and how the configuration file is located, partly
 * in this JVM and partly in child JVMs started in a chosen folder.
 */
package lib;

import base.BaseTest;

import enums.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.Assert;
import org.testng.annotations.Test;

import utils.TestConfigurationReader;

public class ConfigurationTest {

	// the process that loads the configuration found under its working folder
	public static void main(String[] args) {
		new BaseTest();
	}

	private static String startIn(File folder) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ConfigurationTest.class.getName())
				.directory(folder).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so a child writing more than the pipe
		// holds cannot block; exit code 1 is required, with the output as the failure message.
		String output = new String(process.getInputStream().readAllBytes());
		Assert.assertEquals(process.waitFor(), 1, output);
		return output;
	}

	@Test
	public void valuesComeFromSystemPropertyThenCommonFileThenPrefixedKeyThenEnvironmentFile() {
		Assert.assertEquals(Stock.getConfigParam("fed_username"), "qauser");
		Assert.assertEquals(BaseTest.ENVIRONMENT, Environment.QA);

		// Each step adds a higher-priority source over the environment file's qauser: the qa.
		// prefixed key, then the plain key in the common properties, then a system property.
		BaseTest.commonProperties.setProperty("qa.fed_username", "prefixed");
		try {
			Assert.assertEquals(Stock.getConfigParam("fed_username"), "prefixed");
			BaseTest.commonProperties.setProperty("fed_username", "common");
			Assert.assertEquals(Stock.getConfigParam("fed_username"), "common");
			System.setProperty("fed_username", "system");
			Assert.assertEquals(Stock.getConfigParam("fed_username"), "system");
			Assert.assertEquals(BaseTest.getEnvironmentProperty("fed_username"), "system");
		} finally {
			System.clearProperty("fed_username");
			BaseTest.commonProperties.remove("fed_username");
			BaseTest.commonProperties.remove("qa.fed_username");
		}
		Assert.assertEquals(BaseTest.commonProperties.getProperty("archiveLimit"), "5");
	}

	@Test
	public void configurationFileIsFoundInTheTreeOnlyWhenItIsThereOnce() {
		Assert.assertEquals(TestConfigurationReader.getPropertyPath("Env Specific", "qa.properties"),
				new File("config/qa.properties").getAbsolutePath());
		Assert.assertNull(TestConfigurationReader.getPropertyPath("Env Specific", "nowhere.properties"));
	}

	@Test
	public void startFailsWhenTheConfigurationIsMissingOrFoundTwice() throws Exception {
		File folder = Files.createTempDirectory("configuration").toFile();
		// The empty temp folder holds no configuration file; the loop then puts two copies of the
		// same file in sibling folders.
		Assert.assertTrue(startIn(folder).contains("No/Empty Test Configuration properties File Present"));

		for (String copy : new String[] { "first", "second" }) {
			Files.createDirectory(folder.toPath().resolve(copy));
			Files.copy(Path.of("config", "testconfiguration.properties"), folder.toPath().resolve(copy).resolve("testconfiguration.properties"));
		}
		Assert.assertTrue(startIn(folder).contains("Found 2 configuration files"));
	}
}
