/*
 * Fetches the configured customer-service entries once the view exists and turns each one into a
 * tappable text row inside the binding's serviceLinks container. The request runs on an IO thread
 * and its result is handled on the main thread, where the binding shows whether a view is still
 * there to fill. A tap on a row starts CommonWebViewActivity with the entry's url and name as
 * extras. The binding is created in onCreateView and cleared in onDestroyView, and results are
 * applied only between those two calls.
 */
package com.alpha.common.ui.fragment.customerService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.book.databinding.FragmentCustomerServiceBinding;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.origin.entity.chat.CustomerService;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import app.request.RoomRequest;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The customer-service links the server is configured with, one row each; a tap opens the link in
 * the app's web view.
 */
public class CustomerServiceFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView; both request callbacks test it so that
     * results arriving after the view is gone are dropped.
     */
    private FragmentCustomerServiceBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCustomerServiceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is issued on every view creation, so a view that is created again fetches
        // again and fills its newly inflated container.
        ApiClient.getInstance().getApiService().queryChatCustComerService(getString(R.string.api_url), RequestHeaders.of(requireContext()), new RoomRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<CustomerService>>(requireContext()) {
                    @Override
                    public void onResult(List<CustomerService> services) {
                        if (binding == null) return;
                        // A null or empty list shows no_data and leaves the container empty.
                        if (services == null || services.isEmpty()) {
                            ToastUtils.showRes(R.string.no_data, binding.getRoot().getContext());
                            return;
                        }
                        for (CustomerService service : services) {
                            addLink(service);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (binding == null) return;
                        // An empty or null message falls back to the generic request_failed text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.request_failed, binding.getRoot().getContext());
                        } else {
                            ToastUtils.show(msg, binding.getRoot().getContext());
                        }
                    }
                });
    }

    /**
     * Called only from onResult after the binding check, so binding and the context are available
     * here.
     */
    private void addLink(CustomerService service) {
        TextView row = new TextView(requireContext());
        row.setText(service.getName());
        // setPadding takes raw pixels, so every side gets 32 px with no density scaling.
        row.setPadding(32, 32, 32, 32);
        // The lambda captures this row's service, so each row opens its own entry's url and uses
        // its name as the page title.
        row.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", service.getUrl());
            bundle.putString("title", service.getName());
            startActivity(new android.content.Intent(requireContext(), CommonWebViewActivity.class).putExtras(bundle));
        });
        binding.serviceLinks.addView(row);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
