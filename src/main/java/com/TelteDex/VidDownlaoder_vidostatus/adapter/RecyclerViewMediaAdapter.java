/*
 * Shows a list of media files, each row as either a looping video or a still image, with save and
 * share buttons. Binding a row attaches a SaveMediaClickListener that copies the file into
 * storageDirectory through copyFile. The share buttons hand the file to a system share chooser.
 * storageDirectory is static and is set by the constructor, so it must be built before any save
 * click, and the latest construction decides it for every instance.
 */
package com.TelteDex.VidDownlaoder_vidostatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.TelteDex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class RecyclerViewMediaAdapter extends RecyclerView.Adapter<RecyclerViewMediaAdapter.FileHolder> {
    /**
     * Backing list, used by reference. Its size drives getItemCount, and positions index into it.
     */
    private ArrayList<File> files;
    /**
     * A folder named after the app's name string under external storage, ending in a separator so
     * a file name can be appended directly.
     */
    static String storageDirectory;
    Activity activity;

    public RecyclerViewMediaAdapter(ArrayList<File> files, Activity activity) {
        this.files = files;
        this.activity = activity;
        storageDirectory = Environment.getExternalStorageDirectory() + File.separator + this.activity.getResources().getString(R.string.app_name) + File.separator;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflates without attaching to the parent, because RecyclerView adds the row itself.
        return new FileHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_media_row_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final FileHolder holder, final int position) {
        final File file = files.get(position);
        // Both download buttons save the same file; only one of them is visible per row.
        holder.imageDownload.setOnClickListener(downloadMediaItem(file));
        holder.videoDownload.setOnClickListener(downloadMediaItem(file));
        // A case-sensitive suffix check picks the layout: only names ending in ".mp4" are treated
        // as video, and everything else is decoded as an image.
        if (file.getAbsolutePath().endsWith(".mp4")) {
            holder.imageCard.setVisibility(View.GONE);
            holder.videoCard.setVisibility(View.VISIBLE);
            // The Uri is parsed from a plain absolute path, not built with Uri.fromFile.
            holder.videoView.setVideoURI(Uri.parse(file.getAbsolutePath()));
            // Playback starts once the video is prepared and loops, so each visible video row
            // keeps playing.
            holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    holder.videoView.start();
                }
            });
        } else {
            holder.imageCard.setVisibility(View.VISIBLE);
            holder.videoCard.setVisibility(View.GONE);
            // Decodes the full file on the main thread every time the row is bound.
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        holder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                System.out.println("kkkkkkkkkkkkkkkkk>>>>>>-------111222");
                // Looks the file up again by the position captured at bind time.
                File fileWithinMyDir = files.get(position);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Uri fileUri = Uri.fromFile(fileWithinMyDir);
                    // Always sent as an image type, whatever the file actually is.
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    activity.startActivity(Intent.createChooser(intent, "Share image using"));
            }



        });
        holder.videoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                System.out.println("kkkkkkkkkkkkkkkkk>>>>>>-------111");
                File fileWithinMyDir = files.get(position);
                // Shares only when the file is an .mp4; other files do nothing on this button.
                if (fileWithinMyDir.getAbsolutePath().endsWith(".mp4")) {
                    System.out.println("kkkkkkkkkkkkkkkkk>>>>>>-------222");

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Uri fileUri = Uri.fromFile(fileWithinMyDir);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    activity.startActivity(Intent.createChooser(intent, "Share Video using"));

                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Caches row views so rebinding skips findViewById. The two cards are toggled so only one is
     * shown per row.
     */
    public static class FileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        VideoView videoView;

        CardView imageCard;
        CardView videoCard;
        Button imageDownload;
        Button videoDownload;
        Button imageShare;
        Button videoShare;

        public FileHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewImageMedia);
            videoView = (VideoView) itemView.findViewById(R.id.videoViewVideoMedia);
            videoCard = (CardView) itemView.findViewById(R.id.cardViewVideoMedia);
            imageCard = (CardView) itemView.findViewById(R.id.cardViewImageMedia);
            imageDownload = (Button) itemView.findViewById(R.id.buttonImageDownload);
            videoDownload = (Button) itemView.findViewById(R.id.buttonVideoDownload);
            imageShare = (Button) itemView.findViewById(R.id.share);
            videoShare = (Button) itemView.findViewById(R.id.share1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * A new listener is made per bind, holding this adapter and the file to save.
     */
    public View.OnClickListener downloadMediaItem(File file) {
        return new SaveMediaClickListener(this, file);
    }

    /**
     * Copies src to dst in a single channel transfer. It creates any missing parent folders and
     * the destination file first. Opening the output stream truncates an existing dst, so a file
     * of the same name is overwritten.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Transfers starting at position 0 in dst, for as many bytes as the source channel
            // reports.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
}
