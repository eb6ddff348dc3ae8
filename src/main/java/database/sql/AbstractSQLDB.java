package database.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * AbstractSQLDB.java
 * AbstractSQLDB abstract class to manage some functions to communicate with all relational SQL databases.
 * In this class common operations like disconnect and query execution are implemented,
 * while connecting is left to each SQL relational database subclass.
 * 
 *
 */
public abstract class AbstractSQLDB {

	private static final Logger LOGGER = LogManager.getLogger(AbstractSQLDB.class);
	
	protected Connection connection = null;
	protected String url, username, password;
	private Statement statement = null;

	/**
	 * AbstractSQLDB
	 * @param url, database username, and database password
	 * @purpose AbstractSQLDB constructor to pass required authentication information
	 */
	protected AbstractSQLDB(String url, String username, String password) {
		
		this.setURL(url);
		this.setUsername(username);
		this.setPassword(password);
		
		this.createDBConnection();
	}

	private void setURL(String url) {
		this.url = url;
	}

	private void setUsername(String username) {
		this.username = username;
	}

	private void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * createDBConnection method
	 * @return Connection  This method is abstract and returns Connection object
	 */
	protected abstract Connection createDBConnection();
	
	/**
	 * closeDBConnection 
	 * @return boolean  This method closes connection and always returns true
	 */
	public boolean closeDBConnection() {
		try {
			this.connection.close();
			LOGGER.info("The " + this.connection + " connection is closed!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * executeQuery method
	 * @return resultSet  This method takes a string query and return result in a ResultSet object
	 */
	public ResultSet executeQuery(String query) {
		ResultSet resultSet = null;
		try {
			statement = connection.createStatement();
			LOGGER.info("Query: "+query);
			resultSet = statement.executeQuery(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return resultSet;
	}

	/**
	 * executeNonQuery method
	 * @return int  This method takes a string query to perform a non query (insert/update/delete etc) and return number of affected records
	 */
	public int executeNonQuery(String query) {
		int rowsAffected = 0;
		try {
			statement = connection.createStatement();
			LOGGER.info("Non Query: "+query);
			rowsAffected = statement.executeUpdate(query);
			LOGGER.info("Number of rows affected: "+rowsAffected);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rowsAffected;
	}

}
