/*
 * Reads key/value pairs from a properties stream into one map kept by a single shared instance.
 * Callers get that instance through the static accessor, then pass a stream to the collection
 * method, which adds every property to the map and returns it.
 */
package san.kim.rssmobile.ghosh.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class GhoshPopulatorHelper {

    /**
     * The map lives as long as the single instance, so entries pile up across calls and a key
     * loaded again overwrites its earlier value.
     */
    private final Map<String, String> ghoshCollection = new HashMap<>();
    private static GhoshPopulatorHelper ghoshPopulator;

    // prevents instantiation from other classes
    private GhoshPopulatorHelper() {
    }

    /**
     * The instance is created lazily on the first call and the same one is returned afterwards.
     */
    public static GhoshPopulatorHelper getGeetPopulator() {
        if (ghoshPopulator == null)
            ghoshPopulator = new GhoshPopulatorHelper();
        return ghoshPopulator;
    }

    public Map<String, String> getGeetCollection(InputStream propertiesFile) {
        Properties properties = new Properties();

        try {
            // Properties.load does not close the stream, so closing it stays the caller's job.
            properties.load(propertiesFile);
            // Keys from a loaded properties stream are strings, which makes this unchecked cast
            // hold.
            Set<String> key = (Set<String>) (Set) properties.keySet();
            for (String k : key) {
                String title = properties.getProperty(k);
                ghoshCollection.put(k, title);
            }
        } catch (IOException ignored) {
        }
        // If loading fails, the IOException is dropped and the map is returned with whatever it
        // held before or managed to read.
        return ghoshCollection;
    }
}
