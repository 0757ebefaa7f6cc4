/*
 * On tap, reads the sticker id at the stored position from the adapter's list and passes it to
 * addSticker on the image editing activity; when the adapter's context is any other object, the
 * tap does nothing.
 */
package app.editor.adapter;

import android.view.View;

import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity.video_maker_ImageEditActivity;

public class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position;

    public StickerClickListener(StickerAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.context instanceof video_maker_ImageEditActivity) {
            ((video_maker_ImageEditActivity) this.adapter.context).addSticker(this.adapter.stickerIds.get(this.position).intValue());
        }
    }
}
