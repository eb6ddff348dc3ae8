package listener;

import io.cucumber.testng.AbstractTestNGCucumberTests;
import io.cucumber.testng.CucumberOptions;

import org.testng.Assert;
import org.testng.SkipException;
import org.testng.annotations.Test;

/**
 * The example suite with a feature whose response differs from its baseline, run by APITestListenerTest
 */
@CucumberOptions(features = { "src/test/resources/features", "src/test/resources/failing" }, glue = { "example", "listener" })
public class SuiteRunner extends AbstractTestNGCucumberTests {

	// plain TestNG tests that fail or skip outside any scenario, before and after the scenarios
	public static class FailsFirst {
		/**
		 * Fails outside any scenario, before the scenarios run.
		 */
		@Test
		public void failsBeforeAnyScenario() {
			Assert.fail("failed before any scenario");
		}
	}

	// The failure and skip here come after the scenarios. The skip must still be counted as a
	// skip.
	public static class FailsAndSkipsLast {
		@Test
		public void failsAfterTheScenarios() {
			Assert.fail("failed after the scenarios");
		}

		@Test
		public void skipsAfterTheScenarios() {
			// SkipException marks the test skipped rather than failed.
			throw new SkipException("skipped after the scenarios");
		}
	}
}
