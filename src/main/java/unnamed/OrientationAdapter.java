/*
 * Offers three fixed orientation keys in a spinner. create ignores the configuration it is given,
 * and indexOf finds the position of a stored key.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.ArrayAdapter;

/**
 * Spinner entries for the recording orientation: the current one, portrait or landscape.
 */
public class OrientationAdapter extends ArrayAdapter<String> {
    private OrientationAdapter(Activity activity) {
        super(activity, android.R.layout.simple_spinner_item,
                new String[]{"ORIENTATION_CURRENT", "ORIENTATION_PORTRAIT", "ORIENTATION_LANDSCAPE"});
    }

    public static OrientationAdapter create(Activity activity, Configuration config) {
        return new OrientationAdapter(activity);
    }

    public int indexOf(String orientation) {
        // getPosition returns -1 for a string not in the list, such as a stored value that matches
        // none of the three keys.
        return getPosition(orientation);
    }
}
