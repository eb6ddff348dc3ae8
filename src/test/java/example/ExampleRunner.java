package example;

import io.cucumber.testng.AbstractTestNGCucumberTests;
import io.cucumber.testng.CucumberOptions;

/**
 * Runs the example suite; testng.xml registers listener.APITestListener with it
 */
@CucumberOptions(features = "src/test/resources/features", glue = { "example", "listener" })
public class ExampleRunner extends AbstractTestNGCucumberTests {
}
