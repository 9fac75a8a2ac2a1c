/*
 * Builds and shows custom Android dialogs from inflated layouts: an information box, a loading
 * box, two-button confirmations and lists of tappable rows. Each builder follows the same path. It
 * creates a Dialog on the Context it is given and drops the window title. It then inflates a
 * layout, fills its text views, applies typefaces from TextStyle, wires the click handlers, sets
 * the content and shows it. Most builders return the shown Dialog so the caller can close it
 * later, and row or confirm actions go to listeners the caller supplies.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MaterialDialogs extends Activity {

	private Button aboutUsbtn, sidebysideDialog, multioptbtn, notitelalertdialogbtn, stackeddialogbtn,miltioptselectcontendialogbtn,miltiOptDialogContentbtn,twobtnDialog;
	private Dialog dialog,optionDialog;

	/**
	 * Set in onCreate. Every dialog builder below has its own Context parameter with the same
	 * name, which hides this field, so the builders use whatever Context the caller passes.
	 */
	Context context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	ArrayList<String> listitem = new ArrayList<String>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = this;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();

	}

	/**
	 * Shows a one-button information dialog with a title, body text and button label. It returns
	 * nothing, so the caller has no handle to it, and in this code only the button closes it.
	 */
	public void AboutusDialog(String title,String content1,String btntext, Context context) {
		final Dialog dialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView, because the platform
		// rejects feature requests once content is set. That is why every builder does this first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		// The layout is inflated with no parent, so the dialog's window decides the root view's
		// size, not layout parameters declared on the layout root.
		View promptsView = li.inflate(R.layout.alert_aboutus, null);

		TextView con = (TextView) promptsView.findViewById(R.id.textView2);
		
		TextView tit = (TextView) promptsView.findViewById(R.id.textView4);
		
		
		Button okbtn = (Button) promptsView.findViewById(R.id.dialogButton);
		
		tit.setText(title);
		con.setText(content1);
		okbtn.setText(btntext);
		con.setTypeface(TextStyle.regularRobto);
		tit.setTypeface(TextStyle.mediumRobto);
		okbtn.setTypeface(TextStyle.mediumRobto);
		okbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();

			}
		});

		dialog.setContentView(promptsView);
		dialog.show();

	}
	
	/**
	 * Shows a text-only loading dialog with no buttons or click handlers. The caller must keep the
	 * returned Dialog and dismiss it when the work ends.
	 */
	public Dialog loadingdialog(Context context,String text) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the inflated layout's own background shows,
		// not the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.load_dialog, null);

		
		TextView con = (TextView) promptsView.findViewById(R.id.lodingtxt);
		con.setTypeface(TextStyle.regularRobto);
		con.setText(text);
		
		
		dialog.setContentView(promptsView);
		dialog.show();
		return dialog ;

	}
	
	/**
	 * Shows a titled confirmation with two buttons. The cancel button closes the dialog itself,
	 * while the confirm button runs only the caller's listener.
	 */
	public Dialog TwobtnrightDialog(Context context,String title,String con,String cancelBtnTxt ,String okbtnTxt,View.OnClickListener okBtn) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.two_btn_right_dia, null);

		TextView content = (TextView) promptsView.findViewById(R.id.textView2);
		
		TextView tit = (TextView) promptsView.findViewById(R.id.textView4);
		
		
		Button okbtn = (Button) promptsView.findViewById(R.id.dialogButton);
		Button cancel = (Button) promptsView.findViewById(R.id.cancelbtn);
		// Both buttons and the title use TextStyle typefaces. The cancel button's typeface is set
		// twice, and the later mediumRobto call is the one that takes effect.
		cancel.setTypeface(TextStyle.regularRobto);
		tit.setTypeface(TextStyle.mediumRobto);
		okbtn.setTypeface(TextStyle.mediumRobto);
		cancel.setTypeface(TextStyle.mediumRobto);
		
		
		tit.setText(title);
		content.setText(con);
		okbtn.setText(okbtnTxt);
		cancel.setText(cancelBtnTxt);
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		
		// The caller's listener does not close the dialog by itself, so it should use the returned
		// Dialog to dismiss it once it has acted.
		okbtn.setOnClickListener(okBtn);
		

		dialog.setContentView(promptsView);
		dialog.show();
		return dialog;

	}

	
	/**
	 * Shows a confirmation with body text but no title. The Discardbtn label goes on the confirm
	 * button, and cancelbtn labels the button that closes the dialog.
	 */
	public Dialog noTitleAlertDialog(Context context,String con,String cancelbtn,String Discardbtn,View.OnClickListener okbtnclick) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.notitle_alert_dialog, null);

		TextView content = (TextView) promptsView.findViewById(R.id.textView2);
		
		
		
		Button okbtn = (Button) promptsView.findViewById(R.id.dialogButton);
		Button cancel = (Button) promptsView.findViewById(R.id.cancelbtn);
		
		
		content.setText(con);
		okbtn.setText(Discardbtn);
		cancel.setText(cancelbtn);
		
		content.setTypeface(TextStyle.regularRobto);
		okbtn.setTypeface(TextStyle.mediumRobto);
		cancel.setTypeface(TextStyle.mediumRobto);
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		
		// As in TwobtnrightDialog, the confirm click leaves the dialog open unless the caller's
		// listener dismisses the returned Dialog.
		okbtn.setOnClickListener(okbtnclick);
		

		dialog.setContentView(promptsView);
		dialog.show();
		return dialog;

	}

	/**
	 * Shows a titled single-choice list of four rows, each with a radio button. indx preselects a
	 * row, and tapping a row reports its 1-based position to listner and then closes the dialog.
	 */
	public Dialog multiOptContentDialog(Context context,String title,String con1,String con2,String con3,String con4,MYDialogListListener listner,int indx) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.multiopt_content_dialog, null);

		TextView content1 = (TextView) promptsView.findViewById(R.id.textView2);
		TextView content2 = (TextView) promptsView.findViewById(R.id.content2);
		TextView content3 = (TextView) promptsView.findViewById(R.id.content3);
		TextView content4 = (TextView) promptsView.findViewById(R.id.content4);
		TextView tit = (TextView) promptsView.findViewById(R.id.textView1);
		
		tit.setText(title);
		content1.setText(con1);
		content2.setText(con2);
		content3.setText(con3);
		content4.setText(con4);
		
		tit.setTypeface(TextStyle.mediumRobto);
		content1.setTypeface(TextStyle.regularRobto);
		content2.setTypeface(TextStyle.regularRobto);
		content3.setTypeface(TextStyle.regularRobto);
		content4.setTypeface(TextStyle.regularRobto);
		
		RelativeLayout rellayOne = (RelativeLayout) promptsView.findViewById(R.id.firstlay);
		RelativeLayout rellaytwo = (RelativeLayout) promptsView.findViewById(R.id.secondlay);
		RelativeLayout rellaythree = (RelativeLayout) promptsView.findViewById(R.id.thirdlay);
		RelativeLayout rellayfour = (RelativeLayout) promptsView.findViewById(R.id.fourthlay);
		
		final RadioButton radioOne = (RadioButton) promptsView.findViewById(R.id.radioButton1);
		final RadioButton radiotwo = (RadioButton) promptsView.findViewById(R.id.radioButton2);
		final RadioButton radiothree = (RadioButton) promptsView.findViewById(R.id.radioButton3);
		final RadioButton radiofour = (RadioButton) promptsView.findViewById(R.id.radioButton4);
		
		// indx is 1-based: 2 checks the second radio button, and 0 or any value outside 1 to 4
		// leaves all four unchecked.
		if(indx==0){
			
		}else if(indx==1){
			radioOne.setChecked(true);
		}else if(indx==2){
			radiotwo.setChecked(true);
		}else if(indx==3){
			radiothree.setChecked(true);
		}else if(indx==4){
			radiofour.setChecked(true);
		}
		
		
		// The order is: check the row's radio, report the position, then cancel. The listener
		// therefore runs while the dialog is still showing, and the new check is visible only
		// until the dialog closes.
		rellayOne.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				radioOne.setChecked(true);
				listner.onItemCLick(1);
				dialog.cancel();
				
			}
		});
		
		rellaytwo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				radiotwo.setChecked(true);
				listner.onItemCLick(2);
				dialog.cancel();
				
			}
		});
		
		rellaythree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				radiothree.setChecked(true);
				listner.onItemCLick(3);
				dialog.cancel();
				
			}
		});
		
		
		rellayfour.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				radiofour.setChecked(true);
				listner.onItemCLick(4);
				dialog.cancel();
				
			}
		});
		
		dialog.setContentView(promptsView);
		dialog.show();
		return dialog;

	}
	
	
	
	/**
	 * Shows three rows with no title that all share one click listener. The listener receives the
	 * tapped row's layout view, so it can tell rows apart by view id. Nothing here closes the
	 * dialog, so the caller dismisses the returned Dialog.
	 */
	public Dialog multiopt(Context context,String con1,String con2,String con3,int option,View.OnClickListener listner) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.multiopt_dialog, null);

		TextView content1 = (TextView) promptsView.findViewById(R.id.textView2);
		TextView content2 = (TextView) promptsView.findViewById(R.id.content2);
		TextView content3 = (TextView) promptsView.findViewById(R.id.content3);
		
		content1.setText(con1);
		content2.setText(con2);
		content3.setText(con3);
		
		
		content1.setTypeface(TextStyle.regularRobto);
		content2.setTypeface(TextStyle.regularRobto);
		content3.setTypeface(TextStyle.regularRobto);
		
		RelativeLayout rellayOne = (RelativeLayout) promptsView.findViewById(R.id.firstlay);
		RelativeLayout rellaytwo = (RelativeLayout) promptsView.findViewById(R.id.secondlay);
		RelativeLayout rellaythree = (RelativeLayout) promptsView.findViewById(R.id.thirdlay);
		
		rellayOne.setOnClickListener(listner);
		rellaytwo.setOnClickListener(listner);
		rellaythree.setOnClickListener(listner);
		
		dialog.setContentView(promptsView);
		dialog.show();
		return dialog;

	}
	
	/**
	 * Uses the same layout as multiopt but fills four rows, plus an optional fifth. All visible
	 * rows share one listener, and the caller closes the returned Dialog.
	 */
	public Dialog multioptdevice(Context context,String title,String con1,String con2,String con3,String con4,String con5,int showFifth,View.OnClickListener listner) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.multiopt_dialog, null);
		
		TextView content1 = (TextView) promptsView.findViewById(R.id.textView2);
		TextView content2 = (TextView) promptsView.findViewById(R.id.content2);
		TextView content3 = (TextView) promptsView.findViewById(R.id.content3);
		TextView content4 = (TextView) promptsView.findViewById(R.id.content4);
		
		
		content1.setText(con1);
		content2.setText(con2);
		content3.setText(con3);
		content4.setText(con4);
		
		content1.setTypeface(TextStyle.regularRobto);
		content2.setTypeface(TextStyle.regularRobto);
		content3.setTypeface(TextStyle.regularRobto);
		content4.setTypeface(TextStyle.regularRobto);
		
		RelativeLayout rellayOne = (RelativeLayout) promptsView.findViewById(R.id.firstlay);
		RelativeLayout rellaytwo = (RelativeLayout) promptsView.findViewById(R.id.secondlay);
		RelativeLayout rellaythree = (RelativeLayout) promptsView.findViewById(R.id.thirdlay);
		RelativeLayout rellayfour = (RelativeLayout) promptsView.findViewById(R.id.fourthlay);
		RelativeLayout rellayfive = (RelativeLayout) promptsView.findViewById(R.id.fifthlay);
		
		// fifth option is shown only when showFifth is 1
		if(showFifth==1){
			rellayfive.setVisibility(View.VISIBLE);
			TextView content5 = (TextView) promptsView.findViewById(R.id.content5);
			content5.setTypeface(TextStyle.regularRobto);
			content5.setText(con5);
			rellayfive.setOnClickListener(listner);
		}else{
			// INVISIBLE keeps the row's space in the layout instead of collapsing it. No listener
			// is set on the hidden row and no text is filled in.
			rellayfive.setVisibility(View.INVISIBLE);
			
		}
		
		rellayOne.setOnClickListener(listner);
		rellaytwo.setOnClickListener(listner);
		rellaythree.setOnClickListener(listner);
		rellayfour.setOnClickListener(listner);
		dialog.setContentView(promptsView);
		dialog.show();
		return dialog;

	}
	
	/**
	 * Callback for multiOptContentDialog; position runs from 1 to 4 in the order the rows are
	 * wired.
	 */
	public interface MYDialogListListener {
		void onItemCLick(int position);
	}
	

}
