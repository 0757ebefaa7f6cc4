/*
 * Builds a three-column grid of the current folder's images for picking photos. It also wires a
 * "select all" checkbox and a Done button that hides the activity's fragment container. Picks go
 * through the shared application object, so the grid adapter and a second PhotoSelectAdapter stay
 * in step. Either path refreshes that second adapter and rewrites the activity's static
 * selected-count text.
 */
package app.imagepick.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.photoselect.adapter.ImageByFolderAdapter;
import app.photoselect.adapter.ItemClickListener;
import app.photoselect.adapter.PhotoSelectAdapter;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

public class ImageSelectFragment extends Fragment {
    /**
     * Static, so it is reachable without a fragment instance and is overwritten by each new view
     * creation.
     */
    public static CheckBox selectAllCheckBox;
    public Button btn_done;
    /**
     * Static like the checkbox, and replaced each time onCreateView runs.
     */
    public static ImageByFolderAdapter imageAdapter;
    public PhotoSelectAdapter pickerAdapter;
    public video_maker_MyApplication MyApp;
    public ImageView downimage;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_selectimages_video_maker,container,false);
        recyclerView=view.findViewById(R.id.rvImageAlbum);
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.chbAllSelect);
        // Reset before the change listener is attached, so this call triggers no callback.
        selectAllCheckBox.setChecked(false);
        downimage = (ImageView) view.findViewById(R.id.ivDownarrow);
        btn_done = (Button) view.findViewById(R.id.btnDoneFregment);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_maker_PhotoselectActivity.fragmentContainer.setVisibility(View.GONE);
            }
        });
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked state acts. Unchecking leaves the current selection as it is.
                if (!selectAllCheckBox.isChecked()){

                }else{
                    // select every image of the current folder and refresh both adapters
                    for (int i = 0; MyApp.getImagesByAlbum(MyApp.getCurrentFolder()).size()!=i; i++){
                        // Adds each image of the current folder in order. With a folder of 5
                        // images, five adds run and the count text ends at the new selection size.
                        MyApp.addSelectedImage(MyApp.getImagesByAlbum(MyApp.getCurrentFolder()).get(i));
                        video_maker_PhotoselectActivity.selectedCountText.setText(String.valueOf(MyApp.getSelectedImages().size()));
                        imageAdapter.notifyDataSetChanged();
                        pickerAdapter.notifyDataSetChanged();
                    }
                    downimage.setVisibility(View.GONE);
                    downimage.setVisibility(View.VISIBLE);

                }
            }
        });
        imageAdapter = new ImageByFolderAdapter(getContext());
        pickerAdapter = new PhotoSelectAdapter(getContext());
        // MyApp is assigned after the checkbox listener is registered. The listener reads it only
        // on a later user toggle, when it is already set.
        MyApp = video_maker_MyApplication.instance;
        // The 3 here fixes the grid at three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(imageAdapter);
        // Updates the shared count text and calls pickerAdapter.notifyDataSetChanged(); imageAdapter is not touched
        // here.
        imageAdapter.itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                video_maker_PhotoselectActivity.selectedCountText.setText(String.valueOf(MyApp.getSelectedImages().size()));
                pickerAdapter.notifyDataSetChanged();
            }
        };

        return view;
    }
}
