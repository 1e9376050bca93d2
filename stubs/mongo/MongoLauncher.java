/*
 * Stand-in for a MongoDB server, which cannot be installed on these machines: starts
 * de.bwaldvogel's mongo-java-server with its in-memory backend on the MONGO_HOST and MONGO_PORT of
 * system_config.properties, and serves until the process is stopped. Nothing is kept on disk.
 */
package mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.melvilin.utils.ConfigUtil;

public class MongoLauncher {

	public static void main(String[] args) throws Exception {
		String host = ConfigUtil.getConfig("MONGO_HOST");
		int port = ConfigUtil.getInt("MONGO_PORT");
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind(host, port);
		System.out.println("MongoDB stand-in listening on " + host + ":" + port);
		Thread.currentThread().join();
	}
}
