/*
 * Keeps the in-memory autocomplete lists held by MyApp in step with private files, and provides
 * small UI helpers for rating width, the search-result stack and the first-launch flag. Each kind
 * (actors or movies) has a local list of titles the user looked up and a DB list from the server.
 * updateACList adds a title to one list after checking both lists of that kind, and storeList
 * writes a list as '|'-separated text that initACList parses back. At startup initializeACData
 * downloads the server lists, or reloads all four files when offline.
 */
package com.sydefen.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import com.sydefen.android.R;
import com.sydefen.android.SplashscreenActivity;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.SearchResultObject;
import com.sydefen.android.tasks.DownloadAutocompleteTask;
import com.sydefen.android.tasks.UploadAutocompleteTask;
import com.quaverix.android.Connection;
import com.quaverix.android.Storage;
import com.quaverix.helpers.ArraysAndLists;
import com.quaverix.helpers.Debug;
import com.quaverix.helpers.MyApp;

import java.util.ArrayList;
import java.util.EmptyStackException;

public class AppStatic {
    /**
     * File names in app-private internal storage, one per list: local or DB, actors or movies.
     */
    public static final String moviesFilename_local = "movies_local";
    public static final String actorsFilename_local = "actors_local";
    public static final String moviesFilename_db = "movies_db";
    public static final String actorsFilename_db = "actors_db";

    /**
     * Adds title to the chosen list (local or DB) unless it is already in either list of that
     * kind, so a title lives in at most one of the pair. A new local entry added while online
     * starts an UploadAutocompleteTask, which sends the whole local list.
     */
    public static void updateACList(String title, Boolean isActor, Boolean toLocal) {
        MyApp app = MyApp.getInstance();
        // initialize list pointers
        ArrayList<String> list1, list2;
        // list1 is where the title goes.
        if (toLocal) {
            if (isActor)
                list1 = app.getACList_actors_Local();
            else
                list1 = app.getACList_movies_Local();
        } else {
            if (isActor)
                list1 = app.getACList_actors_DB();
            else
                list1 = app.getACList_movies_DB();
        }
        // list2 is the other list of the same kind, checked only for duplicates.
        if (toLocal) {
            if (isActor)
                list2 = app.getACList_actors_DB();
            else
                list2 = app.getACList_movies_DB();
        } else {
            if (isActor)
                list2 = app.getACList_actors_Local();
            else
                list2 = app.getACList_movies_Local();
        }
        // check, if title doesn't already exist in any of AC lists
        if (list1.contains(title) || list2.contains(title))
            return;

        // add title to the list
        list1.add(title);

        // if there is internet connection and the title went to the local list, upload the results
        if (Connection.isOnline() && toLocal && list1.size() > 0 && list1.size() % 1 == 0)
            new UploadAutocompleteTask(isActor).execute((Void) null);
    }

    public static void updateACListAndStore(SearchResultObject sro) {
        updateACListAndStore(sro, true);
    }

    /**
     * Adult results never enter the lists. Any other result rewrites the file, even when
     * the title was already present.
     */
    public static void updateACListAndStore(SearchResultObject sro, Boolean local) {
        // Adult results are left out of both memory and file.
        if (sro.isAdult())
            return;

        // update list in memory
        updateACList(sro.getTitle(), sro instanceof Actor, local);
        // write the list to the file
        storeList(sro instanceof Actor, local);
    }

    /**
     * Builds a fresh list from the two actor lists combined by ArraysAndLists.mergeLists, so later
     * changes to MyApp's lists do not change this adapter.
     */
    public static ArrayAdapter<String> getACadapter_actors() {
        MyApp app = MyApp.getInstance();
        ArrayList<String> al = new ArrayList<String>();

        al.addAll(ArraysAndLists.mergeLists(app.getACList_actors_Local(), app.getACList_actors_DB()));
        // return ArrayAdapter of actor names
        return new ArrayAdapter<String>(MyApp.getAppContext(), R.layout.list_item_autocomplete, al);
    }

    public static ArrayAdapter<String> getACadapter_movies() {
        MyApp app = MyApp.getInstance();

        ArrayList<String> al = new ArrayList<String>();
        al.addAll(ArraysAndLists.mergeLists(app.getACList_movies_Local(), app.getACList_movies_DB()));

        Debug.Log.e("local movies size", String.valueOf(app.getACList_movies_Local().size()));
        Debug.Log.e("db movies size", String.valueOf(app.getACList_movies_DB().size()));
        Debug.Log.e("local db movies size", String.valueOf(al.size()));

        return new ArrayAdapter<String>(MyApp.getAppContext(), R.layout.list_item_autocomplete, al);
    }

