/*
 * Shows one video's large thumbnail, title and description above a horizontal strip of related
 * videos, and opens the player for the chosen video, showing an interstitial ad first when one has
 * loaded. onCreate reads the selected video and the list from the launching intent. Tapping or
 * long-pressing a strip item swaps the shared imgurl and subCategoryVideoModel fields and reloads
 * the big image through the shared target. The play button checks flag: if an ad is ready it is
 * shown and onAdClosed calls nextScreen, otherwise nextScreen runs at once. nextScreen starts the
 * player and then loads a fresh ad.
 */
package com.calnebex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calnebex.models.SubCategoryVideoModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class PreviewActivity extends BaseActionBarActivity {
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    ArrayList<SubCategoryVideoModel> subCategoryVideoModelArrayList;
    String imgurl, videoname;
    TextView txtTitle;
    ImageView imageView;
    ImageView imgVideoPlay;
    int positionId;
    /**
     * The video the play button opens: built from the intent extras in onCreate, then replaced by
     * whichever strip item was last tapped or long-pressed.
     */
    SubCategoryVideoModel subCategoryVideoModel;
    InterstitialAd mInterstitialAd;
    /**
     * True only while the current interstitial reports loaded; the play button reads it to choose
     * between showing the ad and opening the player directly.
     */
    boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarName(getString(R.string.app_name));
        setContentView(R.layout.activity_description);
        imageView = (ImageView) findViewById(R.id.imgVideoThumb);
        imgVideoPlay = (ImageView) findViewById(R.id.imgVideoPlay);
        imgVideoPlay.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.cat_title);
        TextView txtDescription = (TextView) findViewById(R.id.txtDescription);
        String categoryTitle = getIntent().getStringExtra("categoryTitle");
        String keycode = getIntent().getStringExtra("keycode");
        imgurl = getIntent().getStringExtra("imgurl");
        videoname = getIntent().getStringExtra("videoname");
        String videodesc = getIntent().getStringExtra("videodesc");

        // The adapter is given this same list and calls size() on it, so the launching intent is
        // expected to carry the "videolist" extra.
        subCategoryVideoModelArrayList = (ArrayList<SubCategoryVideoModel>) getIntent().getSerializableExtra("videolist");

        // Loads into the target field, whose callback resizes imageView to fit the screen before
        // showing the bitmap.
        Picasso.with(getContext()).load(imgurl).into(target);
        // Concatenating with "" turns a missing extra into the text "null" instead of passing null
        // to fromHtml.
        txtTitle.setText(Html.fromHtml("" + videoname));
        // The description view shows categoryTitle; videodesc is only stored in
        // subCategoryVideoModel for the player.
        txtDescription.setText(Html.fromHtml("" + categoryTitle));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // layout manager
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        mAdapter = new HAdapter(this, subCategoryVideoModelArrayList);
        mRecyclerView.setAdapter(mAdapter);

        // Holds only name, description and keycode from the extras; this is what the player
        // receives until a strip item replaces it with a full list entry.
        subCategoryVideoModel = new SubCategoryVideoModel();
        subCategoryVideoModel.videoname = videoname;
        subCategoryVideoModel.description = videodesc;
        subCategoryVideoModel.keycode = keycode;

        loadInterstitial();

        // This listener replaces the one set on imgVideoPlay above, so only this handler runs on a
        // tap.
        imgVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("flag:::" + flag);
                // With an ad loaded the ad is shown and the player opens from onAdClosed; with
                // none loaded yet the player opens immediately.
                if (flag) {
                    mInterstitialAd.show();
                } else {
                    nextScreen(subCategoryVideoModel);
                }
            }
        });
    }

    /**
     * Replaces the previous InterstitialAd each time, which also resets the listener; flag is false
     * until the new ad reports onAdLoaded.
     */
    public void loadInterstitial() {
        // Create the InterstitialAd and set the adUnitId (defined in values/strings.xml).
        mInterstitialAd = new InterstitialAd(getContext());
        flag = false;
        mInterstitialAd.setAdUnitId(getContext().getString(R.string.admodfull));
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // isLoaded is rechecked so flag follows the ad's actual state when the callback
                // fires.
                if (mInterstitialAd.isLoaded()) {
                    flag = true;
                } else {
                    flag = false;
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad is what leads to the player, so when an ad is shown it always
                // sits between the tap and the player.
                nextScreen(subCategoryVideoModel);
            }
        });
    }


    public void nextScreen(SubCategoryVideoModel subCategoryVideoModel) {
        Intent intentPlayerActivity = new Intent(getContext(), PlayerControlsDemoActivity.class);
        intentPlayerActivity.putExtra("subCategoryVideoModel", subCategoryVideoModel);
        startActivity(intentPlayerActivity);
        // Loading a new ad here gives the next play tap its own ad instead of reusing the one
        // already shown.
        loadInterstitial();
    }

    /*****************************************************************
     * ADAPTER
     ******************************************************************/

    public class HAdapter extends RecyclerView.Adapter<HAdapter.ViewHolder> {

        Context context;
        ArrayList<SubCategoryVideoModel> subCategoryVideoModelArrayList;

        public HAdapter(Context context, ArrayList<SubCategoryVideoModel> subCategoryVideoModelArrayList) {
            this.context = context;
            this.subCategoryVideoModelArrayList = subCategoryVideoModelArrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_custom_preview_row_layout, viewGroup, false);
            return new ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            viewHolder.tvVideoName.setText(Html.fromHtml("" + subCategoryVideoModelArrayList.get(position).videoname));
            // Resets recycled holders to the placeholder first so an old thumbnail is not left
            // showing while the new one loads.
            viewHolder.imgThumbnail.setImageResource(R.mipmap.no_thumbnail);
            if (TextUtils.isEmpty(subCategoryVideoModelArrayList.get(position).smallThumb)) {
                Picasso.with(context).load(R.mipmap.no_thumbnail).into(viewHolder.imgThumbnail);
            } else {
                // Thumbnails are resized to 150x150 and center-cropped, so a 120x90 image is
                // scaled up and its sides trimmed.
                Picasso.with(context).load(subCategoryVideoModelArrayList.get(position).smallThumb).resize(150, 150).centerCrop().into(viewHolder.imgThumbnail);
            }

            // A new listener is set on every bind; its position argument comes from the holder at
            // click time, not from the bound position.
            viewHolder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    // A long press changes the big image and the video to play but leaves the
                    // title as it was; a plain tap also updates the title.
                    if (isLongClick) {
                        imgurl = subCategoryVideoModelArrayList.get(position).bigThumb;
                        Picasso.with(context).load(imgurl).into(target);
                        subCategoryVideoModel = subCategoryVideoModelArrayList.get(position);
                    } else {
                        txtTitle.setText(Html.fromHtml("" + subCategoryVideoModelArrayList.get(position).videoname));
                        imgurl = subCategoryVideoModelArrayList.get(position).bigThumb;
                        Picasso.with(context).load(imgurl).into(target);
                        subCategoryVideoModel = subCategoryVideoModelArrayList.get(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Sized from the list handed in, which is the same list the activity read from the
            // intent.
            return subCategoryVideoModelArrayList.size();
        }

        /*****************************************************************
         * VIEW HOLDER
         ******************************************************************/

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageView imgThumbnail;
            public TextView tvVideoName;
            private ItemClickListener clickListener;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                imgThumbnail = (ImageView) itemLayoutView.findViewById(R.id.image_view);
                tvVideoName = (TextView) itemLayoutView.findViewById(R.id.item_label);

                // The holder is both listeners, forwarding each event to the ItemClickListener set
                // in onBindViewHolder.
                itemLayoutView.setOnClickListener(this);
                itemLayoutView.setOnLongClickListener(this);
            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // getPosition gives the holder's position when the click happens.
                clickListener.onClick(view, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View view) {
                clickListener.onClick(view, getPosition(), true);
                // Returning true consumes the long press, so a plain click is not also delivered
                // for it.
                return true;
            }
        }
    }

    /**
     * Kept in a field because Picasso holds only a weak reference to a Target; both onCreate and
     * the strip items load into this one.
     */
    Target target = new Target() {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            L.e("onPrepareLoad");
        }

        @Override
        public void onBitmapLoaded(final Bitmap bmap, Picasso.LoadedFrom from) {
            L.e("onBitmapLoaded");
            // Clears the previous picture before the view is resized for the new bitmap.
            imageView.setImageResource(R.mipmap.no_thumbnail);

            int heightBitmap = bmap.getHeight();
            int widthBitmap = bmap.getWidth();

            // Both sides go through the same conversion, so the aspect ratio used below is the
            // bitmap's own.
            int heightLogo = (int) AppUtils.convertDpToPixel(heightBitmap, PreviewActivity.this.getContext());
            int widthLogo = (int) AppUtils.convertDpToPixel(widthBitmap, PreviewActivity.this.getContext());
            //  get screen dimensions
            DisplayMetrics displaymetrics = new DisplayMetrics();
            PreviewActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // On a 1080x1920 screen this gives 1060 wide and 1920 minus 633.6, truncated to 1286,
            // tall.
            int widthScreen = displaymetrics.widthPixels - 20;
            int heightScreen = (int) (displaymetrics.heightPixels - (displaymetrics.heightPixels * 0.33));
            // A square bitmap counts as portrait, so only the height cap can apply to it.
            boolean isPortrait = true;
            if (widthLogo > heightLogo) {
                isPortrait = false;
            }
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Wide and too wide: width is capped and height keeps the aspect, e.g. 1600x900 on
            // 1060 wide gives 900/1600 = 0.5625, height 596, so 1060x596.
            if (widthLogo > widthScreen && !isPortrait) {
                float dim = (float) heightLogo / widthLogo;
                float heightdim = (widthScreen) * dim;
                lp.width = widthScreen;
                lp.height = (int) heightdim;

            } else if (heightLogo > heightScreen && isPortrait) {
                // Tall and too tall: height is capped, and width keeps the aspect, e.g. 600x1200
                // on 1286 tall stays; 900x1800 becomes 643x1286.
                float dim = (float) widthLogo / heightLogo;

                float widthdim = (heightScreen) * dim;
                lp.width = (int) widthdim;
                lp.height = heightScreen;

            } else {
                // Each cap is checked only for its own orientation; anything else keeps its
                // converted size, e.g. 800x450 on 1060x1286 stays 800x450.
                lp.height = heightLogo;
                lp.width = widthLogo;
            }
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(bmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On failure the view keeps its previous image and layout size.
            L.e("onBitmapFailed");
        }
    };
}
