package lib;

import base.BaseTest;

/**
 * Gives the test steps and helpers their configuration values, looked up the
 * same way as BaseTest.getEnvironmentProperty
 */
public class Stock {

    public static String getConfigParam(String key) {
        return BaseTest.getEnvironmentProperty(key);
    }
}
