/*
 * Builds option lists from string resources: six Tag entries in a fixed order, each created with
 * false, and two UserData entries paired with 1 and 2. Each call allocates new lists and objects,
 * so a caller can change its copy without affecting later calls.
 */
package com.nortalin.miaojie.tag;

import android.content.Context;

import com.nortalin.miaojie.bean.Tag;
import com.nortalin.miaojie.bean.UserData;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class CreditCardOptions {

	public static List<Tag> getTagList(Context context) {
		List<Tag> list = new ArrayList<Tag>(); 
		Tag tag0 = new Tag(false, context.getString(R.string.shenhejindu));
		Tag tag1 = new Tag(false, context.getString(R.string.lcfs));
		Tag tag2 = new Tag(false, context.getString(R.string.cpmx));
		Tag tag3 = new Tag(false, context.getString(R.string.tywt));
		Tag tag4 = new Tag(false, context.getString(R.string.gz));
		Tag tag5 = new Tag(false, context.getString(R.string.qt));
		list.add(tag0);
		list.add(tag1);
		list.add(tag2);
		list.add(tag3);
		list.add(tag4);
		list.add(tag5);
		return list;
	}
	public static List<UserData> getUserDataList(Context context) {
		List<UserData> list = new ArrayList<UserData>();
		UserData you = new UserData(context.getString(R.string.you), 1);
		UserData wu = new UserData(context.getString(R.string.wu), 2);
		list.add(you);
		list.add(wu);
		return list;
	}
	
}
