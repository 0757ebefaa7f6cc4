/*
 * Lists every font file named in FontList.names as a RecyclerView row whose text is drawn in that
 * font, loaded from the app assets under the fonts/ folder. Binding gives each row a
 * FontClickListener holding its position, and that listener applies the font when the row is
 * tapped.
 */
package app.editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;

import app.editor.util.FontList;

public class FontAdapter extends RecyclerView.Adapter {
    public Context context;
    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFont;

        public FontViewHolder(View view) {
            super(view);
            this.tvFont = view.findViewById(R.id.tvFonts);
        }
    }

    public FontAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        return new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_font_style_raw_video_maker, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The typeface is loaded from assets again on every bind. position indexes FontList.names
        // directly and stays in range because getItemCount returns that array's length.
        AssetManager assets = this.context.getAssets();
        ((FontViewHolder) holder).tvFont.setTypeface(Typeface.createFromAsset(assets, "fonts/" + FontList.names[position]));
        holder.itemView.setOnClickListener(new FontClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return FontList.names.length;
    }
}
