/*
 * Lists the device's video folders and lets the user pick one. On create, the activity clears the
 * shared static album list and starts the loadVideo task. That task queries the media store for
 * one row per video bucket, counts each bucket's videos with photoCountByAlbum and fills the list;
 * its onPostExecute then binds the list to a single-column grid through RecyclerViewAdapter.
 * Tapping a row loads that bucket's videos into FileUtils.cursorData, opens GallaryPhotosActivity
 * with the bucket name and finishes this screen. Alongside this, a banner ad is requested on each
 * resume, and when the shared ad list has more than five entries its sixth entry is shown as a
 * promoted app strip.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelteDex.Appdata;
import com.TelteDex.MainActivity;
import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_videoselectgallery.model.GalleryPhotoAlbum;
import com.TelteDex.VidDownlaoder_videoselectgallery.model.MediaType;
import com.TelteDex.VidDownlaoder_videoselectgallery.model.Utils;
import com.TelteDex.VidDownlaoder_videoselectgallery.util.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GallaryListActivity extends Activity {
    RecyclerView recyclerGrid;
    private Typeface titleFont;
    private TextView titleText;
    private ImageView backImage;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it stays null until the task first
     * starts.
     */
    ProgressDialog progressDialog = null;
    /**
     * Set in onCreate and returned by gallary(); because it is static, it holds whichever instance
     * was created last.
     */
    public static GallaryListActivity gallaryList;
    public static ImageLoader imgLoader = null;
    /**
     * Shared by the loading task, the adapter and the row clicks. It is static, so it outlives a
     * single activity instance until onCreate clears it.
     */
    public static ArrayList<GalleryPhotoAlbum> arrayListAlbums = new ArrayList<GalleryPhotoAlbum>();
    /**
     * Assigned in doInBackground to the external video content URI.
     */
    public static Uri images;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onResume() {
        // A new ad request is built on every resume, so coming back to this screen reloads the
        // banner. The view lookup works because onCreate has already set the layout.
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary_list);

        titleFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                com.TelteDex.VidDownlaoder_videoselectgallery.util.Utils.appFontTitle);

        titleText = (TextView) findViewById(R.id.textViewTitle);
        backImage = (ImageView) findViewById(R.id.imageViewBack);
        gallaryList = GallaryListActivity.this;
        recyclerGrid = (RecyclerView) findViewById(R.id.recyler_grid_ads);

        titleText.setTypeface(titleFont);

        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The task only appends, so without this clear the static list would keep albums from an
        // earlier instance and show duplicates.
        arrayListAlbums.clear();
        new loadVideo().execute();

        Appdata.ShowAdmobLoadedAd(GallaryListActivity.this);
        try {
            // Index 5 is the sixth entry, so the size must be above 5. Any exception inside this
            // block, such as a missing key, is printed and ends the setup early.
            if (MainActivity.add1_100.size() > 5) {
                ImageView appiconad = (ImageView) findViewById(R.id.topadicon);
                LinearLayout lineartopAd = (LinearLayout) findViewById(R.id.lineartopAd);
                lineartopAd.setVisibility(View.VISIBLE);
                TextView topadname = (TextView) findViewById(R.id.topadname);
                topadname.setVisibility(View.VISIBLE);
                topadname.setSelected(true);
                TextView topadsinstall = (TextView) findViewById(R.id.topadsinstall);
                topadsinstall.setVisibility(View.VISIBLE);
                setAlphaAnimation(topadsinstall);
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) appiconad.getLayoutParams();
                // Sizes scale with screen width; for example, a width of 1080 gives a 216 px
                // square icon, a 270x135 install label and a 540 px wide name.
                iconParams.width = Appdata.screenwidth / 5;
                iconParams.height = Appdata.screenwidth / 5;
                LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) topadsinstall.getLayoutParams();
                installParams.width = Appdata.screenwidth / 4;
                installParams.height = Appdata.screenwidth / 8;
                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) topadname.getLayoutParams();
                nameParams.width = Appdata.screenwidth / 2;
                loadFromurl(MainActivity.add1_100.get(5).get("name"), appiconad);
                topadname.setText(MainActivity.add1_100.get(5).get("appname"));

                lineartopAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The size is checked again at tap time because the static list may have
                        // changed since the strip was set up.
                        if (MainActivity.add1_100.size() > 5) {
                            String applink = MainActivity.add1_100.get(5).get("url");
                            Uri uri = Uri.parse(applink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // These flags open the link in a separate task that is not kept in
                            // this app's history.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex2) {
                                // Retries with a plain VIEW intent without the task flags when the
                                // first launch finds no handler; with no handler at all the tap
                                // does nothing.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(applink)));
                                } catch (ActivityNotFoundException ex3) {
                                }
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the static reference, which is null until an instance has run onCreate.
     */
    public static GallaryListActivity gallary()
    {
        return gallaryList;
    }

    /**
     * Runs the media store queries off the UI thread; the non-cancelable dialog blocks input until
     * onPostExecute dismisses it.
     */
    private class loadVideo extends AsyncTask<Object, Object, Object>
    {


        loadVideo()
        {
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(GallaryListActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {

            // The order of these columns matters: the positional GROUP BY 1,(2 groups by bucket_id
            // and bucket_display_name.
            String[] projection = { "bucket_id", "bucket_display_name", "datetaken", "_data" };

            images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Closes the WHERE clause early so the provider groups the rows by bucket
            String selection = "1) GROUP BY 1,(2";

            // Sorts folders so that the one holding the most recently taken video comes first.
            final String orderBy = "MAX(datetaken) DESC";

            Cursor cur = getContentResolver().query(images, projection, selection, null,
                    orderBy);

            // An empty result makes moveToFirst false, so no albums are added and the list shows
            // no rows.
            if (cur.moveToFirst()) {
                String bucket;
                String date;
                String data;
                // Column indices are looked up once, before the loop, rather than once per row.
                int bucketColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int dateColumn = cur.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                int dataColumn = cur.getColumnIndex(MediaStore.Video.Media.DATA);
                int bucketIdColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

                do {

                    bucket = cur.getString(bucketColumn);
                    date = cur.getString(dateColumn);
                    data = cur.getString(dataColumn);

                    long bucketId = cur.getInt(bucketIdColumn);

                    // Rows with a null or empty folder name are skipped, since both the count and
                    // the later tap query by display name.
                    if(bucket != null && bucket.length() > 0)
                    {
                        GalleryPhotoAlbum objAlbum = new GalleryPhotoAlbum();
                        objAlbum.setbucketId(bucketId);
                        objAlbum.setbucket(bucket);
                        objAlbum.setdate(date);
                        objAlbum.setdata(data);

                        // Runs one extra query per folder on this background thread; for example,
                        // 10 folders means 11 queries in total.
                        objAlbum.setTotalCount(photoCountByAlbum(bucket));
                        // The list is filled here off the UI thread. The adapter only receives it
                        // in onPostExecute, after this loop has finished.
                        arrayListAlbums.add(objAlbum);
                    }
                } while (cur.moveToNext());

            }
            cur.close();
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            progressDialog.dismiss();

            RecyclerView.LayoutManager mLayoutManagerData;

                // A span count of 1 makes the grid lay out as a single-column list.
                mLayoutManagerData = new GridLayoutManager(GallaryListActivity.this, 1);
                recyclerGrid.setHasFixedSize(true);
                recyclerGrid.setLayoutManager(mLayoutManagerData);
                recyclerGrid.setNestedScrollingEnabled(false);

            // The adapter holds the same static list instance that row clicks read by position.
            RecyclerView.Adapter adapterData = new RecyclerViewAdapter(GallaryListActivity.this, arrayListAlbums);
            recyclerGrid.setAdapter(adapterData);
                recyclerGrid.setNestedScrollingEnabled(true);

        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders>
    {
        private ArrayList<GalleryPhotoAlbum> albums;
        private Context context;
        private Typeface fontTitle;
        private GallaryListActivity activity;

        /**
         * The context parameter is used only to load the font asset; activity is always the
         * enclosing instance.
         */
        public RecyclerViewAdapter(GallaryListActivity context, ArrayList<GalleryPhotoAlbum> itemList) {
            this.activity = GallaryListActivity.this;
            this.context = context;
            this.albums = itemList;
            fontTitle = Typeface.createFromAsset(this.context.getAssets(),
                    com.TelteDex.VidDownlaoder_videoselectgallery.util.Utils.appFontTitle);
        }

        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's layout_ attributes from XML are
            // not applied.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        public void onBindViewHolder(RecyclerViewHolders holder, int position) {


            // Even positions (0, 2, 4…) get divider_1 and odd positions get divider_2. One of the
            // two is set on every bind, so a recycled row never keeps the wrong background.
            if(position%2==0)
            {
                holder.layoutRow.setBackgroundResource(R.drawable.divider_1);
            }

            if(position%2 != 0)
            {
                holder.layoutRow.setBackgroundResource(R.drawable.divider_2);
            }

            holder.listName.setText(albums.get(position).getbucket());
            // Concatenating with an empty string turns the int into text; passing the int straight
            // to setText would treat it as a resource id.
            holder.totalCount.setText(""+albums.get(position).getTotalCount());

            holder.listName.setTypeface(fontTitle);
            holder.totalCount.setTypeface(fontTitle);


        }

        public int getItemCount() {
            return this.albums.size();
        }
    }

    /**
     * Each holder registers itself as the click listener for its whole row.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView listName, totalCount;
        LinearLayout layoutRow;
        private GallaryListActivity activity;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            this.activity = GallaryListActivity.this;
            itemView.setOnClickListener(this);

            listName = (TextView) itemView.findViewById(R.id.textViewList);
            totalCount = (TextView) itemView.findViewById(R.id.textViewTotal);
            layoutRow = (LinearLayout) itemView.findViewById(R.id.layList2);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // Cleared before filling so the next screen sees only this folder's videos. If the
            // query throws, the list stays empty and the next screen still opens.
            FileUtils.cursorData.clear();

            System.out.println("kkkkk=======this.listView.setOnItemClickListener=======>>>>>");

            String strSelectedFolder = arrayListAlbums.get(pos).getbucket();

            Cursor cur;

            try {
                // Uses the same selection as photoCountByAlbum, so the number of videos loaded
                // matches the count shown in the row, newest first.
                cur = activity.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name = ?", new String[] { strSelectedFolder }, "datetaken DESC");
                int count = cur.getCount();

                if (count > 0) {
                    FileUtils.cursorData.addAll(Utils.extractMediaList(cur, MediaType.VIDEO));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The folder name is passed under the key "AlubumName", exactly as the receiving code
            // reads it. finish() removes this list from the back stack.
            Intent intent = new Intent(activity.getApplicationContext(), GallaryPhotosActivity.class);
            intent.putExtra("AlubumName", arrayListAlbums.get(pos).getbucket());
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Counts the videos whose folder display name equals album, so folders that share a name are
     * counted together. Returns 0 on an empty result or on any exception.
     */
    private  int photoCountByAlbum(String album)
    {
        int result = 0;
        try
        {
            Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name = ?", new String[] { album }, "datetaken DESC");

            // The cursor is closed on both branches. If query itself throws, there is no cursor to
            // close.
            if (cur.getCount() > 0) {
                result = cur.getCount();
                cur.close();
            }
            else
            {
                cur.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prefixes MainActivity.url1 to the given path and loads it with the shared display options.
     * Each listener override only calls super, and exceptions are printed.
     */
    private void loadFromurl(String url, ImageView icon) {
        try {

            ImageLoader.getInstance().displayImage(MainActivity.url1 + url, icon, MainActivity.imageOptions, new SimpleImageLoadingListener() {
                @Override
                public final void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }

                @Override
                public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public final void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Pulses the view's alpha from 0.6 to 1.0 over 300 ms and back again, repeating forever, so
     * one bright-and-dim cycle takes 600 ms.
     */
    public void setAlphaAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
    }

}
