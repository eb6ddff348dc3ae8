package database.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * PostgreSQLDB.java
 * Connects to a PostgreSQL database through its JDBC driver; the queries are run by AbstractSQLDB.
 */
public class PostgreSQLDB extends AbstractSQLDB {

	public PostgreSQLDB(String url, String username, String password) {
		super(url, username, password);
	}

	/**
	 * createDBConnection method
	 * @return Connection  This method opens the connection to the PostgreSQL database
	 */
	@Override
	protected Connection createDBConnection() {
		try {
			connection = DriverManager.getConnection(url, username, password);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connection;
	}
}
