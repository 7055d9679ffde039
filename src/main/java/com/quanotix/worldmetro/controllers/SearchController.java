/*
 * Runs a name search over countries and cities and turns the matches into a cursor. search builds
 * one LIKE pattern, queries both tables with it, merges the two result lists and sorts them by the
 * localized name using the current locale's collation. listToCursor then copies such a list into
 * rows of id, name and localized name, reading both names through Util.
 */
package com.quanotix.worldmetro.controllers;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.quanotix.worldmetro.models.City;
import com.quanotix.worldmetro.models.Country;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Searches countries and cities by name and converts results to a cursor.
 */
public class SearchController {

	public static List<Model> search(String req) {
		// The same pattern fills all four placeholders, which is why the where calls below pass
		// wild four times.
		String local = "ZNAME LIKE ? OR ZNAME_KO LIKE ? OR ZNAME_JP LIKE ? OR ZNAME_CH LIKE ? COLLATE NOCASE";

		// "%%" in the format yields a literal percent sign, so a request of "Seoul" becomes
		// "%Seoul%" and matches the text anywhere in a name; any % or _ inside req also acts as a
		// wildcard.
		String wild = String.format("%%%s%%", req);
		List<Model> list = new ArrayList<>();
		list.addAll(new Select().from(Country.class).where(local, wild, wild, wild, wild).execute());
		list.addAll(new Select().from(City.class).where(local, wild, wild, wild, wild).execute());
		// The sort interleaves countries and cities, so the result is not grouped by table.
		Collections.sort(list, new Comparator<Model>() {

			// One collator serves the whole sort and orders strings by locale rules rather than by
			// char code.
			private final Collator collator = Collator.getInstance(Locale.getDefault());

			@Override
			public int compare(Model lhs, Model rhs) {
				String string1 = Util.getLocalizedName(lhs);
				String string2 = Util.getLocalizedName(rhs);
				return collator.compare(string1, string2);
			}
		});

		return list;
	}

	public static Cursor listToCursor(List<Model> metro) {

		MatrixCursor matrixCursor = new MatrixCursor(new String[]{
				"_id",
				"name",
				"name_localized"
		});

		for (Model m : metro) {
			String id = String.valueOf(m.getId());
			String name = Util.getName(m);
			String localized = Util.getLocalizedName(m);
			matrixCursor.addRow(new String[]{id, name, localized});
		}
		return matrixCursor;
	}
}
