/*
 * Keeps per-device cloud passwords in one in-memory, non-persistent cache shared across the
 * process, reached through a lazily created singleton. getInstance builds the cache and the
 * instance together under the class lock, so the other methods rely on getInstance having run
 * first.
 */
package com.mm.android.logic.task2;

import data.cache.store.Cache;
import data.cache.store.CacheConfig;
import data.cache.store.CacheFactory;

public class CloudPasswordCache {

    private static CloudPasswordCache instance;
    private static Cache cache;

    public static synchronized CloudPasswordCache getInstance(){
        if(instance == null){
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.setPersistent(false);
            cache = CacheFactory.create("deviceInfoCache",cacheConfig);
            instance = new CloudPasswordCache();
        }
        return instance;
    }

    public void clear(){
        cache.clear();
    }

    public String getCloudPassword(String deviceSN){
        // The key is the prefix plus the serial, so serial "ABC" becomes "cloudPasswordABC"; when
        // nothing is stored the method returns "" rather than null.
        Object obj = cache.get("cloudPassword"+deviceSN);
        if(obj != null){
            return (String) obj;
        }
        return "";
    }

    public void setCloudPassword(String deviceSN,String password){
        cache.put("cloudPassword"+deviceSN,password);
    }
}
