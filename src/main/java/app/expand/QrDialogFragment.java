/*
 * The host creates the dialog with newInstance, then sets the listener and, whenever it is ready,
 * the bitmap. The view shows the link from the arguments and whichever bitmap is already held.
 * Save is forwarded to the listener, and close dismisses the dialog.
 */
package app.expand;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.databinding.DialogQrShareBinding;

/**
 * Shows the QR code of the current share page, with its link, and offers to save the page as a
 * picture; the saving is done by the listener (the share screen, which owns the page).
 */
public class QrDialogFragment extends DialogFragment {

    /** Told when the user asks to save the QR picture. */
    public interface QrDialogListener {
        void onSaveQrImage();
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private DialogQrShareBinding binding;
    /**
     * The listener and the bitmap are plain fields, not arguments, so a fragment the system
     * recreates starts without them.
     */
    private QrDialogListener listener;
    private Bitmap qrBitmap;

    public static QrDialogFragment newInstance(int position, String link) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("link", link);
        QrDialogFragment fragment = new QrDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(QrDialogListener listener) {
        this.listener = listener;
    }

    /** Shows the bitmap now if the view exists, else once it is created. */
    public void setQrBitmap(Bitmap bitmap) {
        this.qrBitmap = bitmap;
        if (binding != null) {
            binding.ivQr.setImageBitmap(bitmap);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogQrShareBinding.inflate(inflater, container, false);
        // A missing link shows as empty text.
        if (getArguments() != null) {
            binding.tvLink.setText(getArguments().getString("link", ""));
        }
        if (qrBitmap != null) {
            binding.ivQr.setImageBitmap(qrBitmap);
        }
        // With no listener set, Save does nothing.
        binding.btnSave.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSaveQrImage();
            }
        });
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state has been saved.
        binding.btnClose.setOnClickListener(v -> dismissAllowingStateLoss());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views, so setQrBitmap only stores the bitmap until a new view exists.
        binding = null;
    }
}
