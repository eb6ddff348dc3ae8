/*
 * Runs TestNG in-process with APITestListener as its only listener over three classes, so plain
 * failures and a skip surround the Cucumber scenarios, then checks the saved request and response
 * bodies, both HTML reports, the summary table, the mail subject and the archive folders.
 */
package listener;

import base.BaseTest;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.testng.Assert;
import org.testng.TestNG;
import org.testng.annotations.Test;

import utils.FileUtil;

/**
 * Runs the example suite, with a feature whose response differs from its
 * baseline, through TestNG with the listener, as testng.xml does
 */
public class APITestListenerTest {

	private static String read(String path) throws Exception {
		return FileUtil.readFile(BaseTest.getSystemPath(path));
	}

	private static void assertContains(String text, String... parts) {
		for (String part : parts) {
			Assert.assertTrue(text.contains(part), "missing: " + part);
		}
	}

	@Test
	public void suiteRunWritesBodiesReportsSummaryAndArchive() throws Exception {
		for (int index = 0; index < 6; index++) {
			File oldArchive = FileUtil.createDirectoryInPath(BaseTest.archivePath + "/old_" + index);
			// Timestamps of 1 to 6 seconds after the epoch make all six older than the archive
			// this run adds, and only five folders are expected afterwards.
			oldArchive.setLastModified(1000L * (index + 1));
		}

		TestNG testNG = new TestNG();
		testNG.setUseDefaultListeners(false);
		testNG.addListener(new APITestListener());
		testNG.setTestClasses(new Class[] { SuiteRunner.FailsFirst.class, SuiteRunner.class, SuiteRunner.FailsAndSkipsLast.class });
		testNG.run();

		Assert.assertTrue(testNG.hasFailure());
		Assert.assertTrue(testNG.hasSkip(), "a skip outside any scenario is recorded as a skip");
		assertContains(read(BaseTest.requestPath + "/Users/Create a user.json"), "Ada Lovelace");
		assertContains(read(BaseTest.responsePath + "/Users/Read the user.json"), "ada@example.com");
		assertContains(read(BaseTest.responsePath + "/Mismatch/Create a user unlike the baseline.json"), "Grace Hopper");

		for (String report : new String[] { "/report.html", "/index.html" }) {
			assertContains(read(BaseTest.extentReportPath + report), "Users", "Read the user", "Mismatch", "REQUEST", "BASELINE",
					"RESPONSE", "ERROR CAUSE", "Grace Hopper", "failed after the scenarios");
		}

		// The rows count scenarios only: 5 Users plus 1 Mismatch give the Total of 6, while the
		// plain TestNG failures appear by name and message instead.
		assertContains(read("target/summary.html"), "<tr><td>Users</td><td>5</td><td>5</td><td>0</td><td>0</td></tr>",
				"<tr><td>Mismatch</td><td>1</td><td>0</td><td>1</td><td>0</td></tr>",
				"<tr><td>Total</td><td>6</td><td>5</td><td>1</td><td>0</td></tr>", "Mismatch - Create a user unlike the baseline",
				"failsBeforeAnyScenario", "failed before any scenario");
		// Five of six scenarios passed, 5 / 6 = 83.3%, shown as 83%.
		assertContains(read("target/mailSubject.txt"), "83%");

		File[] archives = FileUtil.getDirectoriesSortedByDateModified(BaseTest.archivePath);
		Assert.assertEquals(archives.length, 5);
		// The newest folder by modification time is this run's archive, holding its request files
		// and report.
		File newest = Arrays.stream(archives).max(Comparator.comparingLong(File::lastModified)).get();
		Assert.assertTrue(new File(newest, "requests/Users/Create a user.json").isFile());
		Assert.assertTrue(new File(newest, "report.html").isFile());
	}
}
