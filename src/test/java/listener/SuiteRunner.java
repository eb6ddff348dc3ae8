package listener;

import io.cucumber.testng.AbstractTestNGCucumberTests;
import io.cucumber.testng.CucumberOptions;

/**
 * The example suite with a feature whose response differs from its baseline, run by APITestListenerTest
 */
@CucumberOptions(features = { "src/test/resources/features", "src/test/resources/failing" }, glue = { "example", "listener" })
public class SuiteRunner extends AbstractTestNGCucumberTests {
}
