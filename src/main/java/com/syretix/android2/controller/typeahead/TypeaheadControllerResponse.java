/*
 * Turns suggestions into a MatrixCursor with "_id" and "val" columns and drops any suggestion
 * equal to ignore in any letter case. A null list yields an empty cursor.
 */
package com.syretix.android2.controller.typeahead;

import android.database.MatrixCursor;

import com.syretix.android2.controller.BusinessResponse;

import java.util.ArrayList;

public class TypeaheadControllerResponse extends BusinessResponse {

	private MatrixCursor result;

	public TypeaheadControllerResponse(ArrayList<String> result, String ignore) {
		super();
		this.result = new MatrixCursor(new String[] { "_id", "val" });

	 if(result!=null){
		for (int i = 0; i < result.size(); i++) {
			String suggestion = result.get(i);
			if (!suggestion.equals(result)
					&& !suggestion.equalsIgnoreCase(ignore)) {
				// _id is the index in the input list, so [a, X, b] with ignore "x" gives ids 0 and
				// 2.
				this.result.addRow(new Object[] { i, result.get(i) });
			}
		}
	}
	}

	public MatrixCursor getResult() {
		return result;
	}
}
