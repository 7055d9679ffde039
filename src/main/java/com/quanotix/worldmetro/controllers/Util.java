/*
 * Reads display names from model objects and picks the Korean variant when the device language is
 * "ko". getLocalizedName and getName find getName and getNameKo by reflection, so they accept any
 * Model. getLocalizedNameWithOriginal calls BaseModel directly, and isLocalizable reports whether
 * the current language has such a variant.
 */
package com.quanotix.worldmetro.controllers;

import com.activeandroid.Model;
import com.quanotix.worldmetro.models.BaseModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

public class Util {

	/**
	 * Return localized name
	 */
	public static String getLocalizedName(Model object) {

		String language = Locale.getDefault().getLanguage();
		Method method;
		String name = null;
		try {
			// getName is read first, so for any language other than "ko" its value is returned; if
			// reflection fails here, name stays null.
			method = object.getClass().getMethod("getName");
			name = (String) method.invoke(object);

			switch (language) {
				case "ko":
					// If the class has no getNameKo, the exception is caught after name already
					// holds getName's result, so the plain name comes back.
					method = object.getClass().getMethod("getNameKo");
					name = (String) method.invoke(object);
					break;
				default:
					break;
			}
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return name;
	}

	public static String getName(Model object) {

		Method method;
		String name = null;
		try {
			method = object.getClass().getMethod("getName");
			name = (String) method.invoke(object);
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Return localized name followed by the original name
	 */
	public static String getLocalizedNameWithOriginal(BaseModel object) {

		String language = Locale.getDefault().getLanguage();
		String name = object.getName();

		if (language.equals("ko")) {
			// With language "ko" the result is the Korean name, one space, then the plain name;
			// other languages get the plain name unchanged.
			name = String.format("%s %s", object.getNameKo(), name);
		}
		return name;
	}

	public static boolean isLocalizable() {

		// Only "ko" is listed, matching the one case handled by the methods above.
		String[] localeArray = {
				"ko"
		};

		String current = Locale.getDefault().getLanguage();
		return Arrays.asList(localeArray).contains(current);
	}
}
