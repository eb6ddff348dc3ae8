package enums;

public enum Environment {
    QA("qa", "qa."), DEV("dev", "dev."), UAT("uat", "uat."), STAGE("stage", "stage."), STG("stg", "stg."),
    PROD("prod", "prod."), QA1("qa1", "qa."), QA2("qa2", "qa."), DEV1("dev1", "dev."), DEV2("dev2", "dev.");

    private final String environment;
    private final String environmentPrefixForConfiguration;

    Environment(String environment, String environmentPrefixForConfiguration) {
        this.environment = environment;
        this.environmentPrefixForConfiguration = environmentPrefixForConfiguration;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getEnvironmentPrefixForConfiguration() {
        return environmentPrefixForConfiguration;
    }
}
