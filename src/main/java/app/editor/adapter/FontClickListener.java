/*
 * Handles a tap on a font row: it loads the typeface for the stored position from the assets under
 * fonts/ and hands it to applyTypeface on the image editing activity. When the adapter's context
 * is not that activity, the typeface is loaded but nothing is applied.
 */
package app.editor.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity.video_maker_ImageEditActivity;

import app.editor.util.FontList;

public class FontClickListener implements View.OnClickListener {
    public final FontAdapter adapter;
    public final int position;

    public FontClickListener(FontAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Typeface selectedFont = Typeface.createFromAsset(adapter.context.getAssets(),
                "fonts/" + FontList.names[position]);
        if (this.adapter.context instanceof video_maker_ImageEditActivity) {
            ((video_maker_ImageEditActivity) this.adapter.context).applyTypeface(selectedFont);
        }
    }
}
