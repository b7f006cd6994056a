/*
 * Shows a category's videos grouped into titled sections, stacked in a vertical list. onCreate
 * reads the CategoryModel extra, inflates its layout into the base activity's container and sets
 * up the list, then posts a request carrying the category id. onTaskCompleted parses the reply
 * into SectionModel entries, each owning that section's videos with thumbnail URLs built from
 * their keycodes, and installs a new SectionRecyclerViewAdapter with the chosen RecyclerViewType.
 */
package com.calnebex;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.calnebex.adapters.SectionRecyclerViewAdapter;
import com.calnebex.api.AsyncTaskCompleteListener;
import com.calnebex.api.RequestApiController;
import com.calnebex.models.CategoryModel;
import com.calnebex.models.SectionModel;
import com.calnebex.models.SubCategoryVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerViewActivity extends BaseActionBarActivity implements
        AsyncTaskCompleteListener {
    private RecyclerView recyclerView;
    private RecyclerViewType recyclerViewType;
    protected static final String RECYCLER_VIEW_TYPE = "recycler_view_type";

    private CategoryModel category;
    ArrayList<SectionModel> sectionModelArrayList = new ArrayList<SectionModel>();
    ArrayList<SubCategoryVideoModel> itemArrayList;
    String cat_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with a "category" CategoryModel; both the title
        // and the request id come from it.
        category = (CategoryModel) getIntent().getExtras().getSerializable("category");
        setActionBarName(category.name);
        ivActionBtnBack.setVisibility(View.GONE);

        View view = inflater.inflate(R.layout.recycler_view_activity, null, false);
        rlAddView.addView(view);

        // This type is handed to the section adapter; the outer list's own layout manager is set
        // separately below.
        recyclerViewType = RecyclerViewType.LINEAR_HORIZONTAL;
        L.e("checkLog");
        setUpRecyclerView(view);

        Map<String, String> map = new HashMap<>();
        map.put("url", "http://videos-api.example/category_api.php?");
        map.put("id", category.id);
        // onTaskCompleted only handles request code 1, the value passed here.
        new RequestApiController(this, map, true, 1, "POST", this);

    }

    private void setUpRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.sectioned_recycler_view);
        recyclerView.setHasFixedSize(true); //change if content changes

        // The default LinearLayoutManager is vertical, so sections stack top to bottom.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
    }

    private void populateRecyclerView() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action bar's home button closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading,
                                int requestCode) {
        // A null response is ignored and the list keeps whatever it showed before.
        if (requestCode == 1) {
            if (response != null) {
                try {
                    JSONArray jsa = new JSONArray(response);
                    // Cleared first so a repeated reply replaces the sections instead of appending
                    // duplicates.
                    sectionModelArrayList.clear();
                    for (int m = 0; m < jsa.length(); m++) {
                        JSONObject mJson = jsa.getJSONObject(m);
                        // The value is not kept, but a missing key throws and stops parsing.
                        mJson.getString("cat_id");
                        cat_name = mJson.getString("cat_name");
                        JSONArray jsonArrayVideos = mJson.getJSONArray("cat_videos");
                        // A new list per section, so each SectionModel owns its own videos.
                        itemArrayList = new ArrayList<>();
                        for (int k = 0; k < jsonArrayVideos.length(); k++) {
                            JSONObject jsonObjectSubVideos = jsonArrayVideos.getJSONObject(k);

                            SubCategoryVideoModel subCategoryVideoModel = new SubCategoryVideoModel();
                            subCategoryVideoModel.videoid = jsonObjectSubVideos.getString("videoid");
                            subCategoryVideoModel.keycode = jsonObjectSubVideos.getString("keycode");
                            subCategoryVideoModel.videoname = jsonObjectSubVideos.getString("videoname");
                            subCategoryVideoModel.description = jsonObjectSubVideos.getString("description");
                            // Both URLs derive from keycode alone, e.g. keycode abc gives
                            // .../vi/abc/default.jpg for the small thumb and .../vi/abc/0.jpg for
                            // the big one.
                            subCategoryVideoModel.smallThumb = "http://img.youtube.com/vi/" + subCategoryVideoModel.keycode + "/default.jpg";
                            subCategoryVideoModel.bigThumb = "http://img.youtube.com/vi/" + subCategoryVideoModel.keycode + "/0.jpg";

                            itemArrayList.add(subCategoryVideoModel);
                            L.e("itemalsize::" + itemArrayList.size());
                        }
                        sectionModelArrayList.add(new SectionModel(cat_name, itemArrayList));
                    }

                    // The adapter is created only after every section parses; any exception skips
                    // it, though sectionModelArrayList may already hold the sections parsed before
                    // the failure.
                    SectionRecyclerViewAdapter adapter = new SectionRecyclerViewAdapter(this, recyclerViewType, sectionModelArrayList);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {
        // Failed requests are only logged; the list stays as it was.
        L.e("err::" + object);
    }
}
