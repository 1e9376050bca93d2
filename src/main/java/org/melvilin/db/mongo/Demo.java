/*
 * Shows how callers use MongoUtil on the cart collection of the test database. main reads one
 * user's documents with an equality filter and copies chosen fields into a map for each document.
 * insert adds a document, then rewrites its userName through an update that matches on userId.
 */
package org.melvilin.db.mongo;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MongoUtil 使用示例
 */
public class Demo {
	
	private static final String table = "cart";
	private static final String dbName = "test";
	
	private static final int MAX = 30;
	private static final String MSG = "已经超过购物车最大容量（只能放30种商品），加入购物车失败.";

	public static void main(String[] args) {
		
		BasicDBObject filter = new BasicDBObject(  );
		filter.put( "userId" , "1" );
		try {
			List<DBObject> dataList = MongoUtil.find( dbName , table , filter );
			//文档转换为业务需要的对象格式
			for(DBObject dbObj : dataList){
				Map subData = new HashMap();
				subData.put( "prodId", dbObj.get("prodId") );
				subData.put( "prodName", dbObj.get("prodName") );
				subData.put( "imgInfo", dbObj.get("imgInfo") );
				subData.put( "num", dbObj.get("num") );
				subData.put( "unit", dbObj.get("unit") );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void insert() throws Exception{
		BasicDBObject doc1 = new BasicDBObject(  );
		doc1.put( "userId" , "1" );
		doc1.put( "userName" ,"tttt" );
		MongoUtil.insert( dbName , table , doc1 );
		
		BasicDBObject filter = new BasicDBObject(  );
		filter.put( "userId" , "1" );
		// doc1 is changed after the insert, so the $set update writes both userId and the new
		// userName to the first document whose userId is "1".
		doc1.put( "userName" ,"tttt334" );
		MongoUtil.update("test", "cart", filter, doc1);
	}
	
}
