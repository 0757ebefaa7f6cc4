/*
 * Lists saved videos as rows with a cover thumbnail and title, and offers play, share and delete.
 * The list lives in a static field that each constructor call replaces, so every instance reads
 * the most recently supplied list. Binding wires the thumbnail and the row to playVideo, and the
 * more button to VideoMenuClickListener, each given the entry's cover image path. Delete goes
 * through a confirmation dialog that deletes the file first and removes the list entry only after
 * that succeeds.
 */
package app.photoselect.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_videoPlay;

import app.media.storage.AlbumInfo;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Static, so constructing a second adapter replaces the list the first one reads.
     */
    public static ArrayList<AlbumInfo> videos;
    /**
     * Overwritten on every bind, so it holds the entry bound most recently.
     */
    public AlbumInfo currentVideo;
    public Activity activity;

    public VideoListAdapter(ArrayList<AlbumInfo> videos, androidx.fragment.app.FragmentActivity activity) {
        VideoListAdapter.videos = videos;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.video_status_adapter_video_maker, parent, false);
        return new VideoViewHolder(inflatedView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;

        currentVideo = videos.get(position);
        String coverImagePath = currentVideo.getCoverImagePath();
        // The AlbumInfo key is shown as the row title.
        String title = currentVideo.key;
        holder.title.setText(title);
        // Glide is tied to the activity's lifecycle, and the cover is loaded as a file Uri.
        Glide.with(activity).load(Uri.fromFile(new File(currentVideo.getCoverImagePath()))).into(holder.thumb);
        holder.thumb.setOnClickListener(new VideoThumbClickListener(this,coverImagePath));
        holder.itemView.setOnClickListener(new VideoItemClickListener(this,coverImagePath));
        holder.moreButton.setOnClickListener(new VideoMenuClickListener(this, coverImagePath, position));
    }

    /**
     * Starts video_maker_videoPlay with the given path as the pathVideo extra and a key extra of
     * 1.
     */
    public void playVideo(String path)
    {
            Intent intent = new Intent(activity, video_maker_videoPlay.class);
            intent.putExtra("pathVideo",path);
            intent.putExtra("key",1);
            activity.startActivity(intent);
    }
    /**
     * Asks for confirmation before deleting the file at path; position is the index captured when
     * the row was bound, and that is the entry removed from the list.
     */
    public void deleteVideo(final int position, String path) {
        final File file = new File(path);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);

        builder.setTitle("Delete");

        builder.setMessage("Are you sure you want to delete this Video?");
        // Not cancelable, so the back button and taps outside the dialog do not dismiss it; only
        // the two buttons close it.
        builder.setCancelable(false);

        DialogInterface.OnClickListener deleteListener =  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The list entry is removed and the toast shown only once the file is deleted.
                if (!file.delete()) {
                    return;
                }
                // remove(int) shifts later entries down by one, and notifyDataSetChanged rebinds
                // them so their listeners capture the new positions.
                videos.remove(position);
                notifyDataSetChanged();

                Toast.makeText(activity,"Delete Video Sucessfully...!",Toast.LENGTH_LONG).show();
            }
        };


        builder.setPositiveButton("Ok", deleteListener);


        DialogInterface.OnClickListener cancelListener =  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };
        builder.setNegativeButton("Cancle", cancelListener);

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the dialog's buttons once it has been shown, which is why the colours
        // are set after show().
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));

    }
    public class VideoViewHolder extends RecyclerView.ViewHolder

    {
        public ImageView thumb, moreButton;
        public TextView title;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.imgStatusThumbItemList);
            moreButton = (ImageView) itemView.findViewById(R.id.more);
            title = (TextView) itemView.findViewById(R.id.tvStatusTitleItemList);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return videos == null ? 0 : videos.size();
    }

}
