package database;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.result.DeleteResult;
import com.mongodb.client.result.UpdateResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * MongoDB.java
 * 
 *         This class contains all the methods used to manage communication
 *         between the test case and MongoDB as well as other common MongoDB
 *         operations.
 *
 */

public class MongoDB {

	private MongoClient mongoClient;
	private MongoDatabase mongoDatabase;

	public MongoDB(String connectionString, String databaseName) {
		createConnection(connectionString, databaseName);
	}

	/**
	 * MongoDB connect method
	 * 
	 * @param connectionString, database
	 * @return mongoDatabase as MongoDatabase
	 */
	@SuppressWarnings("deprecation")
	private MongoDatabase createConnection(String connectionString, String databaseName) {

		try {

			MongoClientURI mongoClientURI = new MongoClientURI(connectionString);
			mongoClient = new MongoClient(mongoClientURI);
			mongoDatabase = mongoClient.getDatabase(databaseName);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mongoDatabase;
	}

	public MongoDatabase getConnection() {
		return mongoDatabase;
	}

	/**
	 * close MongoDB connection
	 * 
	 * @return always true
	 */
	public boolean closeConnection() {

		try {

			this.mongoClient.close();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return true;
	}

	/**
	 * Get documents based on filter from MongoDB collection
	 * 
	 * @param collectionName, Filter
	 * @return filteredDocuments as List<Document>
	 */
	public List<Document> getDocuments(String collectionName, HashMap<String, Object> filter) {

		MongoCollection<Document> collection = this.mongoDatabase.getCollection(collectionName);

		/* Search based on filter */
		BasicDBObject searchQuery = new BasicDBObject();

		for (Map.Entry<String, Object> filterOption : filter.entrySet()) {
			searchQuery.put(filterOption.getKey(), filterOption.getValue());
		}

		FindIterable documents = collection.find(searchQuery);
		Iterator iterator = documents.iterator();

		List<Document> filteredDocuments = new ArrayList<>();
		while (iterator.hasNext()) {
			filteredDocuments.add((Document) iterator.next());
		}

		return filteredDocuments;

	}

	/**
	 * Update MongoDB documents based on filter
	 * 
	 * @param collectionName, Filter, update
	 * @return numberOfModifiedDocuments as long
	 */
	public long updateDocuments(String collectionName, HashMap<String, Object> filter,
			HashMap<String, Object> update) {

		MongoCollection<Document> collection = this.mongoDatabase.getCollection(collectionName);

		/* Search based on filter */
		BasicDBObject searchQuery = new BasicDBObject();

		for (Map.Entry<String, Object> filterOption : filter.entrySet()) {
			searchQuery.put(filterOption.getKey(), filterOption.getValue());
		}

		/* update based on specification */
		BasicDBObject updateQuery = new BasicDBObject();

		for (Map.Entry<String, Object> updateOption : update.entrySet()) {
			updateQuery.put(updateOption.getKey(), updateOption.getValue());
		}

		/* Perform update */
		UpdateResult modifiedDocuments = collection.updateMany(searchQuery, new Document("$set", updateQuery));

		return modifiedDocuments.getModifiedCount();
	}

	/**
	 * Delete documents from MongoDB collection based on Filter.
	 * 
	 * @param collectionName, Filter
	 * @return numberOfDeletedDocuments as long
	 */
	public long deleteDocuments(String collectionName, HashMap<String, Object> filter) {

		MongoCollection<Document> collection = this.mongoDatabase.getCollection(collectionName);

		BasicDBObject searchQuery = new BasicDBObject();

		for (Map.Entry<String, Object> filterOption : filter.entrySet()) {
			searchQuery.put(filterOption.getKey(), filterOption.getValue());
		}

		/* Perform delete */
		DeleteResult deletedDocuments = collection.deleteMany(searchQuery);

		return deletedDocuments.getDeletedCount();
	}

	/**
	 * Insert document into MongoDB collection
	 * 
	 * @param collectionName, JSON array of documents to insert
	 * @return numberOfInsertedDocuments as long
	 * @throws ParseException if the data is not valid JSON
	 */
	public long insertDocument(String collectionName, String dataToInsert) throws ParseException {

		MongoCollection<Document> collection = this.mongoDatabase.getCollection(collectionName);
		JSONParser parser = new JSONParser();
		JSONArray dataToInsertArray = (JSONArray) parser.parse(dataToInsert);

		/* Perform insertion of data */
		for (Object objectToInsert : dataToInsertArray) {
			collection.insertOne(Document.parse(objectToInsert.toString()));
		}

		return dataToInsertArray.size();
	}
}
