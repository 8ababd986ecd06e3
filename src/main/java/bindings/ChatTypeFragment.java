/*
 * Inflates the charge_type layout with no parent and looks up each named child once, so the screen
 * can reach them through public final fields. These include the back button, balance and fee text,
 * the notice and the channel list, and none is looked up again later. The root must be a
 * CoordinatorLayout, because inflate casts it to one. getRoot hands that same root back for the
 * screen to show.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alpha.book.R;
import com.google.android.material.appbar.AppBarLayout;

/** The view binding of the charge_type layout (the deposit channel list), under the name its screen imports. */
public final class ChatTypeFragment implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBarLayout;
    public final ImageView backButton;
    public final ImageView logoImage;
    public final ImageView iconImage;
    public final ImageView arrowIcon;
    public final TextView titleText;
    public final TextView recordButton;
    public final TextView balanceText;
    public final TextView fundButton;
    public final TextView feeText;
    public final TextView noticeText;
    public final RecyclerView recyclerView;

    /**
     * Each lookup gives null if the layout has no view with that id, and nothing here checks for
     * it, so a missing view only shows when its field is used.
     */
    private ChatTypeFragment(CoordinatorLayout root) {
        rootView = root;
        appBarLayout = root.findViewById(R.id.appBarLayout);
        backButton = root.findViewById(R.id.backButton);
        logoImage = root.findViewById(R.id.logoImage);
        iconImage = root.findViewById(R.id.iconImage);
        arrowIcon = root.findViewById(R.id.arrowIcon);
        titleText = root.findViewById(R.id.titleText);
        recordButton = root.findViewById(R.id.recordButton);
        balanceText = root.findViewById(R.id.balanceText);
        fundButton = root.findViewById(R.id.fundButton);
        feeText = root.findViewById(R.id.feeText);
        noticeText = root.findViewById(R.id.noticeText);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    public static ChatTypeFragment inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false gives a detached tree; the caller is the one that
        // attaches the root.
        return new ChatTypeFragment((CoordinatorLayout) inflater.inflate(R.layout.charge_type, null, false));
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
