/*
 * Intent extra keys and saved-state keys shared by the file box activity and the photo viewer it
 * opens.
 */
package com.quanotix.worldmetro.filebox;

public class Constant {

	public static final String PATH_ARRAY = "pathArray";
	public static final String POSITION = "position";
	public static final String FILE_URI = "fileUri";
	public static final String IS_EDIT_PHOTO = "isEditPhoto";
}
