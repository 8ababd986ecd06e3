/*
 * Shows a title made from a label and a name passed in through the fragment arguments, and reports
 * taps on its confirm button to an optional listener. newInstance stores the name under the "name"
 * key, initView reads it back and builds the title, and onClick calls the listener.
 */
package app.naming;

import com.alpha.book.R;

import base.BaseBindingFragment;

import com.alpha.book.databinding.NameFragmentBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.Locale;

public class NameInputFragment extends BaseBindingFragment<NameFragmentBinding> implements View.OnClickListener {
    @Override
    public NameFragmentBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return NameFragmentBinding.inflate(inflater,container,false);
    }
    /**
     * The name is kept in the arguments bundle; the listener is a plain field and is set
     * separately through setListener.
     */
    public static NameInputFragment newInstance(String name){
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        NameInputFragment nameInputFragment = new NameInputFragment();
        nameInputFragment.setArguments(bundle);
        return nameInputFragment;
    }
    public interface ConfirmListener {
        void onConfirm();
    }
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        binding.confirmButton.setOnClickListener(this);
        String def = getString(R.string.defaultName);
        // 参数中没有名称时使用默认名称
        String name = getArguments()!=null && !TextUtils.isEmpty(getArguments().getString("name"))?getArguments().getString("name"):def;
        String format = getString(R.string.nameLabel);
        // The label and name are joined as label(name): with label L and name abc the title reads
        // L(abc).
        binding.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE,"%s(%s)",format,name));
    }
    @Override
    public void onClick(View v) {
        // A tap does nothing until a listener has been set.
        if (v.getId() == binding.confirmButton.getId() && listener!=null){
            listener.onConfirm();
        }
    }
}
