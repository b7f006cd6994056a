/*
 * Pairs a section label with its video items. The constructor keeps the caller's list itself, so
 * later changes to that list show through getItemArrayList.
 */
package com.calnebex.models;

import java.util.ArrayList;

public class SectionModel {
    private String id;
    private String cat_Name;
    private ArrayList<SubCategoryVideoModel> itemArrayList;

    public SectionModel(String sectionLabel, ArrayList<SubCategoryVideoModel> itemArrayList) {

        this.cat_Name = sectionLabel;
        this.itemArrayList = itemArrayList;
    }

    public String getSectionLabel() {
        return cat_Name;
    }

    public ArrayList<SubCategoryVideoModel> getItemArrayList() {
        return itemArrayList;
    }
}
