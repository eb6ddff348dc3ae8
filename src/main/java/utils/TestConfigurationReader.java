/*
 * Loads test configuration into BaseTest's shared Properties objects. setCommonProperties reads
 * the common configuration file into commonProperties; setTestEnvProperties then picks an
 * environment name and loads that environment's file into prop. Both find their files through
 * getPropertyPath, which searches under BaseTest.rootDirectory and ends the JVM when a name
 * matches more than once. setCommonProperties must run first, because the environment name falls
 * back to a value in commonProperties.
 */
package utils;

import base.BaseTest;

import enums.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestConfigurationReader {
    private static final Logger LOGGER = LogManager.getLogger(TestConfigurationReader.class);

    public static void setCommonProperties() {
       String fileType = "Common";
        try {
            String commonFileName = getPropertyPath(fileType, BaseTest.configurationFileName);
            // A null path means no file was found, so loading is skipped and commonProperties
            // keeps whatever it already held.
            if (commonFileName != null) {
                BaseTest.commonProperties.load(new FileInputStream(commonFileName));
            }
        } catch (IOException e) {
            LOGGER.info("Either Test Configuration properties file cannot be found or multiple Test Configuration properties files are found. Please place only one 'testconfiguration.properties' in the project");
        }
    }

    public static void setTestEnvProperties() {

        // A system property named environment wins and is used exactly as given. Otherwise the
        // common property is lower-cased, and a missing one becomes an empty string, so env is
        // never null for the switch below.
        String env = System.getProperty("environment") == null ? BaseTest.commonProperties.getProperty("environment", "").toLowerCase() : System.getProperty("environment");
        String fileType = "Env Specific";
        String testEnvFileName = null;
        // When no Environment constant matches, BaseTest.ENVIRONMENT keeps its previous value.
        for (Environment environment : Environment.values()) {
            if (environment.getEnvironment().equals(env)) {
                BaseTest.ENVIRONMENT = environment;
            }
        }

        try {
            switch (env) {
                case "qa":
                    testEnvFileName = getPropertyPath(fileType, "qa.properties");
                    break;
                case "dev":
                    testEnvFileName = getPropertyPath(fileType, "dev.properties");
                    break;
                case "uat":
                    testEnvFileName = getPropertyPath(fileType, "uat.properties");
                    break;
                case "stage":
                    testEnvFileName = getPropertyPath(fileType, "stage.properties");
                    break;
                case "stg":
                    testEnvFileName = getPropertyPath(fileType, "stg.properties");
                    break;
                case "prod":
                    testEnvFileName = getPropertyPath(fileType, "prod.properties");
                    break;
                // Any unlisted name, including the empty string, falls back to default.properties.
                default:
                    testEnvFileName = getPropertyPath(fileType, "default.properties");
                    break;
            }

            if(testEnvFileName != null)
            {
                BaseTest.prop.load(new FileInputStream(testEnvFileName));
            }

        } catch (IOException e) {
            LOGGER.info("Either Test Configuration properties file cannot be found or multiple Test Configuration properties files are found. Please place only one 'testconfiguration.properties' in the project");
        }

        // The run stops only when both property sets are empty; one loaded file is enough to
        // continue.
        if (BaseTest.commonProperties.isEmpty() && BaseTest.prop.isEmpty()) {
            LOGGER.error("No/Empty Test Configuration properties File Present ");
            System.exit(1);
        }
    }

    public static String getPropertyPath(String configFileType, String fileName) {

        String configurationFilePath = null;
        FileSearch fileSearch = new FileSearch();
        fileSearch.searchDirectory(new File(BaseTest.rootDirectory), fileName);
        // Exactly one match is required. Zero matches return null so callers skip loading, and two
        // or more log every path and exit with status 1.
        int count = fileSearch.getResult().size();
        if (count == 0) {
            LOGGER.info(" No {} Test Config Properties file result found!", configFileType );

        } else if (count > 1) {
            LOGGER.info("Found " + count + " configuration files. Ambiguity may arise. Please keep only one '" + BaseTest.configurationFileName
                    + "' file. Files path are");
            for (String filePath : fileSearch.getResult()) {
                LOGGER.info(filePath);
            }

            System.exit(1);

        } else {
            for (String matched : fileSearch.getResult()) {
                LOGGER.info(" {} Configuration file is at : {}", fileName, matched);
                configurationFilePath = matched;
            }
        }
        return configurationFilePath;
    }
}
