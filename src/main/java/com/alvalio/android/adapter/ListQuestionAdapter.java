/*
 * Binds each row of a question list to its question's text, setting the shared typeface Var.tf on
 * the row's questionContent field before showing the text. isBelongArray is a separate membership
 * test on a list of integers.
 */
package com.alvalio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alvalio.android.object.QuestionPT;
import com.alvalio.android.object.Var;

import java.util.ArrayList;

public class ListQuestionAdapter extends ArrayAdapter<QuestionPT> {
	Context context;
	int resource, pageViewPos;
	ArrayList<QuestionPT> array;

	public ListQuestionAdapter(Context ctx, int resourceId,
			ArrayList<QuestionPT> array, int pageViewPos) {
		super(ctx, resourceId, array);
		context = ctx;
		resource = resourceId;
		this.array = array;
		this.pageViewPos = pageViewPos;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a recycled row when the list has one to reuse; when it is null a new
		// CustomViewGroup is built.
		CustomViewGroup view = (CustomViewGroup) convertView;
		if (view == null) {
			view = new CustomViewGroup(getContext());
		}

		QuestionPT question = array.get(position);
		if (question != null) {
			view.questionContent.setTypeface(Var.tf);
			view.questionContent.setText(question.getQuestion());
		}
		return view;
	}



	/**
	 * Scans arr from the start and stops at the first match. For example, arr [3, 5] with one = 5
	 * gives true, and an empty arr gives false.
	 */
	public boolean isBelongArray(ArrayList<Integer> arr, int one) {
		boolean test = false;
		for (int z : arr) {
			if (one == z) {
				test = true;
				break;
			} else
				test = false;
		}
		return test;
	}
}
