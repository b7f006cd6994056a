/*
 * Shows a list of video items as rows with an HTML-rendered name and a Picasso-loaded thumbnail,
 * and opens PreviewActivity when a thumbnail is tapped. If an interstitial ad has loaded, the tap
 * shows the ad first, and onAdClosed opens the preview later. The adapter-wide state is
 * mInterstitialAd, flag and positionId, which the click handler and the ad listener share.
 * positionId must hold the tapped row before the ad closes so that the right item opens.
 * nextScreen starts the preview and then requests a fresh ad.
 */
package com.calnebex.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calnebex.L;
import com.calnebex.PreviewActivity;
import com.calnebex.R;
import com.calnebex.models.SubCategoryVideoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ItemViewHolder> {
    private Context context;
    private ArrayList<SubCategoryVideoModel> arrayList;
    private String categoryTitle;
    /**
     * Set true by onAdLoaded and reset to false each time loadInterstitial replaces the ad, so it is
     * true only while the current ad has loaded.
     */
    boolean flag;
    InterstitialAd mInterstitialAd;
    /**
     * Adapter position of the last tapped thumbnail, read later by onAdClosed to choose which item
     * to preview.
     */
    int positionId;

    public ItemRecyclerViewAdapter(Context context, String categoryTitle, ArrayList<SubCategoryVideoModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.categoryTitle = categoryTitle;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_row_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Concatenating with an empty string turns a null videoname into the text null instead of
        // passing null on.
        holder.itemLabel.setText(Html.fromHtml("" + arrayList.get(position).videoname));
        // The placeholder is set first so that a recycled row does not keep showing the previous
        // item's thumbnail while Picasso loads.
        holder.imageView.setImageResource(R.mipmap.no_thumbnail);

        if (TextUtils.isEmpty(arrayList.get(position).smallThumb)) {
            Picasso.with(context).load(R.mipmap.no_thumbnail).into(holder.imageView);
        } else {
            // Remote thumbnails are scaled to 150 by 150 pixels and center-cropped to fill the
            // view.
            Picasso.with(context).load(arrayList.get(position).smallThumb).resize(150, 150).centerCrop().into(holder.imageView);
        }
        // Each bind replaces the ad object and clears flag, so flag only reflects the most
        // recently requested ad.
        loadInterstitial();
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When an ad is ready it is shown first; onAdClosed then opens the preview.
                if (flag) {
                    mInterstitialAd.show();
                    // Stored so that onAdClosed can open this item once the user dismisses the ad.
                    positionId = position;
                } else {
                    positionId = position;

                    nextScreen(positionId);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemLabel;
        private ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLabel = (TextView) itemView.findViewById(R.id.item_label);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }
    /**
     * Builds a new interstitial for the ad unit in the string resources and starts loading it.
     * flag stays false until the listener reports a load.
     */
    public void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(context);
        flag = false;
        mInterstitialAd.setAdUnitId(context.getString(R.string.admodfull));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (mInterstitialAd.isLoaded()) {
                    flag = true;

                } else {
                    flag = false;

                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Opens the item tapped before the ad was shown, then nextScreen queues another
                // ad.
                nextScreen(positionId);
            }

        });
    }
    /**
     * Sends the category title and the chosen item's keycode, large thumbnail URL, name and
     * description to PreviewActivity. It also sends the whole list, which can travel as an extra
     * because ArrayList and SubCategoryVideoModel are both Serializable.
     */
    public void nextScreen(int position) {
        Intent intentPreviewActivity = new Intent(context, PreviewActivity.class);
        intentPreviewActivity.putExtra("categoryTitle", categoryTitle);
        intentPreviewActivity.putExtra("keycode", arrayList.get(position).keycode);
        intentPreviewActivity.putExtra("imgurl", arrayList.get(position).bigThumb);
        intentPreviewActivity.putExtra("videoname", arrayList.get(position).videoname);
        intentPreviewActivity.putExtra("videodesc", arrayList.get(position).description);
        intentPreviewActivity.putExtra("videolist", arrayList);
        L.e("videoname::" + arrayList.get(position).videoname);
        context.startActivity(intentPreviewActivity);
        // Requests the next ad after leaving, so a later tap can show one again.
        loadInterstitial();
    }
}
