/*
 * Runs PostgreSQLDB against a live server named by settings: it creates a scratch table, writes,
 * updates and reads rows back, and checks that failing statements give null or 0.
 */
package database.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class PostgreSQLDBTest {

	private PostgreSQLDB database;

	private static String setting(String name, String defaultValue) {
		// A system property wins, then an environment variable named by upper-casing and swapping
		// dots for underscores, so db.url reads DB_URL, then the default.
		String value = System.getProperty(name, System.getenv(name.toUpperCase().replace('.', '_')));
		return value == null ? defaultValue : value;
	}

	private static PostgreSQLDB openDatabase() {
		return new PostgreSQLDB(setting("db.url", "jdbc:postgresql://localhost:5432/postgres"),
				setting("db.username", "postgres"), setting("db.password", "postgres"));
	}

	@BeforeClass
	public void connect() {
		database = openDatabase();
		// Dropping first clears a table left by an interrupted run, which would make the CREATE in
		// the test fail.
		database.executeNonQuery("DROP TABLE IF EXISTS framework_test");
	}

	@AfterClass(alwaysRun = true)
	public void dropTable() {
		database.executeNonQuery("DROP TABLE IF EXISTS framework_test");
		database.closeDBConnection();
	}

	@Test
	public void rowsWrittenAreReadBackAndClosingEndsTheConnection() throws SQLException {
		database.executeNonQuery("CREATE TABLE framework_test (id INT, name VARCHAR(20))");
		Assert.assertEquals(database.executeNonQuery("INSERT INTO framework_test VALUES (1, 'one'), (2, 'two')"), 2);
		Assert.assertEquals(database.executeNonQuery("UPDATE framework_test SET name = 'first' WHERE id = 1"), 1);

		ResultSet resultSet = database.executeQuery("SELECT id, name FROM framework_test ORDER BY id");
		Assert.assertTrue(resultSet.next());
		Assert.assertEquals(resultSet.getString("name"), "first");
		Assert.assertTrue(resultSet.next());
		Assert.assertEquals(resultSet.getInt("id"), 2);
		Assert.assertFalse(resultSet.next());

		PostgreSQLDB other = openDatabase();
		other.closeDBConnection();
		// The test shares the package of the database classes, which lets it read the connection
		// field directly.
		Assert.assertTrue(other.connection.isClosed());
	}

	@Test
	public void aBadQueryIsLoggedAndGivesNothing() {
		Assert.assertNull(database.executeQuery("SELECT * FROM no_such_table"));
		Assert.assertEquals(database.executeNonQuery("DELETE FROM no_such_table"), 0);
	}
}
