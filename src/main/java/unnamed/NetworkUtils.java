package unnamed;

/**
 * Holds the log tag the chat head service writes under.
 */
public final class NetworkUtils {
    public static final String TAG = "ChatHeadService";
}
