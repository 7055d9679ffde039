/*
 * Holds one saved check-list entry: the string-resource name of its title and its checked flag,
 * kept as 0 or 1 for the JSON file.
 */
package com.quanotix.worldmetro.checklist;

public class CheckJson {

    public String titleKey;
    public int isChecked;

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
