/*
 * Wraps a DialogPlus built through DialogPlusBuilder, with a builder that is generic in the dialog
 * type so subclasses can reuse it. newDialog creates the empty BottomDialog first and hands it to
 * the builder. create() builds the DialogPlus and stores it in that object, so show, dismiss and
 * the other calls work only after create(). Listeners set on the builder are wrapped so they
 * receive this wrapper, typed as D, instead of the library dialog.
 */
package popup;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;

/**
 * A dialog that slides in from one edge of the screen over a dimmed background (a DialogPlus);
 * its listeners are told this dialog.
 */
public class BottomDialog {

    /**
     * Null until Builder.create runs, and every method below calls through it.
     */
    private DialogPlus dialog;

    /**
     * Protected so that subclasses can be built through the same Builder; other code goes through
     * newDialog.
     */
    protected BottomDialog() {
    }

    public static Builder<BottomDialog> newDialog(Context context) {
        return new Builder<>(context, new BottomDialog());
    }

    public void show() {
        // Throws NullPointerException if create() has not run yet.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The view that holds the content. */
    public View getHolderView() {
        return dialog.getHolderView();
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    public interface OnDismissListener<D> {
        void onDismiss(D dialog);
    }

    public interface OnItemClickListener<D> {
        void onItemClick(D dialog, Object item, View view, int position);
    }

    /** Builds a dialog of type D; the setters are those of DialogPlus's builder. */
    public static class Builder<D extends BottomDialog> {
        private final DialogPlusBuilder plus;
        /**
         * The wrapper that create returns and that listeners receive. It exists before the
         * DialogPlus is built.
         */
        private final D target;

        protected Builder(Context context, D target) {
            this.plus = DialogPlus.newDialog(context);
            this.target = target;
        }

        public Builder<D> setContentHolder(Holder holder) {
            plus.setContentHolder(holder);
            return this;
        }

        public Builder<D> setAdapter(BaseAdapter adapter) {
            plus.setAdapter(adapter);
            return this;
        }

        public Builder<D> setGravity(int gravity) {
            plus.setGravity(gravity);
            return this;
        }

        /** false: the content keeps its own height instead of opening half-screen and dragging up. */
        public Builder<D> setExpanded(boolean expanded) {
            plus.setExpanded(expanded);
            return this;
        }

        /** A header inflated from layoutRes above the content. */
        public Builder<D> setHeaderLayout(int layoutRes) {
            plus.setHeader(layoutRes);
            return this;
        }

        public Builder<D> setContentHeight(int height) {
            plus.setContentHeight(height);
            return this;
        }

        public Builder<D> setCancelable(boolean cancelable) {
            plus.setCancelable(cancelable);
            return this;
        }

        public Builder<D> setMargin(int left, int top, int right, int bottom) {
            plus.setMargin(left, top, right, bottom);
            return this;
        }

        public Builder<D> setPadding(int left, int top, int right, int bottom) {
            plus.setPadding(left, top, right, bottom);
            return this;
        }

        public Builder<D> setOnDismissListener(OnDismissListener<D> listener) {
            // The library's dialog argument is dropped and target is passed instead. Because
            // target already exists, listeners can be set before create.
            plus.setOnDismissListener(d -> listener.onDismiss(target));
            return this;
        }

        public Builder<D> setOnItemClickListener(OnItemClickListener<D> listener) {
            plus.setOnItemClickListener((d, item, view, position) -> listener.onItemClick(target, item, view, position));
            return this;
        }

        /**
         * Casts target to BottomDialog so the private field can be assigned through the type
         * variable. Calling create again builds a new DialogPlus and replaces the earlier one in
         * the same target.
         */
        public D create() {
            ((BottomDialog) target).dialog = plus.create();
            return target;
        }
    }
}
