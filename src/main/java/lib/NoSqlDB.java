package lib;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bson.Document;
import org.bson.types.ObjectId;

public final class NoSqlDB {

    private static final Logger LOGGER = LogManager.getLogger(NoSqlDB.class);

    private static NoSqlDB mongo = new NoSqlDB();
    private MongoClient mongoClient;
    private MongoDatabase mongoDatabase;
    private String connectionString;
    private String databaseName;

    public NoSqlDB() {
        setConnectionString(Stock.getConfigParam("NoSQLConnectionString"));
        setDatabaseName(Stock.getConfigParam("NoSQLDatabase"));
        try {
            createMongoDBConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public static NoSqlDB get() {
        return mongo;
    }

    public boolean createMongoDBConnection() throws UnknownHostException, Exception {
        /** Connect to NoSql DB. If it does not exists, NoSql will create the database automatically */
        try {

            MongoClientURI mongoClientURI = new MongoClientURI(connectionString);
            mongoClient = new MongoClient(mongoClientURI);
            mongoDatabase = mongoClient.getDatabase(databaseName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public Document findByKey(String collectionName, String key, Object value) {

        MongoCollection<Document> collection = mongoDatabase.getCollection(collectionName);

        BasicDBObject searchQuery = new BasicDBObject();
        searchQuery.put(key, value);
        LOGGER.info(searchQuery);
        FindIterable doc = collection.find(searchQuery);
        Iterator iterator = doc.iterator();

        return (Document) iterator.next();
    }

    public Document findByID(String collectionName, String key, String value) {

        MongoCollection<Document> collection = mongoDatabase.getCollection(collectionName);

        BasicDBObject searchQuery = new BasicDBObject();
        searchQuery.put(key, new ObjectId(value));

        FindIterable doc = collection.find(searchQuery);
        Iterator iterator = doc.iterator();

        return (Document) iterator.next();
    }

    public void teardown() {
        mongoClient.close();
    }

    public void findAndUpdate(String collectionName, String filterKey, Object value, String updateKey, Object updateValue) {
        try {
            MongoCollection<Document> collection = mongoDatabase.getCollection(collectionName);
            BasicDBObject andQuery = new BasicDBObject();
            List<BasicDBObject> obj = new ArrayList<BasicDBObject>();
            obj.add(new BasicDBObject(filterKey, new ObjectId(value.toString())));
            obj.add(new BasicDBObject(updateKey, new BasicDBObject("$lte", 3.5)));

            andQuery.put("$and", obj);
            LOGGER.info(andQuery);
            FindIterable doc = collection.find(andQuery);
            Iterator iterator = doc.iterator();

            Document result = (Document) iterator.next();
            String _id = result.get("_id").toString();
            if (_id != null) {
                BasicDBObject updateQuery = new BasicDBObject();
                BasicDBObject updatefield = new BasicDBObject();
                BasicDBObject filterQuery = new BasicDBObject();
                filterQuery.put("_id", new ObjectId(_id));
                updatefield.put(updateKey, updateValue);
                updateQuery.put("$set", updatefield);
                collection.findOneAndUpdate(filterQuery, updateQuery);
            }
        } catch (NoSuchElementException e) {
            LOGGER.error("No Such Element");
        }
    }

    public long deleteLoanrequestFromMongoDB(String referenceNumber, String collectionName, String key) throws UnknownHostException, Exception {
        createMongoDBConnection();
        MongoCollection<Document> collection = mongoDatabase.getCollection(collectionName);
        BasicDBObject searchQuery = new BasicDBObject();
        searchQuery.put(key, referenceNumber);
        return collection.deleteMany(searchQuery).getDeletedCount();
    }

    public long getCountOfCollectionBasedOnStatusCode(String collectionName, String key, double statusCode) throws UnknownHostException, Exception {
        createMongoDBConnection();
        MongoCollection<Document> collection = mongoDatabase.getCollection(collectionName);
        return collection.count(new Document(key, statusCode));
    }

}
