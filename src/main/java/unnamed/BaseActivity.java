package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * AppCompat base of the app's own screens, so the support widgets (TabLayout, FloatingActionButton)
 * and the support fragment manager are at hand.
 */
public class BaseActivity extends AppCompatActivity {
}
