/*
 * Holds process-wide static state that other classes read and write directly.
 * CPurchase.checkPurchase uses store and tracker, so both must be assigned before it runs. The
 * other fields start at the values given, and the two slots of qListPT stay null until lists are
 * put in them.
 */
package com.alvalio.android.object;

import android.graphics.Typeface;

import com.alvalio.android.utils.CStore;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Random;

public class Var {
	public static CStore store;
	public static int trueItem;
	public static Typeface tf;
	public static GoogleAnalyticsTracker tracker;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE= 0;
	public static int room = 0;
	public static ArrayList<QuestionPT>[] qListPT = new ArrayList[2];
	public static ArrayList<Question> qList = new ArrayList<Question>();
	public static ArrayList<Question> kpList = new ArrayList<Question>();
	public static ArrayList<FunStory> storyList = new ArrayList<FunStory>();
	public static ArrayList<TuVan> tuvanList = new ArrayList<TuVan>();
	public static int curQuestion =0;
	public static Random r = new Random();
	public static  int funStoryID = 0;
	public static String tuvanName = "";
}
