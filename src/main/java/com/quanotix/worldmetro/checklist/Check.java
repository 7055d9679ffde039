package com.quanotix.worldmetro.checklist;

/**
 * One row of a check list as shown: its title and whether it is checked.
 */
public class Check {

    private String title;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
