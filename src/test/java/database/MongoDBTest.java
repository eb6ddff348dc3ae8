/*
 * Starts one in-memory server speaking MongoDB's wire protocol for the whole class, then exercises
 * the MongoDB wrapper's insert, find, update and delete by filter, and NoSqlDB's lookups, capped
 * update, status-code count and delete. Both tests share the server but write to their own
 * collections, so their counts do not depend on which runs first.
 */
package database;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import lib.NoSqlDB;

import org.bson.Document;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * MongoDB and NoSqlDB against an in-memory server speaking MongoDB's wire protocol
 */
public class MongoDBTest {

	private MongoServer server;
	private MongoDB mongoDB;

	@BeforeClass
	public void startServer() {
		server = new MongoServer(new MemoryBackend());
		InetSocketAddress address = server.bind();
		String connectionString = "mongodb://" + address.getHostString() + ":" + address.getPort();
		// The second test inserts through mongoDB and reads back through NoSqlDB.get(), so it
		// depends on NoSqlDB reaching the server and database these properties name.
		System.setProperty("NoSQLConnectionString", connectionString);
		System.setProperty("NoSQLDatabase", "framework");
		mongoDB = new MongoDB(connectionString, "framework");
	}

	/**
	 * alwaysRun shuts the server down even when setup or a test fails, after both clients are
	 * closed.
	 */
	@AfterClass(alwaysRun = true)
	public void stopServer() {
		mongoDB.closeConnection();
		NoSqlDB.get().teardown();
		server.shutdown();
	}

	private static HashMap<String, Object> filter(String key, Object value) {
		return new HashMap<>(Map.of(key, value));
	}

	@Test
	public void documentsAreInsertedReadUpdatedAndDeletedByFilter() throws Exception {
		Assert.assertEquals(mongoDB.insertDocument("orders",
				"[{\"item\": \"pen\", \"state\": \"new\"}, {\"item\": \"ink\", \"state\": \"new\"}, {\"item\": \"pad\", \"state\": \"sent\"}]"), 3);
		Assert.assertEquals(mongoDB.getDocuments("orders", filter("state", "new")).size(), 2);

		Assert.assertEquals(mongoDB.updateDocuments("orders", filter("state", "new"), filter("state", "paid")), 2);
		Assert.assertEquals(mongoDB.getDocuments("orders", filter("item", "ink")).get(0).getString("state"), "paid");

		Assert.assertEquals(mongoDB.deleteDocuments("orders", filter("state", "paid")), 2);
		// With the two paid orders deleted, the empty filter matches everything left, which is
		// only the pad order.
		Assert.assertEquals(mongoDB.getDocuments("orders", new HashMap<>()).size(), 1);
	}

	@Test
	public void noSqlDBFindsUpdatesCountsAndDeletes() throws Exception {
		mongoDB.insertDocument("loans", "[{\"reference\": \"L1\", \"statusCode\": 200.0, \"rate\": 3.0},"
				+ " {\"reference\": \"L2\", \"statusCode\": 200.0, \"rate\": 4.0}, {\"reference\": \"L2\", \"statusCode\": 500.0, \"rate\": 1.0}]");
		NoSqlDB noSqlDB = NoSqlDB.get();

		Document first = noSqlDB.findByKey("loans", "reference", "L1");
		String firstId = first.getObjectId("_id").toHexString();
		Assert.assertEquals(noSqlDB.findByID("loans", "_id", firstId).getDouble("rate"), 3.0);

		// only a document whose value is at most 3.5 is updated
		noSqlDB.findAndUpdate("loans", "_id", firstId, "rate", 5.0);
		Assert.assertEquals(noSqlDB.findByKey("loans", "reference", "L1").getDouble("rate"), 5.0);
		String secondId = noSqlDB.findByKey("loans", "rate", 4.0).getObjectId("_id").toHexString();
		noSqlDB.findAndUpdate("loans", "_id", secondId, "rate", 5.0);
		// The L2 document found by rate 4.0 keeps 4.0, while the L1 update from 3.0 to 5.0 went
		// through.
		Assert.assertEquals(noSqlDB.findByID("loans", "_id", secondId).getDouble("rate"), 4.0);

		// statusCode is stored as 200.0 but counted with the int 200, and L1 plus the first L2
		// give 2; deleting reference L2 then removes both L2 documents, the 200.0 and the 500.0
		// one, leaving a count of 1.
		Assert.assertEquals(noSqlDB.getCountOfCollectionBasedOnStatusCode("loans", "statusCode", 200), 2);
		Assert.assertEquals(noSqlDB.deleteLoanrequestFromMongoDB("L2", "loans", "reference"), 2);
		Assert.assertEquals(noSqlDB.getCountOfCollectionBasedOnStatusCode("loans", "statusCode", 200), 1);
	}
}
