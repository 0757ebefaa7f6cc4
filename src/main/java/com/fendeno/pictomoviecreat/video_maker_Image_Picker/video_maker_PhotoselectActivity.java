/*
 * Wires the three picker lists to listener classes that call back into this activity.
 * FolderAdapter opens an album, PhotoSelectAdapter edits the tray, and each ImageSelectFragment is
 * hooked to the tray when its view is created. The selection lives in video_maker_MyApplication,
 * which this screen reads and empties. The static fields let the listener and fragment classes
 * reach this activity's views.
 */
package com.fendeno.pictomoviecreat.video_maker_Image_Picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Activity_ArrangeImage;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

import java.util.ArrayList;

import app.imagepick.ui.AdapterRefreshListener;
import app.imagepick.ui.ClearImagesClickListener;
import app.imagepick.ui.CountAndAdapterListener;
import app.imagepick.ui.CreateVideoClickListener;
import app.imagepick.ui.ImageSelectFragment;
import app.imagepick.ui.SelectionCountListener;
import app.media.storage.ImageData;
import app.photoselect.adapter.FolderAdapter;
import app.photoselect.adapter.PhotoSelectAdapter;

/**
 * The photo picker: albums, the images of the opened album (ImageSelectFragment over the album
 * list), the selected tray and its count. Opened from the video editor ("extra_from_preview") it
 * edits that video's selection and goes back to it; otherwise it goes on to the arrange screen.
 */
public class video_maker_PhotoselectActivity extends AppCompatActivity {
    /**
     * Set in every onCreate, so outside classes always reach the newest picker.
     */
    public static video_maker_PhotoselectActivity instance;
    public static TextView selectedCountText;
    public static View fragmentContainer;
    public static boolean hasPreviousSelection = false;
    public static ArrayList<ImageData> previousSelection = new ArrayList<ImageData>();

    public video_maker_MyApplication myApplication;
    public RecyclerView.Adapter albumAdapter;
    public RecyclerView.Adapter selectedImagesAdapter;
    public boolean editMode = false;
    /** Hides the tray's remove buttons at 3 or fewer photos, and warns when a removal gets there. */
    public boolean keepMinimumImages = true;
    public boolean restoreSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoselect_video_maker);
        instance = this;
        myApplication = video_maker_MyApplication.instance;
        // Both flags come from the same extra. When this screen is opened from the editor, Create
        // returns to the editor instead of moving on.
        editMode = restoreSelection = getIntent().getBooleanExtra("extra_from_preview", false);
        selectedCountText = findViewById(R.id.tvImageCount);
        fragmentContainer = findViewById(R.id.lytFragment);
        // The count starts from the shared selection, so photos chosen earlier are counted at
        // once.
        selectedCountText.setText(String.valueOf(myApplication.getSelectedImages().size()));

        FolderAdapter folderAdapter = new FolderAdapter(this);
        folderAdapter.itemClickListener = new AdapterRefreshListener(this);
        albumAdapter = folderAdapter;
        RecyclerView albums = findViewById(R.id.rvAlbum);
        albums.setLayoutManager(new GridLayoutManager(this, 2));
        albums.setAdapter(albumAdapter);

        PhotoSelectAdapter trayAdapter = new PhotoSelectAdapter(this);
        trayAdapter.itemClickListener = new CountAndAdapterListener(this);
        selectedImagesAdapter = trayAdapter;
        RecyclerView tray = findViewById(R.id.rvSelectedImages);
        tray.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tray.setAdapter(selectedImagesAdapter);

        findViewById(R.id.btnClear).setOnClickListener(new ClearImagesClickListener(this));
        findViewById(R.id.btnCreate).setOnClickListener(new CreateVideoClickListener(this));

        // Album images refresh this tray: the opened album's adapter and select-all use it.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Every fragment whose view is created is cast to ImageSelectFragment, so only that
            // type may be added to this manager. Registration is non-recursive, so child fragments
            // are not hooked.
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle b) {
                ((ImageSelectFragment) f).pickerAdapter = trayAdapter;
                // imageAdapter is static on the fragment class and must already exist when the
                // fragment's view is created.
                ImageSelectFragment.imageAdapter.setItemClickListener(new SelectionCountListener(video_maker_PhotoselectActivity.this));
            }
        }, false);
    }

    @Override
    public void onBackPressed() {
        // An open album takes the back press first. Back leaves the screen only once the album is
        // hidden.
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Refreshes the count, the albums, the tray and, if one exists, the open album's grid, so no
     * list still shows a removed photo as selected.
     */
    public void clearSelectedImages() {
        resetSelection();
        selectedCountText.setText("0");
        albumAdapter.notifyDataSetChanged();
        selectedImagesAdapter.notifyDataSetChanged();
        if (ImageSelectFragment.imageAdapter != null) {
            ImageSelectFragment.imageAdapter.notifyDataSetChanged();
        }
    }

    public void createVideo() {
        // No data is attached. The result is only RESULT_OK, and the selection stays in the shared
        // application object.
        if (editMode) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The picker is not finished, so pressing back on the arrange screen returns here.
            startActivity(new Intent(this, video_maker_Activity_ArrangeImage.class));
        }
    }

    /** After a video is made: empties the selection so the next pick starts afresh. */
    public void resetSelection() {
        // Photos are removed one at a time through removeImageAt, always at index 0, so that
        // method runs for every photo instead of the list being cleared directly.
        while (!myApplication.getSelectedImages().isEmpty()) {
            myApplication.removeImageAt(0);
        }
        hasPreviousSelection = false;
    }
}
