/*
 * Drives counter and spinner effects on an activity's views. setNumberViewGroup has to run first:
 * it stores the background view group and looks up seven image slots in the activity. setNumber
 * then fills those slots right-aligned with digit, dot, percent or unit images chosen by
 * getNumberDrawableId. NumberAnimation counts from a start value to a stop value on a
 * java.util.Timer and posts each step to the UI thread, writing either into those slots while
 * stepping the background through the colors list, or into a given TextView. rotateAnimation spins
 * an image endlessly around its centre.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Animation {

	/**
	 * Holds the image slots; setNumberViewGroup fills entries 0 to 6, and both setNumber overloads
	 * write from index 6 downward.
	 */
	private final NumberView numberView = new NumberView();
	private ViewGroup mainViewGroup;
	private Activity activity;

	/**
	 * Ten background colours, read by index 0 to 9 in the first NumberAnimation overload; the
	 * index is clamped at 9, so the last colour stays once reached.
	 */
	ArrayList<String> colors = new ArrayList<String>();

	/**
	 * Replaces the activity used both for view lookups and for posting timer ticks to the UI
	 * thread.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Animation(Activity activity) {

		colors.add("#8248F0");
		colors.add("#8248F0");
		colors.add("#BC45F0");
		colors.add("#BC45F0");
		colors.add("#DA40F0");
		colors.add("#DA40F0");
		colors.add("#F048AB");
		colors.add("#F048AB");
		colors.add("#F04362");
		colors.add("#F0453E");
		
		this.activity = activity;

	}

	public void setNumberViewGroup(ViewGroup view) {
		mainViewGroup = view;
		numberView.numberCharacters[0] = (ImageView) activity
				.findViewById(R.id.th);
		numberView.numberCharacters[1] = (ImageView) activity
				.findViewById(R.id.h);
		numberView.numberCharacters[2] = (ImageView) activity
				.findViewById(R.id.ten);
		numberView.numberCharacters[3] = (ImageView) activity
				.findViewById(R.id.unit);
		numberView.numberCharacters[4] = (ImageView) activity
				.findViewById(R.id.point);
		numberView.numberCharacters[5] = (ImageView) activity
				.findViewById(R.id.decimal);
		numberView.numberCharacters[6] = (ImageView) activity
				.findViewById(R.id.unit_type);
	}

	/**
	 * When stopNumber exceeds 9, the number step is a tenth of the range, truncated and at least
	 * 1; otherwise numbers rise by 1 and the colour step takes that tenth instead. Example: 3 to
	 * 100 gives step 9 and shows 3, 12, up to 93, then 102 clamped to 100, after which the timer
	 * is cancelled. The first tick comes after duration ms and then repeats every duration ms.
	 */
	public void NumberAnimation(final int startNumber, final int stopNumber,
			final String numberType, int duration) {
		final Timer timer = new Timer();

		int numberStep =1;
		int colorStep = 1;
		if(stopNumber>9){
			numberStep = Math.max(1, (int) ((stopNumber - startNumber) / 10.0f));
		}else{
			colorStep = Math.max(1, (int) ((stopNumber - startNumber) / 10.0f));
		}
			
		final int colorStep1 = colorStep;
		final int numberStep1 = numberStep;
		TimerTask timerTask = new TimerTask() {
			int number = startNumber;
			int currentColor = 0;

			public void run() {
				// Timer tasks run on the timer's own thread, so every view change is posted to the
				// UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Clamping makes the last shown value exactly stopNumber even when the
						// step overshoots, which is what lets the equality test below stop the
						// timer.
						if (number > stopNumber)
							number = stopNumber;

						if (currentColor > 9)
							currentColor = 9;

						setNumber(number + " " + numberType, numberView);
						mainViewGroup.setBackgroundColor(Color
								.parseColor(colors.get(currentColor)));

						// Cancelling prevents further ticks, so the increments below on this last
						// tick are never shown.
						if (number == stopNumber)
							timer.cancel();

							currentColor += colorStep1;
							number += numberStep1;
					}

				});
			}
		};

		timer.schedule(timerTask, duration, duration);
	}

	/**
	 * Uses the same step rule and timing as the overload above, but writes the number and suffix
	 * into textview with no space and no colour change; 0 to 50 with "%" shows 0%, 5%, up to 50%.
	 */
	public void NumberAnimation(final TextView textview,final int startNumber,
			final int stopNumber, final String numberType, int duration) {
		
		final Timer timer = new Timer();

		int numberStep =1;
		if(stopNumber>9){
			numberStep = Math.max(1, (int) ((stopNumber - startNumber) / 10.0f));
		}else
			numberStep = 1;
			
		final int numberStep1= numberStep;
		TimerTask timerTask = new TimerTask() {
			int number = startNumber;
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (number > stopNumber)
							number = stopNumber;
					
						textview.setText(number + numberType);
						
						if (number == stopNumber)
							timer.cancel();

							
							number += numberStep1;
					}
				});
			}
		};

		timer.schedule(timerTask, duration, duration);
	}
	
	/**
	 * Strips "Bytes", B, b and spaces, and turns a "0.0" not followed by another digit into "0".
	 * Example: "12.5 MB" becomes "12.5M"; slots 0 and 1 are hidden, and slots 2 to 6 show 1, 2,
	 * the dot, 5 and the MB image.
	 */
	public void setNumber(String number) {
		number = number.replace("Bytes", "");
		number = number.replace("B", "");
		number = number.replace("b", "");
		number = number.replace(" ", "");
		number = number.replaceAll("0\\.0(?![0-9])", "0");

		// Leading slots not covered by the string's length are hidden; the loop below makes each
		// slot it fills visible again.
		for (int i = 0; i < numberView.numberCharacters.length
				- number.length(); i++)
			numberView.numberCharacters[i].setVisibility(View.GONE);

		for (int i = number.length() - 1, i1 = 6; i > -1; i--, i1--) {
			numberView.numberCharacters[i1]
					.setImageResource(getNumberDrawableId(number.charAt(i)));
			numberView.numberCharacters[i1].setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Variant used by the counter: it removes only B, b and spaces, so "45 %" becomes "45%", and
	 * it writes into the given numberView.
	 */
	public void setNumber(String number, NumberView numberView) {
		number = number.replace("B", "");
		number = number.replace("b", "");
		number = number.replace(" ", "");

		for (int i = 0; i < numberView.numberCharacters.length
				- number.length(); i++)
			numberView.numberCharacters[i].setVisibility(View.GONE);

		for (int i = number.length() - 1, i1 = 6; i > -1; i--, i1--) {
			numberView.numberCharacters[i1]
					.setImageResource(getNumberDrawableId(number.charAt(i)));
			numberView.numberCharacters[i1].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps one displayed character to its image. G, K and M in either case pick the size unit
	 * images, and any other character gives 0.
	 */
	public int getNumberDrawableId(char v) {
		switch (v) {
		case '0':
			return R.drawable.numbers_0;
		case '1':
			return R.drawable.numbers_1;
		case '2':
			return R.drawable.numbers_2;
		case '3':
			return R.drawable.numbers_3;
		case '4':
			return R.drawable.numbers_4;
		case '5':
			return R.drawable.numbers_5;
		case '6':
			return R.drawable.numbers_6;
		case '7':
			return R.drawable.numbers_7;
		case '8':
			return R.drawable.numbers_8;
		case '9':
			return R.drawable.numbers_9;
		case '.':
			return R.drawable.numbers_dot;
		case '%':
			return R.drawable.numbers_percnet;
		case 'G':
		case 'g':
			return R.drawable.numbers_gb;
		case 'K':
		case 'k':
			return R.drawable.numbers_kb;
		case 'M':
		case 'm':
			return R.drawable.numbers_mb;
		default:
			return 0;
		}
	}

	/**
	 * speed is the length of one turn in ms. clockWise picks 0 to 360 or 360 to 0 degrees,
	 * pivoting on the view's centre and restarting forever at a constant rate.
	 */
	public void rotateAnimation(ImageView circle, int speed, boolean clockWise) {
		RotateAnimation anim;
		if (clockWise)
			anim = new RotateAnimation(0f, 360f, android.view.animation.Animation.RELATIVE_TO_SELF,
					.5f, android.view.animation.Animation.RELATIVE_TO_SELF, .5f);
		else
			anim = new RotateAnimation(360f, 0f, android.view.animation.Animation.RELATIVE_TO_SELF,
					0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);

		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		anim.setDuration(speed);
		anim.setRepeatCount(android.view.animation.Animation.INFINITE);
		anim.setRepeatMode(android.view.animation.Animation.RESTART);

		circle.startAnimation(anim);
	}
}
