package com.quanotix.worldmetro.checklist;

/**
 * One entry of CheckListList.json: the list's title and the base name of its asset.
 */
public class CheckList {

    private String title;
    private String json;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
