package com.quanotix.worldmetro.filebox;

import java.io.File;

/**
 * One picture of the photo box and whether it is checked in edit mode.
 */
public class Photo {

	private File file;
	private String name;
	private String path;
	private boolean checked;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
