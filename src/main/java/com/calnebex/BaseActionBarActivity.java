package com.calnebex;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base of the app's screens: puts a back button and a title in the action bar, so they stay when
 * a screen sets its own content view, and offers rlAddView as the content container.
 */
public class BaseActionBarActivity extends Activity implements View.OnClickListener {
    protected LayoutInflater inflater;
    protected ImageView ivActionBtnBack;
    protected RelativeLayout rlAddView;
    private TextView txtActionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();

        // The theme must have an action bar; getActionBar gives null without one, and the next
        // line would then throw.
        ActionBar actionBar = getActionBar();
        // The platform title is hidden so only the custom view's title shows.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar);
        View actionBarView = actionBar.getCustomView();
        ivActionBtnBack = (ImageView) actionBarView.findViewById(R.id.ivActionBtnBack);
        ivActionBtnBack.setOnClickListener(this);
        txtActionBarTitle = (TextView) actionBarView.findViewById(R.id.txtActionBarTitle);

        // A subclass that calls setContentView after super.onCreate replaces this layout, and
        // rlAddView then still points at the replaced view.
        setContentView(R.layout.activity_base);
        rlAddView = (RelativeLayout) findViewById(R.id.rlAddView);
    }

    public void setActionBarName(String name) {
        txtActionBarTitle.setText(name);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other view a subclass registers gets no action
        // here.
        if (v == ivActionBtnBack) {
            finish();
        }
    }
}
