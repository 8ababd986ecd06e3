/*
 * Builds its RecyclerView in code, fills it from a room-list request keyed by the page's typeId,
 * and opens the war room activity for a tapped row. The adapter exists only once the view is made,
 * so refreshData does nothing before that. Request subscriptions are cleared together with the
 * view.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.redEnvelope.HbRoomPage;
import com.alpha.common.ui.activity.redEnvelope.RedEnvelopeWarActivity;
import com.alpha.origin.network.ApiClient;

import app.adapter.RedEnvelopeAdapter;
import app.request.HbRoomListRequest;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;

/**
 * One page of the war lobby: the rooms of one envelope game type.
 */
public class EnvelopeFragment extends Fragment {
    /**
     * Cleared in onDestroyView and reusable afterwards, because clear does not dispose the
     * composite itself.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until onCreateView, and still held after the view is destroyed.
     */
    private RedEnvelopeAdapter adapter;

    /**
     * typeId selects the rooms to load; typeCode goes to the adapter and on to the war room.
     */
    public static EnvelopeFragment newInstance(int position, String typeId, String typeCode) {
        EnvelopeFragment fragment = new EnvelopeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("typeId", typeId);
        args.putString("typeCode", typeCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        // The id lets Android save and restore the list's view state along with the fragment.
        list.setId(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new RedEnvelopeAdapter();
        adapter.setType(requireArguments().getString("typeCode"));
        adapter.setListener(this::openRoom);
        list.setAdapter(adapter);
        // Each new view loads the rooms again, so coming back to the page refreshes it.
        refreshData();
        return list;
    }

    /** Enters the tapped room: its war room with this page's type code. */
    private void openRoom(int position) {
        // Ignores positions outside the current data, such as -1 or an index left over from before
        // a reload.
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        Intent intent = new Intent(requireContext(), RedEnvelopeWarActivity.class);
        intent.putExtra("data", adapter.getItem(position));
        intent.putExtra("code", requireArguments().getString("typeCode"));
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /** Loads this type's rooms again. */
    public void refreshData() {
        // When called before the view exists, it returns without sending a request.
        if (adapter == null) {
            return;
        }
        HbRoomListRequest request = new HbRoomListRequest();
        // requireArguments and requireContext throw IllegalStateException when the fragment is
        // detached, so this must run while it is attached.
        request.setTypeId(requireArguments().getString("typeId"));
        ApiClient.getInstance().getApiService()
                .queryHbRoomList(requireContext().getString(R.string.request_param_key),
                        RequestHeaders.getHeaders(requireContext()), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<HbRoomPage>(requireContext()) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(HbRoomPage data) {
                        // A null body or list leaves the rows as they were.
                        if (data != null && data.getList() != null) {
                            adapter.setData(data.getList());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancels requests in flight so that a late answer cannot reach the adapter of a destroyed
        // view.
        disposables.clear();
        super.onDestroyView();
    }
}
