/*
 * Loads the photo downsampled and shows it under a FrameLayout overlay that receives text and
 * sticker views. It also refills the static bitmaps list with colour-look previews for the
 * gallery. Views in the overlay get a GestureTouchListener, which reports back through the
 * TextEditListener methods to select text, show or highlight the delete icon and remove views. The
 * font, sticker and colour pickers call applyTypeface, addSticker and onGetColorFromSeekbar. save
 * renders the image's parent view, so everything inside that parent ends up in the file.
 */
package com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Utils.video_maker_ColorPickerSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.adapter.FontAdapter;
import app.editor.adapter.GalleryAdapter;
import app.editor.adapter.StickerAdapter;
import app.editor.listener.TextEditListener;
import app.editor.runnable.FrameSizeRunnable;
import app.editor.runnable.ShowKeyboardRunnable;
import app.editor.runnable.ViewSizeSyncRunnable;
import app.editor.touch.GestureTouchListener;
import app.editor.touch.ItemTouchHandler;
import app.media.storage.MediaFileUtils;

/**
 * Edits the photo at IMAGE_SOURCE: text in a font and colour, stickers, and a colour look from the
 * gallery of 12 previews; added views move, pinch, rotate and drop out over the top. Save writes
 * the result into MediaFileUtils.tempImageDir and returns its path as IMAGE_SOURCE.
 */
