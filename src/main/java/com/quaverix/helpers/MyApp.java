package com.quaverix.helpers;

import android.app.Application;
import android.content.Context;

import com.sydefen.android.model.SearchResultObject;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The Application class: holds the autocomplete lists and the stack of shown results.
 */
public class MyApp extends Application {

	private static MyApp instance;

	private ArrayList<String> ACList_actors_Local = new ArrayList<String>();
	private ArrayList<String> ACList_movies_Local = new ArrayList<String>();
	private ArrayList<String> ACList_actors_DB = new ArrayList<String>();
	private ArrayList<String> ACList_movies_DB = new ArrayList<String>();
	private Stack<SearchResultObject> stackSRO = new Stack<SearchResultObject>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static MyApp getInstance() {
		return instance;
	}

	public ArrayList<String> getACList_actors_Local() {
		return ACList_actors_Local;
	}

	public ArrayList<String> getACList_movies_Local() {
		return ACList_movies_Local;
	}

	public ArrayList<String> getACList_actors_DB() {
		return ACList_actors_DB;
	}

	public ArrayList<String> getACList_movies_DB() {
		return ACList_movies_DB;
	}

	public void clearACList_actors_DB() {
		ACList_actors_DB.clear();
	}

	public void clearACList_movies_DB() {
		ACList_movies_DB.clear();
	}

	public Stack<SearchResultObject> getStackSRO() {
		return stackSRO;
	}
}
