/*
 * Shows an AlertDialog asking to clear the cache. Confirming deletes everything under CacheDir,
 * shows a toast and then calls the listener; cancelling just closes.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.R;

import java.io.File;

import util.CacheDir;
import util.ToastUtils;

/** Asks before clearing the cache directory; after clearing, the listener shows the new size. */
public class CleanCacheDialog extends DialogFragment {

    public interface CleanCacheListener {
        void updateCacheSize();
    }

    /**
     * Stays null unless setListener is called, in which case the clean still runs but without the
     * size update.
     */
    private CleanCacheListener listener;

    public static CleanCacheDialog newInstance() {
        return new CleanCacheDialog();
    }

    public void setListener(CleanCacheListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.clean_cache_title)
                .setMessage(R.string.clean_cache_message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> clean())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void clean() {
        // Only the directory's contents are deleted; the cache directory itself stays in place.
        deleteContents(CacheDir.get(requireContext()));
        ToastUtils.show(R.string.clean_cache_done, requireContext());
        if (listener != null) {
            listener.updateCacheSize();
        }
    }

    static void deleteContents(File directory) {
        // A null directory, or a listFiles result of null (not a directory, or unreadable), ends
        // the call with nothing deleted.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory; a
                // file that still cannot be deleted is skipped and the loop goes on.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
