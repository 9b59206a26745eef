/*
 * Binds FunStory objects to list rows: ArrayAdapter holds the list, and getView inflates the
 * layout id given to the constructor (or reuses a recycled row) and writes the story's name into
 * its ten_truyen text view.
 */
package com.alvalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvalio.android.chuyenthamkin3.R;
import com.alvalio.android.object.FunStory;

import java.util.ArrayList;

/**
 * Adapter for the story list; each row is the given layout showing the story's name.
 */
public class ListFunStoryAdapter extends ArrayAdapter<FunStory> {
	/**
	 * The row layout id; the layout must contain a TextView with id ten_truyen, or getView fails
	 * when it looks that view up.
	 */
	int resource;

	public ListFunStoryAdapter(Context ctx, int resourceId, ArrayList<FunStory> array) {
		super(ctx, resourceId, array);
		resource = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a null convertView is inflated; a recycled row keeps its views and just gets new
		// text.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		((TextView) view.findViewById(R.id.ten_truyen)).setText(getItem(position).getName());
		return view;
	}
}
