/*
 * Shows a list of files as thumbnails in a RecyclerView and opens the tapped file in another app.
 * Any path that contains "mp4" counts as a video. Its thumbnail is decoded from the file and
 * passed to Glide as a bitmap, and a play overlay is shown. Glide loads other files straight from
 * their path, and the overlay is hidden. A tap sends an ACTION_VIEW intent with the file's URI and
 * a video or image MIME type. The list is used by reference, so the item count follows its current
 * size.
 */
package com.calreren.fbvideodownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calreren.fbvideodownloader.R;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.FileViewHolder> {
    private Context context;
    /**
     * Stored without copying; changes made by the caller must be followed by the matching notify
     * call on this adapter.
     */
    private List<File> filesList;

    static class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout rrPlay;
        RelativeLayout rrRowMain;

        FileViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.back_image);
            this.rrPlay = view.findViewById(R.id.rrPlay);
            this.rrRowMain = view.findViewById(R.id.rrRowMain);
        }
    }

    public GalleryAdapter(Context context, List<File> filesList) {
        this.filesList = filesList;
        this.context = context;
    }

    @NonNull
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FileViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_gallery_image, viewGroup, false));
    }

    public void onBindViewHolder(@NonNull FileViewHolder fileViewHolder, final int position) {
        String absolutePath = this.filesList.get(position).getAbsolutePath();
        // Matches "mp4" anywhere in the path, not only as the extension, so the folder names count
        // too.
        if (absolutePath.contains("mp4")) {
            // The MINI_KIND thumbnail is decoded synchronously on the bind call, and may be null if
            // the file cannot be read.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(absolutePath, MediaStore.Video.Thumbnails.MINI_KIND);
            // thumbnail(0.5f) first shows a half-size version of the same request while the full
            // one loads.
            Glide.with(this.context).asBitmap().apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).thumbnail(0.5f).load(bitmap).into(fileViewHolder.image);
            fileViewHolder.rrPlay.setVisibility(View.VISIBLE);
        } else {
            Glide.with(this.context).asBitmap().apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).thumbnail(0.5f).load(absolutePath).into(fileViewHolder.image);
            // Holders are recycled, so the overlay must be hidden here; a holder that last showed
            // a video would otherwise keep its play icon.
            fileViewHolder.rrPlay.setVisibility(View.GONE);
        }
        // The click handler keeps this row's path, so it does not depend on the holder's later
        // rebinding.
        fileViewHolder.rrRowMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (absolutePath.contains("mp4")) {
                    Uri uri = Uri.fromFile(new File(absolutePath));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setDataAndType(uri, "video/*");
                    // Lets the receiving app read the URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    GalleryAdapter.this.context.startActivity(intent);
                    return;
                }
                // The image branch reads the file from the list again by the bound position,
                // rather than reusing the captured path.
                Uri uri = Uri.fromFile(GalleryAdapter.this.filesList.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                GalleryAdapter.this.context.startActivity(intent);
            }
        });
    }

    public int getItemCount() {
        return this.filesList.size();
    }
}
