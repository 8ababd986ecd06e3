/*
 * Fills a trend chart grid with text cells and colours each cell from its TrendItem. The
 * constructor cuts six 60×60 tiles out of a vertical sprite sheet once, and getView reuses them
 * for every cell. In tablet mode the cells are fixed 27dp squares: background codes 1 to 6 pick a
 * tile, any other non-zero value is used as a drawable resource id, and 0 gives a plain colour.
 * Outside tablet mode, the text colour and background come straight from the item's resource ids.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.ViewUtils;

import app.ui.holder.TextWrapper;

import com.alpha.book.databinding.TextWrapperBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.trend.TrendItem;

import util.DeviceUtils2;

import java.util.List;

public class TrendAdapter2 extends BaseAdapter {

    /**
     * One shared bitmap per tile code from 1 to 6. Cells wrap them in new drawables rather than
     * copying them.
     */
    private Bitmap tileBitmap1;
    private Bitmap tileBitmap2;
    private Bitmap tileBitmap3;
    private Bitmap tileBitmap4;
    private Bitmap tileBitmap5;
    private Bitmap tileBitmap6;

    private List<TrendItem> trends;
    private final Context context;

    public TrendAdapter2(Context context) {
        this.context = context;
        this.splitTiles();
    }

    private void splitTiles() {
        // Turning off inScaled decodes the sheet at its stored pixel size, so the offsets 0, 60
        // and so on up to 300 fall on tile edges on any screen density. Tile n starts at y = (n -
        // 1) × 60; tile 4, for example, starts at 180.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trend_tile_sheet, options);
        tileBitmap1 = Bitmap.createBitmap(bitmap, 0, 0, 60, 60);
        tileBitmap2 = Bitmap.createBitmap(bitmap, 0, 60, 60, 60);
        tileBitmap3 = Bitmap.createBitmap(bitmap, 0, 120, 60, 60);
        tileBitmap4 = Bitmap.createBitmap(bitmap, 0, 180, 60, 60);
        tileBitmap5 = Bitmap.createBitmap(bitmap, 0, 240, 60, 60);
        tileBitmap6 = Bitmap.createBitmap(bitmap, 0, 300, 60, 60);
    }

    @Override
    public TrendItem getItem(int position) {
        return trends.get(position);
    }

    /**
     * The list is only stored here, so the caller must trigger a refresh for the grid to show the
     * change.
     */
    public void setTrends(List<TrendItem> trends) {
        this.trends = trends;
    }

    @Override
    public int getCount() {
        return trends == null ? 0 : trends.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextWrapper holder;
        // The holder is kept on the root view's tag, so a recycled view is rebound without
        // inflating again.
        if (convertView == null) {
            TextWrapperBinding binding = TextWrapperBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new TextWrapper(binding);
            convertView = binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (TextWrapper) convertView.getTag();
        }

        TrendItem item = trends.get(position);
        holder.text.setText(item.getText());
        
        if(DeviceUtils2.isTabletMode(context)) {
            // The cast assumes the text view sits inside a ConstraintLayout, and the cell is sized
            // to a fixed 27dp square.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.text.getLayoutParams();
            layoutParams.width = ViewUtils.dpToPx(27f, context);
            layoutParams.height = ViewUtils.dpToPx(27f, context);
            holder.text.setLayoutParams(layoutParams);

            if(item.getTextBgResId() == 0) {
                holder.text.setBackgroundColor(ContextCompat.getColor(context, R.color.trendCellBackground));
            } else {
                // Codes 1 to 6 each wrap their tile in a new BitmapDrawable. Any other value goes
                // to setBackgroundResource as a resource id.
                switch (item.getTextBgResId()) {
                    case 1 -> holder.text.setBackground(new BitmapDrawable(context.getResources(), tileBitmap1));
                    case 2 -> holder.text.setBackground(new BitmapDrawable(context.getResources(), tileBitmap2));
                    case 3 -> holder.text.setBackground(new BitmapDrawable(context.getResources(), tileBitmap3));
                    case 4 -> holder.text.setBackground(new BitmapDrawable(context.getResources(), tileBitmap4));
                    case 5 -> holder.text.setBackground(new BitmapDrawable(context.getResources(), tileBitmap5));
                    case 6 -> holder.text.setBackground(new BitmapDrawable(context.getResources(), tileBitmap6));
                    default -> holder.text.setBackgroundResource(item.getTextBgResId());
                }
            }
        } else {
            // A text colour id of 0 falls back to black. Any other value is resolved as a colour
            // resource.
            if(item.getTextColorResId() == 0) {
                holder.text.setTextColor(Color.BLACK);
            } else {
                holder.text.setTextColor(ContextCompat.getColor(context, item.getTextColorResId()));
            }

            if(item.getTextBgResId() == 0) {
                holder.text.setBackgroundColor(ContextCompat.getColor(context, R.color.trendCellBackground));
            } else {
                holder.text.setBackgroundResource(item.getTextBgResId());
            }
        }

        return convertView;
    }
}