public class video_maker_ImageEditActivity extends AppCompatActivity
        implements TextEditListener, video_maker_ColorPickerSeekBar.ColorSeekbarListener {
    /**
     * This static list is cleared and refilled in onCreate. The entry at index i is drawn with
     * look(i).
     */
    public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public View overlayView;
    public ImageView containerView;
    public EditText editText;
    public ImageView deleteView;
    /**
     * The text view that font and colour changes also reach. It is set when text is added or
     * touched, and cleared when that view is removed.
     */
    public TextView selectedText;
    /**
     * The font and colour used for the next text added.
     */
    public Typeface typeface = Typeface.DEFAULT;
    public int textColor = Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit_video_maker);
        overlayView = findViewById(R.id.lytOverlay);
        containerView = findViewById(R.id.ivImage);
        editText = findViewById(R.id.etText);
        deleteView = findViewById(R.id.ivDelete);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is chosen before any pixels
        // are allocated.
        options.inJustDecodeBounds = true;
        String path = getIntent().getStringExtra("IMAGE_SOURCE");
        BitmapFactory.decodeFile(path, options);
        // Integer division by 1280 gives the sample size. A 4000 × 3000 photo gives 3, which the
        // decoder rounds down to the power of two 2, so it decodes at 2000 × 1500. Any photo whose
        // longer side is under 2560 px decodes at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        containerView.setImageBitmap(photo);
        // Posting defers the work until onCreate has returned and the view can have been measured.
        containerView.post(new FrameSizeRunnable(this));

        // The gallery: the photo in 12 colour looks, the first one unchanged.
        bitmaps.clear();
        // The thumbnail is 120 px wide, keeps the photo's aspect ratio and is at least 1 px tall:
        // a 2000 × 1500 photo gives 120 × 90.
        Bitmap thumb = Bitmap.createScaledBitmap(photo, 120, Math.max(1, 120 * photo.getHeight() / photo.getWidth()), true);
        for (int i = 0; i < 12; i++) {
            Bitmap look = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            // Both the preview and the tap handler use look(i), so preview i and the filter later
            // applied to the full photo are the same.
            paint.setColorFilter(look(i));
            new Canvas(look).drawBitmap(thumb, 0, 0, paint);
            bitmaps.add(look);
        }
        final GalleryAdapter galleryAdapter = new GalleryAdapter(this);
        RecyclerView gallery = horizontal(R.id.rvGallery);
        // Taps are caught on the RecyclerView by ItemTouchHandler, not by the adapter. The
        // position chooses both the highlighted preview and the filter.
        new ItemTouchHandler(gallery).itemClickListener = new ItemTouchHandler.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View view) {
                galleryAdapter.selectedPosition = position;
                galleryAdapter.notifyDataSetChanged();
                // The filter is set on the view, so the bitmap stays unchanged until save draws
                // the view with the filter applied.
                containerView.setColorFilter(look(position));
                containerView.post(new ViewSizeSyncRunnable(video_maker_ImageEditActivity.this));
            }
        };
        gallery.setAdapter(galleryAdapter);

        horizontal(R.id.rvFonts).setAdapter(new FontAdapter(this));
        horizontal(R.id.rvStickers).setAdapter(new StickerAdapter(this, new ArrayList<Integer>(Arrays.asList(
                R.drawable.sticker_star, R.drawable.sticker_heart, R.drawable.sticker_sun,
                R.drawable.sticker_leaf, R.drawable.sticker_sky, R.drawable.sticker_arrow))));
        ((video_maker_ColorPickerSeekBar) findViewById(R.id.colorSeekBar)).setOnColorSeekbarChangeListener(this);

        findViewById(R.id.btnAddText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Blank or whitespace-only input adds nothing.
                if (text.isEmpty()) return;
                TextView textView = new TextView(video_maker_ImageEditActivity.this);
                textView.setText(text);
                textView.setTextSize(32);
                textView.setTextColor(textColor);
                textView.setTypeface(typeface);
                addToOverlay(textView);
                // The new text becomes the target of later font and colour changes.
                selectedText = textView;
                editText.setText("");
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Focus is requested first, so the keyboard opened by the posted runnable attaches to this
        // field.
        editText.requestFocus();
        editText.post(new ShowKeyboardRunnable(this));
    }

    public RecyclerView horizontal(int id) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        return recyclerView;
    }

    /**
     * setRotate(axis, degrees) rotates colours about one channel. i % 3 picks red, green or blue,
     * and i * 30 is the angle. For i = 0 the angle is 0, so the photo is unchanged; for i = 4 the
     * colours turn 120 degrees about green.
     */
    public static ColorMatrixColorFilter look(int i) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(i % 3, i * 30);
        return new ColorMatrixColorFilter(matrix);
    }

    public void addToOverlay(View view) {
        // Each added view gets its own touch listener tied to this activity. The view is centred
        // and sized to its content.
        view.setOnTouchListener(new GestureTouchListener(this));
        ((FrameLayout) overlayView).addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void applyTypeface(Typeface typeface) {
        this.typeface = typeface;
        editText.setTypeface(typeface);
        // The current text view is restyled too, so changing the font after adding text changes
        // that text.
        if (selectedText != null) selectedText.setTypeface(typeface);
    }

    public void addSticker(int drawableResId) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(drawableResId);
        addToOverlay(sticker);
    }

    public void save() {
        // The image view's parent is drawn, so the output has the parent's size and includes every
        // child it holds along with the image's colour filter.
        View area = (View) containerView.getParent();
        Bitmap edited = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(edited));
        // The timestamp in the name keeps repeated edits from overwriting one another.
        File file = new File(MediaFileUtils.tempImageDir, "edit_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            edited.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // On failure no result is set and the screen stays open, so the user can try again or
            // go back.
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller reads the path from IMAGE_SOURCE, the same key this screen was opened with.
        setResult(RESULT_OK, new Intent().putExtra("IMAGE_SOURCE", file.getAbsolutePath()));
        finish();
    }

    @Override
    public void onGetColorFromSeekbar(int color) {
        textColor = color;
        editText.setTextColor(color);
        if (selectedText != null) selectedText.setTextColor(color);
    }

    @Override
    public void onDeleteZoneChanged(boolean inDeleteZone) {
        // The icon is fully opaque while a dragged view is over the delete zone, and half
        // transparent otherwise.
        deleteView.setAlpha(inDeleteZone ? 1.0f : 0.5f);
    }

    @Override
    public void onRemoveHold(View view) {
        deleteView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTextFocusChanged(View view) {
        // Only text views become the selection. Stickers are ImageViews and leave it unchanged.
        if (view instanceof TextView) selectedText = (TextView) view;
    }

    @Override
    public void onTextHoldAndMove(View view) {
        // The delete icon is visible only while a view is held and moved.
        deleteView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextRemoved(View view) {
        ((FrameLayout) overlayView).removeView(view);
        // Clearing the selection stops font and colour changes from reaching a view that is no
        // longer shown.
        if (view == selectedText) selectedText = null;
    }
}
