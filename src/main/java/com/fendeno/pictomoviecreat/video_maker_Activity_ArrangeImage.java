/*
 * Shows the chosen photos in a three-column grid backed by ArrangeImageAdapter and lets the user
 * drag them with ItemTouchHelper. A photo edited in the image editor is written back into the
 * shared selection. Only results with request code 1111 are handled. Next starts the music screen
 * with value 1.
 */
package com.fendeno.pictomoviecreat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.media.storage.ImageData;
import app.photoselect.adapter.ArrangeImageAdapter;

/**
 * Arranges the selected photos: drag to reorder, remove (the adapter keeps at least 3), edit one
 * in the image editor (request 1111); Next opens the music screen, whose choice opens the editor.
 */
public class video_maker_Activity_ArrangeImage extends AppCompatActivity {
    public static boolean editEnabled = true;
    public ArrangeImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_image_video_maker);
        adapter = new ArrangeImageAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.rvArrange);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // All four directions are allowed because items move across both rows and columns of the
        // grid. The swipe flags are 0, so onSwiped is never called.
        int dirs = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(dirs, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                // onMove is called repeatedly during one drag. Each call swaps the dragged item
                // with the item it is over.
                adapter.swapItems(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
                super.clearView(rv, holder);
                // Rebinds so each item's listeners hold its new position.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // value 1 tells the music screen that its choice should open the editor rather
                // than return to one.
                startActivity(new Intent(video_maker_Activity_ArrangeImage.this, video_maker_MusicActivity.class).putExtra("value", 1));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit returns no result, so only RESULT_OK is handled.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            // The edited file takes the place of the photo at the edited position.
            ImageData image = new ImageData();
            image.imagePath = data.getStringExtra("IMAGE_SOURCE");
            image.imageCount = 1;
            // set returns the photo being replaced, and that photo's imageCount is lowered by one.
            // The new entry starts at 1.
            adapter.app.getSelectedImages().set(video_maker_MyApplication.sortMode, image).imageCount--;
            adapter.notifyDataSetChanged();
        }
    }
}
