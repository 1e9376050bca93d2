/*
 * Wraps one shared MongoClient, created in a static block from the MONGO_HOST and MONGO_PORT
 * settings, in static helpers that take a database name and a collection name for each call. Each
 * helper gets its collection through getDB, which throws while the client is missing. find and
 * dataCount build a cursor from the filter, then apply skip, limit and sort before reading it into
 * a list. update turns the given fields into a $set, so other fields of the matched document stay
 * as they were.
 */
package org.melvilin.db.mongo;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.melvilin.utils.ConfigUtil;

/**  
* @ClassName: MongoUtil  
* @Description: mongo工具类
*/
public class MongoUtil {

	private static MongoClient mongoClient = null;
	//初始化mongo客户端连接池
	static{
		try {
			// If the host cannot be resolved, the error is only printed and mongoClient stays
			// null, so every later helper call fails in getDB.
			init();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
	private MongoUtil(){}
	
	/**
	 * @Title getDB
	 */
	private static DB getDB( String  dbName ) throws Exception{
		if( mongoClient != null ){
			return mongoClient.getDB( dbName );
		}else{
			throw new Exception( "mongo数据库连接池初始化失败." );
		}
	}
	/**
	 * @Title init
	 */
	private static void init() throws UnknownHostException{
		String ip =  ConfigUtil.getConfig( "MONGO_HOST" );
		int port =  ConfigUtil.getInt( "MONGO_PORT" );
		// A missing or empty host switches both host and port to the local default, replacing
		// whatever port was configured.
		if( ip == null || "".equals(ip) ){
			ip = "localhost";
			port = 27017;
		} 
		mongoClient = new MongoClient(new ServerAddress( ip , port ));
	}
	
	public static List<DBObject> find( String db , String table , DBObject filter ) throws Exception{
		return find( db , table , filter, 0, 0, null);
	}
	public static List<DBObject> find( String db , String table , DBObject filter , int start , int limit , DBObject sort ) throws Exception{
		DBCursor cursor = getDB( db ).getCollection( table ).find(filter);
		if(cursor!=null){
			// A start of 0 skips nothing and a limit of 0 is never applied, so find(db, table,
			// filter) returns every match.
			if( start >= 0 ){
				cursor = cursor.skip(start);
			}
			if( limit > 0){
				cursor = cursor.limit(limit);
			}
			if( sort != null ){
				cursor = cursor.sort( sort );
			}
			return cursor.toArray();
		}else{
			return new ArrayList<DBObject>();
		}
	}

	public static Map dataCount(String db,String table,DBObject filter , int start , int limit , DBObject sort) throws Exception{
		DBCursor cursor = getDB( db ).getCollection( table ).find(filter);
		Map rtn = new HashMap();
		if(cursor!=null){
			if( start >= 0 ){
				cursor = cursor.skip(start);
			}
			if( limit > 0){
				cursor = cursor.limit(limit);
			}
			if( sort != null ){
				cursor = cursor.sort( sort );
			}
			rtn.put("data", cursor.toArray());
			// DBCursor.count ignores skip and limit, so with start 20, limit 10 and 55 matches,
			// data holds 10 documents and count is 55.
			rtn.put("count", cursor.count());
		}else{
			rtn.put("data", new ArrayList<DBObject>());
			rtn.put("count", 0);
		}
		return rtn;
	}
	
	/**
	 * @Title insert
	 */
	public static void insert( String db , String table , BasicDBObject data ) throws Exception{
		getDB( db ).getCollection( table ).insert( data );
	}
	
	/**
	 * @Title update
	 */
	public static void update( String db , String table , DBObject cond , DBObject newObj ) throws Exception{
		if(newObj.keySet().size() == 0){
			throw new Exception("数据更新对象不能为空.");
		}
		// The driver's update changes only the first matching document here.
		DBObject updateSetValue=new BasicDBObject("$set", newObj);
		getDB( db ).getCollection( table ).update( cond , updateSetValue );
	}

	public static void delete( String db , String table , DBObject filter ) throws Exception{
		getDB( db ).getCollection( table ).remove( filter );
	}


}
