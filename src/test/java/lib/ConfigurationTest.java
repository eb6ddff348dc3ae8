package lib;

import base.BaseTest;

import enums.Environment;

import java.io.File;

import org.testng.Assert;
import org.testng.annotations.Test;

import utils.TestConfigurationReader;

public class ConfigurationTest {

	@Test
	public void valuesComeFromSystemPropertyThenCommonFileThenPrefixedKeyThenEnvironmentFile() {
		Assert.assertEquals(Stock.getConfigParam("fed_username"), "qauser");
		Assert.assertEquals(BaseTest.ENVIRONMENT, Environment.QA);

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
}
