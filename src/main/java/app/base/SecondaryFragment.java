package app.base;

/**
 * The screen base under the name its detail-screen subclass uses; it adds nothing to BaseActivity.
 */
public class SecondaryFragment extends BaseActivity {
}
