/*
 * Builds a progress dialog from a custom layout with its own title and message views and an
 * optional image spinner that rotates without end. Every static show overload funnels through
 * show_2 to show_5 into the seven-argument show, which receives -1 as the spinner to keep the
 * layout's default spinner. That method is the only place tv_title, tv_message and spinner are
 * assigned, and setTitle, setMessage and startAnimation rely on them.
 */
package com.quaverix.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydefen.android.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class PM_ProgressDialog extends ProgressDialog {

	private static final int ROTATION_DURATION = 750;

	private TextView tv_title;
	private TextView tv_message;
	private ImageView spinner;
	 
	/**
	 * These have the same signatures as the static show methods of ProgressDialog and hide them,
	 * so calls made through this class get the custom dialog, while the declared return type stays
	 * ProgressDialog.
	 */
	public static ProgressDialog show(Context context, CharSequence title,
            CharSequence message) {
        return show_2(context, title, message);
    }

    public static ProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate) {
        return show_3(context, title, message, indeterminate);
    }

    public static ProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        return show_4(context, title, message, indeterminate, cancelable);
    }

    public static ProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return show_5(context, title, message, indeterminate, cancelable, cancelListener);
    }
	
	public PM_ProgressDialog(Context context) {
		super(context);
	}

	public PM_ProgressDialog(Context context, int style){
		super(context, style);
	}

    public static PM_ProgressDialog show_2(Context context, CharSequence title,
            CharSequence message) {
        return show_3(context, title, message, false);
    }

    public static PM_ProgressDialog show_3(Context context, CharSequence title,
            CharSequence message, boolean indeterminate) {
        return show_5(context, title, message, indeterminate, false, null);
    }

    public static PM_ProgressDialog show_4(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        return show_5(context, title, message, indeterminate, cancelable, null);
    }

    public static PM_ProgressDialog show_5(Context context, CharSequence title,
            CharSequence message, boolean indeterminate,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return PM_ProgressDialog.show(context, title, message, indeterminate, cancelable
                , cancelListener, -1);
    }

    public static PM_ProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener,
            int progressSpinner) {
    	
        PM_ProgressDialog progressDialog = new PM_ProgressDialog(context, R.style.Dialog);
        // title is a CharSequence here, so this call resolves to the inherited setTitle and not to
        // the String overload below, which would use tv_title before it is assigned.
        progressDialog.setTitle(title);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        
        View v = progressDialog.getLayoutInflater().inflate(R.layout.dialog_progress, null);
        
        progressDialog.tv_title = (TextView)v.findViewById(R.id.title);
        progressDialog.tv_title.setText(title);
        progressDialog.tv_message = (TextView)v.findViewById(R.id.message);
        progressDialog.tv_message.setText(message);

        // The dialog is shown first, and only then does the inflated view become its content.
        progressDialog.show();

        progressDialog.setContentView(v);
        
        // Any resource id other than -1 hides the default spinner and shows that drawable in
        // spinner_custom, spun by startAnimation; -1 hides spinner_custom instead.
        if(progressSpinner != -1){
        	v.findViewById(R.id.spinner).setVisibility(View.GONE);
        	
        	progressDialog.spinner = (ImageView)v.findViewById(R.id.spinner_custom);
	    	progressDialog.spinner.setImageResource(progressSpinner);
	    	
        	progressDialog.startAnimation();
        }else{
        	v.findViewById(R.id.spinner_custom).setVisibility(View.GONE);
        }
        

        return progressDialog;
    }


	/**
	 * This overload takes only a String. It updates both the inherited message and the custom
	 * message view, so it needs tv_message as assigned by the factory method.
	 */
	public void setMessage(String message) {
		super.setMessage(message);
		this.tv_message.setText(message);
	}
		

	public void setTitle(String title) {
		super.setTitle(title);
		this.tv_title.setText(title);
	}
	

    public void startAnimation(){
    	AnimatorSet set = new AnimatorSet();
    	
    	// Rotates the spinner from 0 to 360 degrees every 750 ms and repeats without end.
    	ObjectAnimator oa = ObjectAnimator.ofFloat(spinner, "rotation", 0, 360);
    	oa.setDuration(ROTATION_DURATION);
		oa.setRepeatCount(ObjectAnimator.INFINITE);
		oa.setRepeatMode(ObjectAnimator.INFINITE);		
		
		set.playTogether(oa);		
		set.start();
    }

    @Override
    public void dismiss(){
		try{
			// A dialog that is not showing is not dismissed, and any exception thrown by the
			// superclass dismiss is swallowed.
			if(isShowing())super.dismiss();
		}catch(Exception e){
			// nothing to do here
		}
    }

}
