package com.alvalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalio.android.chuyenthamkin3.R;

/**
 * A row of ListQuestionAdapter: the layout list, whose text view is kept in questionContent.
 */
public class CustomViewGroup extends LinearLayout {
	public TextView questionContent;

	public CustomViewGroup(Context context) {
		super(context);
		// Inflating with attachToRoot true makes the layout's views children of this group, so the
		// findViewById below can reach the text view.
		LayoutInflater.from(context).inflate(R.layout.list, this, true);
		questionContent = (TextView) findViewById(R.id.question_content);
	}
}
