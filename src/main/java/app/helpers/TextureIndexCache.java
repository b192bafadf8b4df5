package app.helpers;

import java.util.HashMap;

/**
 * Singleton holding two caches of indices keyed by string.
 */
public class TextureIndexCache {
    public static volatile TextureIndexCache instance;  // Singleton instance
    public HashMap primaryIndices = new HashMap<String, Integer>();  // Cache for primary indices (String -> Integer)
    public HashMap secondaryIndices = new HashMap<String, Integer>();  // Cache for secondary indices (String -> Integer)

    // Method to get the singleton instance of TextureIndexCache
    public static synchronized TextureIndexCache getInstance() {
        if (instance == null) {  // Check if instance is null
            synchronized (TextureIndexCache.class) {  // Synchronize on class
                if (instance == null) {  // Double-check if instance is null
                    instance = new TextureIndexCache();  // Create new instance
                }
            }
        }
        return instance;  // Return the single instance
    }

    // Method to clear all data in the cache
    public void clear() {
        if (this.primaryIndices != null) {
            this.primaryIndices.clear();
            this.primaryIndices = null;
        }
        if (this.secondaryIndices != null) {
            this.secondaryIndices.clear();
            this.secondaryIndices = null;
        }
    }

    // Method to get the primary index by a string key
    public int getPrimaryIndex(String strKey) {
        // -1 is the not-found result, so a stored value of -1 cannot be told apart from a missing
        // key.
        if (this.primaryIndices == null || this.primaryIndices.get(strKey) == null) {  // Check if primaryIndices is null or value is null
            return -1;  // Return -1 if not found
        }

        if (!AppUtils.getInstance().isNotBlank(strKey)) {  // Check if strKey is blank
            return -1;  // Return -1 if blank
        }

        if (this.primaryIndices != null && this.primaryIndices.containsKey(strKey)) {  // Check if primaryIndices contains the key
            Integer value = (Integer) this.primaryIndices.get(strKey);
            return value != null ? value : -1;  // Return the value or -1 if null
        }

        return -1;  // Return -1 if key not found
    }

    // Method to get the secondary index by a string key
    public int getSecondaryIndex(String strKey) {
        if (this.secondaryIndices == null || this.secondaryIndices.get(strKey) == null) {  // Check if secondaryIndices is null or value is null
            return -1;  // Return -1 if not found
        }

        if (!AppUtils.getInstance().isNotBlank(strKey)) {  // Check if strKey is blank
            return -1;  // Return -1 if blank
        }

        if (this.secondaryIndices != null && this.secondaryIndices.containsKey(strKey)) {  // Check if secondaryIndices contains the key
            Integer value = (Integer) this.secondaryIndices.get(strKey);
            return value != null ? value : -1;  // Return the value or -1 if null
        }

        return -1;  // Return -1 if key not found
    }

    // Method to put a primary index with a string key and value
    public void putPrimaryIndex(String strKey, int value) {
        if (!AppUtils.getInstance().isNotBlank(strKey)) {  // Skip blank keys
            return;
        }
        if (this.primaryIndices == null) {  // Check if primaryIndices is null
            this.primaryIndices = new HashMap<>();  // Initialize primaryIndices
        }
        // The first value stored for a key wins and later puts are ignored. Call clear() before
        // storing a different value.
        if (!this.primaryIndices.containsKey(strKey)) {  // Check if key is not present
            this.primaryIndices.put(strKey, value);  // Add key-value pair
        }
    }

    // Method to put a secondary index with a string key and value
    public void putSecondaryIndex(String strKey, int value) {
        if (!AppUtils.getInstance().isNotBlank(strKey)) {  // Skip blank keys
            return;
        }
        if (this.secondaryIndices == null) {  // Check if secondaryIndices is null
            this.secondaryIndices = new HashMap<>();  // Initialize secondaryIndices
        }
        // Same first-write-wins rule as putPrimaryIndex.
        if (!this.secondaryIndices.containsKey(strKey)) {  // Check if key is not present
            this.secondaryIndices.put(strKey, value);  // Add key-value pair
        }
    }
}
