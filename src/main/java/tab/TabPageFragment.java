package tab;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A main screen's tab page in its plainest form: it shows the page's title. */
public class TabPageFragment extends Fragment {
    /** The page's title, kept in the arguments so that a fragment the system restores has it too. */
    private static final String TITLE_RES = "titleRes";

    public TabPageFragment() {
    }

    public TabPageFragment(int titleRes) {
        Bundle args = new Bundle();
        args.putInt(TITLE_RES, titleRes);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(requireArguments().getInt(TITLE_RES));
        return title;
    }
}
