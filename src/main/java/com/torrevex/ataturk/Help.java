/*
 * Help screen that shows a title and help text, optionally in the custom font. It closes when the
 * return button is tapped or when a touch reaches the activity itself.
 */
package com.torrevex.ataturk;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevex.ataturk.base.GlobDefs;

public class Help extends Activity implements View.OnClickListener
{
	Button returnBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);

		returnBtn = (Button)findViewById(R.id.retHelpBtn);

		returnBtn.setOnClickListener(this);

		if(GlobDefs.fontOK)
		{
			Typeface font1 = Typeface.createFromAsset(getAssets(), GlobDefs.fontAddr);

			((TextView)findViewById(R.id.helptitle)).setTypeface(font1);
			((TextView)findViewById(R.id.helpcontent)).setTypeface(font1);
			returnBtn.setTypeface(font1);

			float fsize = 20.0f;

			returnBtn.setTextSize(fsize);
			((TextView)findViewById(R.id.helptitle)).setTextSize(fsize+10.0f);
			((TextView)findViewById(R.id.helpcontent)).setTextSize(fsize);
		}
	}

	/**
	 * Called only for touches that no view consumed, so tapping empty space closes the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			finish();

		// Returning true marks every event as handled, including the ones that do not close the
		// screen.
		return true;
	}

	@Override
	public void onClick(View v)
	{
		if(v == returnBtn)
			finish();
	}
	
}
