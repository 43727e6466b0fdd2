/*
 * Holds one talk list in a static field, so whichever value was set last is shared by the whole
 * process.
 */
package com.valletix.entity;

import java.util.List;

public class HuaTiXiangQingSelect {

	private static List<List<Talklist>> talklist;

	public static void setTalklist(List<List<Talklist>> talklist) {
		HuaTiXiangQingSelect.talklist = talklist;
	}
}
