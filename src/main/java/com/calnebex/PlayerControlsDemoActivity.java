/*
 * Reads the SubCategoryVideoModel from the "subCategoryVideoModel" extra, then fills the title,
 * the description and the WebView from its fields, in that order.
 */
package com.calnebex;

import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnebex.models.SubCategoryVideoModel;

/**
 * Plays one video: its name in the bar, its description below, and YouTube's embed page for its
 * keycode in a WebView.
 */
public class PlayerControlsDemoActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubCategoryVideoModel subCategoryVideoModel = (SubCategoryVideoModel) getIntent().getSerializableExtra("subCategoryVideoModel");
        // The "" + prefix turns a null videoname into the text "null" instead of passing null to
        // Html.fromHtml.
        setActionBarName(Html.fromHtml("" + subCategoryVideoModel.videoname).toString());
        // Must come after super.onCreate, which sets activity_base; the views found below belong
        // to activity_player.
        setContentView(R.layout.activity_player);

        TextView txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtDescription.setText(Html.fromHtml("" + subCategoryVideoModel.description));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + subCategoryVideoModel.keycode);
    }
}