    /**
     * Maps a 0 to 10 rating to a width capped at 100, adding 2.5 per step for gaps between drawn
     * units. Example: 7.3 gives 65.7, plus 3 steps times 2.5, for 73.2.
     */
    public static double getRatingWidth(double rating) {
        double width = 90 * rating / 10;
        // Integer division: 7.3 gives (int) 36.5 = 36, then 36 / 10 = 3.
        int spacesCount = ((int) (5 * rating)) / 10;
        // A count of 10 is cut to 9.
        if (spacesCount == 10)
            spacesCount--;
        width += spacesCount * 2.5;
        // Example: 10 gives 90 + 5 * 2.5 = 102.5, clamped to 100.
        return (width > 100) ? 100 : width;
    }

    public static void pushSROToStack(SearchResultObject sro) {
        MyApp.getInstance().getStackSRO().add(sro);
    }

    /**
     * Returns the top result without removing it, or null when the stack is empty.
     */
    public static SearchResultObject peekSROFromStack() {
        SearchResultObject object = null;
        try {
            object = MyApp.getInstance().getStackSRO().peek();
        } catch (EmptyStackException e) {
        }
        return object;
    }

    /**
     * Popping an empty stack is a no-op here rather than an exception.
     */
    public static void popSROFromStack() {
        if (!MyApp.getInstance().getStackSRO().isEmpty())
            MyApp.getInstance().getStackSRO().pop();
    }

    /**
     * Either path fills the lists: the download task when online, the stored files otherwise.
     */
    public static void initializeACData(Context context) {
        if (Connection.isOnline())
            // get Autocomplete lists for suggestions of search field
            new DownloadAutocompleteTask(context).execute((Void) null);
        else
            // Internet connection is down - get info from local files
            initACList_fromFiles();
    }

    public static void initACList_fromFiles() {
        // Initialize the actors and movies Autocomplete lists (local and DB) from local files

        initACList(Storage.readInternalStoragePrivate(actorsFilename_local), true, true);
        // Local lists load before DB lists, so a title found in both files stays only in its local
        // list.
        initACList(Storage.readInternalStoragePrivate(moviesFilename_local), false, true);
        initACList(Storage.readInternalStoragePrivate(actorsFilename_db), true, false);
        initACList(Storage.readInternalStoragePrivate(moviesFilename_db), false, false);
    }

    /**
     * Parses one stored file into a list; a missing file (null) leaves the list as it is.
     */
    private static void initACList(byte[] list, boolean isActor, boolean toLocal) {
        if (list == null)
        /* While nothing has been stored yet, the file doesn't exist and thus 'list' parameter equals to null */
            return;

        // Parse to auto-complete list from local file
        String[] entries = new String(list).split("\\|");
        // Example: "Alien|Heat|" splits into "Alien" and "Heat"; trimming and the empty check drop
        // blank pieces.
        for (String item : entries) {
            item = item.trim();
            if (item.length() == 0)
                continue;
            // Entries go through updateACList, so duplicates are dropped, and a local entry loaded
            // while online starts an upload.
            updateACList(item, isActor, toLocal);
        }
    }

    /**
     * Overwrites the matching file with the whole current list.
     */
    public static void storeList(Boolean isActor, Boolean fromLocal) {
        MyApp app = MyApp.getInstance();

        String filename = "";

        if (fromLocal) {
            if (isActor)
                filename = actorsFilename_local;
            else
                filename = moviesFilename_local;
        } else {
            if (isActor)
                filename = actorsFilename_db;
            else
                filename = moviesFilename_db;
        }

        ArrayList<String> list;
        if (fromLocal) {
            if (isActor)
                list = app.getACList_actors_Local();
            else
                list = app.getACList_movies_Local();
        } else {
            if (isActor)
                list = app.getACList_actors_DB();
            else
                list = app.getACList_movies_DB();
        }

        // Each title is followed by '|', so ["Alien","Heat"] is written as "Alien|Heat|"; a title
        // containing '|' is read back as separate entries.
        String data = "";
        for (String s : list)
            data += s + "|";
        Storage.writeInternalStoragePrivate(filename, data.getBytes());
    }

    public static void showSplashscreenOnFirstStartup(Activity activity) {
        if (isFirstTimeLaunch()) {
            Intent intent = new Intent(activity, SplashscreenActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Stays true until unsetFirstTimeLaunch stores false.
     */
    public static boolean isFirstTimeLaunch() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext()).getBoolean("firstTime", true);
    }

    public static void unsetFirstTimeLaunch() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstTime", false);
        // commit writes synchronously, so a check made right after this call already sees false.
        editor.commit();
    }
}
