/*
 * Shows a static about screen with no title bar, gives its button and four text views the shared
 * TextStyle.regularRobto typeface, and closes itself when the button is pressed.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AboutUs extends Activity {

	private Button okBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, because Android rejects
		// window feature requests once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);

		okBtn = (Button) this.findViewById(R.id.dialogButton);
		
		TextView titl = (TextView)findViewById(R.id.textView4);
		TextView abt1 = (TextView)findViewById(R.id.textView2);
		TextView abt2 = (TextView)findViewById(R.id.textView1);
		TextView abt3 = (TextView)findViewById(R.id.textView3);
		
		okBtn.setTypeface(TextStyle.regularRobto);
		titl.setTypeface(TextStyle.regularRobto);
		abt1.setTypeface(TextStyle.regularRobto);
		abt2.setTypeface(TextStyle.regularRobto);
		abt3.setTypeface(TextStyle.regularRobto);
		

		// Pressing the button only finishes this activity.
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

}
