package unnamed;

import android.support.v4.app.Fragment;

/**
 * Support-library base of the pager's pages.
 */
public class BaseFragment extends Fragment {
}
