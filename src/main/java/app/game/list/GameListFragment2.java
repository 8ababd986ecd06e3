/*
 * Shows a grid of games passed in through arguments and launches the one the user taps. The "code"
 * argument picks the layout: "video" uses a two-column VideoGameAdapter on white, and anything
 * else uses a four-column GameAdapter. A tap without a login token opens navigation target 2.
 * Otherwise, if the balance is marked loaded, it asks LaunchPresenter to launch the tapped game;
 * if not, it asks the presenter to load the platform. Presenter callbacks set balanceLoaded, or
 * hand back a URL that GameLauncher opens using the terminal recorded at tap time.
 */
package app.game.list;

import app.adapter.GameAdapter;
import app.adapter.VideoGameAdapter;
import base.BaseBindingFragment;
import app.captcha.GameLauncher;
import com.alpha.book.databinding.FragmentGameListBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameItem;

import core.AppConfig;

import listener.ItemClickListener;

import utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment2 extends BaseBindingFragment<FragmentGameListBinding> implements GameListView, ItemClickListener {

    private GameAdapter gameAdapter;
    private VideoGameAdapter videoAdapter;
    private LaunchPresenter presenter;
    /**
     * Replaced in onCreate by the "data" argument list and given to whichever adapter initView
     * created.
     */
    private ArrayList<GameInfo> games = new ArrayList<>();
    private ChessGameItem chessPlatform;
    /**
     * Starts from the "value" argument and becomes true only in onBalanceLoaded. It decides
     * whether a tap launches a game or loads the platform.
     */
    private boolean balanceLoaded;
    /**
     * Copied from the tapped item and held until onLaunchGame passes it to GameLauncher.
     */
    private String gameTerminal = "0";
    /**
     * Taken from chessPlatform in initView; used by loadPlatform and as the launch platform when
     * there is no chessPlatform.
     */
    private String platformId;
    /**
     * Stays "" when there are no arguments. "video".equals also handles a null "code" without
     * throwing.
     */
    private String category = "";

    @Override
    public FragmentGameListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentGameListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        setupRecyclerView();
        // setupRecyclerView creates only the adapter matching category, so the null checks pick
        // the one that exists.
        if ("video".equals(category)) {
            if (videoAdapter != null) videoAdapter.setData(games);
        } else {
            if (gameAdapter != null) gameAdapter.setData(games);
        }
        // Created after the adapters; onItemClick needs it, so taps must come after initView.
        presenter = new LaunchPresenterImpl(requireContext(), this);
        if (chessPlatform != null) {
            platformId = chessPlatform.getPlatformId();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            games = getArguments().getParcelableArrayList("data");
            chessPlatform = getArguments().getParcelable("dataChess");
            balanceLoaded = getArguments().getBoolean("value");
            category = getArguments().getString("code");
        }
    }


    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        if ("video".equals(category)) {
            // Video entries use two wider columns on a white background; other games use four
            // columns.
            binding.recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
            binding.recyclerView.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white));
            videoAdapter = new VideoGameAdapter();
            videoAdapter.setItemClickListener(this);
            binding.recyclerView.setAdapter(videoAdapter);
        } else {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
            gameAdapter = new GameAdapter();
            gameAdapter.setItemClickListener(this);
            binding.recyclerView.setAdapter(gameAdapter);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Without a login token, open the login screen instead
        if (TextUtils.isEmpty(AppConfig.LoginState.getToken(requireContext()))) {
            ActivityNavigator.navigate(requireContext(), 2);
            return;
        }

        // The launch path needs a loaded balance; until then, a tap only loads the platform.
        if (balanceLoaded) {
            if ("video".equals(category)) {
                // The bounds check skips a position past the adapter's current items.
                if (videoAdapter != null && videoAdapter.getItemCount() > position) {
                    gameTerminal = videoAdapter.getItem(position).getGameTerminal();
                    presenter.launchGame(videoAdapter.getItem(position).getPlatformId(), videoAdapter.getItem(position).getGameId(), videoAdapter.getItem(position).getTypeCode());
                }
            } else {
                if (gameAdapter != null && gameAdapter.getItemCount() > position) {
                    gameTerminal = gameAdapter.getItem(position).getGameTerminal();
                    presenter.launchGame(gameAdapter.getItem(position).getPlatformId(), gameAdapter.getItem(position).getGameId(), gameAdapter.getItem(position).getTypeCode());
                }
            }
        } else {
            // balanceLoaded turns true only through onBalanceLoaded, so launching takes a later
            // tap.
            presenter.loadPlatform(platformId);
        }
    }

    /**
     * Intentionally empty; the list shown comes only from the arguments.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onLaunchGame(String url, String typeId, String openStyle, String displayMode) {
        // The launch callback can arrive after detachment, when requireActivity would throw.
        if (!isAdded()) return;
        // Platform id, name and code come from chessPlatform when present. Otherwise the
        // platformId field is used, and name and code are null.
        GameLauncher.launch(requireActivity(), gameTerminal, url, typeId,
                chessPlatform != null ? chessPlatform.getPlatformId() : platformId,
                chessPlatform != null ? chessPlatform.getPlatformName() : null,
                chessPlatform != null ? chessPlatform.getPlatformCode() : null,
                category, displayMode);
    }

    @Override
    public void onListLoaded(List<GameItem> data) {

    }

    @Override
    public void onBalanceLoaded(double value) {
        // Only the flag changes, and the value is not used; the next tap then takes the launch
        // path.
        balanceLoaded = true;
    }
}
