package org.melvilin.cache;

/**
 *
 * A strategy for configuration of an underlying cache implementation.
 * It is a factory for <tt>Cache</tt> instances.
 *
 */
public interface CacheProvider {

        /**
         * Configure the cache
         * @param regionName the name of the cache region
         * @param removeEldestEntry
         * @throws CacheException
         */
        public Cache buildCache(String regionName, boolean removeEldestEntry)
		throws CacheException;

        /**
         *  Callback to perform any necessary initialization of the 
         *  underlying cache implementation.
         */        
          void start() throws CacheException;

        /**
         * Callback to perform any necessary cleanup of the underlying 
         * cache implementation.
         */
        public void stop();
}
