/*
 * Hosts a screen with a main column between two narrow side strips, fades its content children in
 * when it opens and out when it closes, and shows search or compare results in a sliding list
 * panel. onCreate sizes the columns from the screen width and starts a staggered fade-in. The
 * overridden finish() does not close at once: it first collapses an open list panel, or else runs
 * the fade-out, and the listener on the last child then calls saveBottomAndFinish to really close.
 * The isAnimated flag is set while a fade runs and stops finish() from starting a second fade-out.
 * Swipe gestures on the overlay built by setOverlay and taps on either side strip also lead to
 * finish().
 */
package com.sydefen.android;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sydefen.android.adapters.ActorAdapter;
import com.sydefen.android.adapters.MovieAdapter;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.SearchResultObject;
import com.sydefen.android.tasks.CompareTask;
import com.sydefen.android.tasks.DelayedCloseTask;
import com.sydefen.android.tasks.SearchTask;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quaverix.android.GUI;
import com.quaverix.android.Screen;
import com.quaverix.components.PM_ListAdapter;

import java.util.ArrayList;

public class ColumnActivity extends BottomActivity implements
    GestureOverlayView.OnGesturePerformedListener, View.OnClickListener {

  protected interface ISydefenSearch {
    void search();
  }

  private GestureLibrary gestureLib;
  private int layoutId;
  protected View content;
  /**
   * Set true when the first child's fade starts and cleared by FadeListener when the last child's
   * animation ends or is cancelled; finish() reads it so a close request during a fade does not
   * start another fade-out.
   */
  private Boolean isAnimated;
  protected SearchTask searchTask;
  protected CompareTask compareTask;
  protected GoogleAnalyticsTracker tracker;

  private void setAnimated(Boolean animated) {
    synchronized (this) {
      isAnimated = animated;
    }
  }

  private Boolean isAnimated() {
    return isAnimated;
  }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
    // Runs every time a content view is set, so the tree installed by setOverlay also gets the
    // default typeface.
    GUI.applyFonts(findViewById(R.id.root_view), GUI.getDefaultTypeface());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setAnimated(false);

    content = findViewById(R.id.ll_content);
    // Example: if the screen is 1080 px wide and dpToPx(25.0) returns 50, the main column gets
    // 1030 px, each side strip 50 px and the icon panel 360 px.
    int otherColumnWidth = GUI.dpToPx(25.0);
    int mainColumnWidth = Screen.getResolutionWidth() - otherColumnWidth;
    int panelWidth = Screen.getResolutionWidth() / 3;

    findViewById(R.id.rl_icon).getLayoutParams().width = panelWidth;
    findViewById(R.id.root_view).requestFocus();

    RelativeLayout rl_column = ((RelativeLayout) findViewById(R.id.rl_column));
    rl_column.getLayoutParams().width = mainColumnWidth;

    RelativeLayout rl_left_column = ((RelativeLayout) findViewById(R.id.rl_left_column));
    RelativeLayout rl_right_column = ((RelativeLayout) findViewById(R.id.rl_right_column));

    // Some layouts lack the side strips; where a strip exists, a tap on it reaches onClick and
    // closes the activity through finish().
    if (rl_left_column != null) {
      rl_left_column.getLayoutParams().width = otherColumnWidth;
      rl_left_column.setOnClickListener(this);
    }
    if (rl_right_column != null) {
      rl_right_column.getLayoutParams().width = otherColumnWidth;
      rl_right_column.setOnClickListener(this);
    }

    panel_list.setOnPanelListener(this);

    // Children are set GONE first, so each one stays hidden until its own delayed animation turns
    // it visible.
    hideContentImidiately((ViewGroup) content);
    showContentAnimated((ViewGroup) content);

    tracker = GoogleAnalyticsTracker.getInstance();
  }

  protected void setPanelArrow(int dp) {
    panel_list.findViewById(R.id.ll_space).getLayoutParams().width = GUI.dpToPx(dp);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    switch (v.getId()) {
      case R.id.rl_left_column:
      case R.id.rl_right_column:
        finish();
        break;

      default:
        break;
    }
  }

  /**
   * Attached only to the animation set of the last child. For a fade-out, finish is true, so the
   * activity closes once that set ends or is cancelled; both paths also clear the animating flag.
   */
  private class FadeListener implements Animator.AnimatorListener {
    Boolean finish;

    public FadeListener(Boolean finish) {
      this.finish = finish;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
      ColumnActivity.this.setAnimated(false);
      if (finish) {
        saveBottomAndFinish();
      }
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
      ColumnActivity.this.setAnimated(false);
      if (finish) {
        saveBottomAndFinish();
      }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }
  }

  /**
   * Hides the children and the container without animation; their alpha and translation are left
   * unchanged.
   */
  private void hideContentImidiately(ViewGroup content) {
    for (int i = 0; i < content.getChildCount(); i++) {
      View child = content.getChildAt(i);
      child.setVisibility(View.GONE);
    }

    content.setVisibility(View.GONE);
  }

  private void showContentAnimated(ViewGroup content) {
    fadeContent(content, true);
  }

  private void hideContentAnimatedAndFinish(ViewGroup content) {
    fadeContent(content, false);
  }

  /**
   * The container is made visible first so the children's animations can be seen. With no
   * children, a fade-in does nothing and leaves isAnimated false, while a fade-out hides the
   * container and closes right away.
   */
  private void fadeContent(ViewGroup content, Boolean show) {
    content.setVisibility(View.VISIBLE);
    int childCount = content.getChildCount();
    if (childCount == 0) {
      if (!show) {
        hideContentImidiately(content);
        saveBottomAndFinish();
      }
    } else {
      long startDelay = 0;
      View myView;
      Integer fadeDuration = getResources().getInteger(R.integer.fade_anim_speed);
      Integer transitionDuration = getResources().getInteger(R.integer.transition_anim_speed);
      Integer animDelay = getResources().getInteger(R.integer.anim_delay);
      
      for (int i = 0; i < childCount; i++) {
        if (i == 0) {
          setAnimated(true);
        }
        myView = content.getChildAt(i);
        AnimatorSet set = new AnimatorSet();
        // The 1 ms visibility animator switches a GONE child straight to VISIBLE as its delayed
        // start arrives; the slide and fade then run at their own durations.
        if (show) {
          set.playTogether(
              ObjectAnimator.ofInt(myView, "visibility", View.INVISIBLE, View.VISIBLE).setDuration(1),
              ObjectAnimator.ofFloat(myView, "translationX", -GUI.dpToPx(10), 0).setDuration(transitionDuration),
              ObjectAnimator.ofFloat(myView, "alpha", 0, 1).setDuration(fadeDuration)
              );
        } else {
          set.playTogether(
              ObjectAnimator.ofFloat(myView, "translationX", 0, -GUI.dpToPx(10)).setDuration(transitionDuration),
              ObjectAnimator.ofFloat(myView, "alpha", 1, 0).setDuration(fadeDuration));
        }
        // children animate one after another
        set.setStartDelay(startDelay);
        // Example: with anim_delay 100 and three children, the sets start at 0, 100 and 200 ms.
        startDelay += animDelay;

        // The last child starts last, so its set carries the listener that clears the flag and,
        // for a fade-out, closes the activity.
        if (i == childCount - 1) {
          set.addListener(new FadeListener(!show));
        }
        set.start();
      }
    }
  }

  /**
   * Wraps the inflated layout in a gesture overlay whose strokes are transparent and do not fade,
   * so swipes are detected but never drawn. layoutId is kept for onGesturePerformed.
   */
  public void setOverlay(int layoutId) {
    this.layoutId = layoutId;

    GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
    View inflate = getLayoutInflater().inflate(layoutId, null);
    gestureOverlayView.addView(inflate);
    gestureOverlayView.addOnGesturePerformedListener(this);
    gestureOverlayView.setGestureColor(Color.TRANSPARENT);
    gestureOverlayView.setUncertainGestureColor(Color.TRANSPARENT);
    gestureOverlayView.setFadeEnabled(false);
    gestureOverlayView.setFadeOffset(0);
    gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);
    // If the gesture library cannot be loaded, finish() is requested, but the content view is
    // still set below.
    if (!gestureLib.load()) {
      finish();
    }
    setContentView(gestureOverlayView);
  }

  @Override
  public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
    // Gestures are ignored while the list panel is open. Only predictions scoring above 1.0 count:
    // right2left closes the find_movie and find layouts, and left2right closes the find_actor and
    // find layouts.
    if (!panel_list.isOpen()) {
      ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
      for (Prediction prediction : predictions) {
        if (prediction.score > 1.0) {
          if (prediction.name.equals("right2left")) {
            if (layoutId == R.layout.find_movie || layoutId == R.layout.find) {
              finish();
            }
          } else if (prediction.name.equals("left2right")) {
            if (layoutId == R.layout.find_actor || layoutId == R.layout.find) {
              finish();
            }
          }
        }
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * Replaces the whole result list in one step: it opens the panel, then shows either the empty
   * view or a new adapter chosen by searchType. Search types other than ACTOR and MOVIE leave the
   * adapter unchanged. The empty flag, 1 or 0, is sent to analytics and dispatched at once.
   */
  public void showListAtOnce(FindActivity.SearchType searchType, ArrayList<?> list) {
    panel_list.bringToFront();
    panel_list.setOpen(true, true);

    if (list.isEmpty()) {
      panel_list.findViewById(R.id.lv_list).setVisibility(View.GONE);
      panel_list.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
      tracker.trackEvent("Results", "search", "isEmpty", 1);
      tracker.dispatch();
    } else {
      panel_list.findViewById(R.id.tv_empty).setVisibility(View.GONE);
      panel_list.findViewById(R.id.lv_list).setVisibility(View.VISIBLE);

      // The raw casts need the list elements to match searchType, Actor for ACTOR and Movie for
      // MOVIE.
      if (searchType.equals(FindActivity.SearchType.ACTOR)) {
        ((ListView) panel_list.findViewById(R.id.lv_list))
            .setAdapter(new ActorAdapter(this, (ArrayList) list));
      } else if (searchType.equals(FindActivity.SearchType.MOVIE)) {
        ((ListView) panel_list.findViewById(R.id.lv_list))
            .setAdapter(new MovieAdapter(this, (ArrayList) list));
      }

      tracker.trackEvent("Results", "search", "isEmpty", 0);
      tracker.dispatch();
    }
  }

  /**
   * Adds results one at a time. The first item builds a one-element adapter and opens the panel;
   * later items are appended to the current adapter. sro must be an Actor or a Movie matching
   * searchType, or the casts fail.
   */
  public void addToList(FindActivity.SearchType searchType, SearchResultObject sro) {
    ListView listView = (ListView) panel_list.findViewById(R.id.lv_list);
    ListAdapter adapter = listView.getAdapter();

    if (adapter == null) {
      if (searchType.equals(FindActivity.SearchType.ACTOR)) {
        ArrayList<Actor> dataList = new ArrayList<Actor>();
        dataList.add((Actor) sro);
        listView.setAdapter(new ActorAdapter(this, dataList));
      } else if (searchType.equals(FindActivity.SearchType.MOVIE)) {
        ArrayList<Movie> dataList = new ArrayList<Movie>();
        dataList.add((Movie) sro);
        listView.setAdapter(new MovieAdapter(this, dataList));
      }
      panel_list.findViewById(R.id.tv_empty).setVisibility(View.GONE);
      panel_list.findViewById(R.id.lv_list).setVisibility(View.VISIBLE);

      panel_list.bringToFront();
      panel_list.setOpen(true, true);

      tracker.trackEvent("Results", "search", "isEmpty", 0);
      tracker.dispatch();
    } else {
      if (searchType.equals(FindActivity.SearchType.ACTOR)) {
        ((ActorAdapter) adapter).addItem((Actor) sro);
      } else if (searchType.equals(FindActivity.SearchType.MOVIE)) {
        ((MovieAdapter) adapter).addItem((Movie) sro);
      }
      ((PM_ListAdapter) adapter).notifyDataSetChanged();
    }
  }

  /**
   * Redraws the rows on resume; does nothing before any results have been shown.
   */
  private void refreshList() {
    ListView lv_list = ((ListView) panel_list.findViewById(R.id.lv_list));
    PM_ListAdapter adapter = (PM_ListAdapter) lv_list.getAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshList();
  }

  /**
   * Earlier tasks are cancelled first, so only the newest task delivers results; the (Void) null
   * argument selects the varargs execute call.
   */
  protected void runNewSearchTask(String whatToFind, FindActivity.SearchType searchType) {
    cancelTasks();
    searchTask = new SearchTask(this, whatToFind, searchType);
    searchTask.execute((Void) null);
  }

  protected void runNewCompareTask(String firstInput, String secondInput, FindActivity.SearchType searchType) {
    cancelTasks();
    compareTask = new CompareTask(this, firstInput, secondInput, searchType);
    compareTask.execute((Void) null);
  }

  /**
   * cancel(true) also interrupts a task's running worker thread; the references are kept, so a
   * later call cancels them again.
   */
  private void cancelTasks() {
    if (searchTask != null) {
      searchTask.cancel(true);
    }
    if (compareTask != null) {
      compareTask.cancel(true);
    }
  }

  /**
   * Reports RESULT_CANCELED along with the bottom panel's open state under isBottomOpen. It calls
   * super.finish() to bypass the overridden finish(), and it turns off the window transition
   * because the fade has already played.
   */
  public void saveBottomAndFinish() {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("isBottomOpen", bottom.isOpen());
    setResult(Activity.RESULT_CANCELED, resultIntent);
    super.finish();
    overridePendingTransition(0, 0);
  }
  
  @Override
  public void onBackPressed() {
    // Running tasks are cancelled before the default back handling.
    cancelTasks();
    super.onBackPressed();
  }

  /**
   * With the panel open, the back handling runs and a DelayedCloseTask is started with the panel
   * animation time as its delay. Otherwise the fade-out starts, unless a fade is still running, in
   * which case the call does nothing.
   */
  @Override
  public void finish() {
    if (panel_list.isOpen()) {
      onBackPressed();
      new DelayedCloseTask(this, getResources().getInteger(R.integer.panel_anim_speed)).execute((Void) null);
    } else {
      if (!isAnimated()) {
        hideContentAnimatedAndFinish((ViewGroup) content);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Ends the analytics tracker session before the activity is torn down.
    tracker.stopSession();
    super.onDestroy();
  }
}
