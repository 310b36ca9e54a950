/*
 * Hosts the quiz game screen. It shows a banner ad, creates the Test engine, hands it the layout's
 * views and the next button, and either restores a saved game or starts fresh before calling
 * start. Option taps reach Test.CheckClicked through onClick. Leaving the screen pauses and saves
 * an unfinished game and always finishes the activity, so returning needs a new launch with the
 * RESUME extra.
 */
package com.torrevex.ataturk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class TestMain extends Activity implements View.OnClickListener {
	public static int choice = 1;
	protected static RadioGroup mRadioGroup;
	AdView adView;
	private Test t;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        LinearLayout layout = (LinearLayout)findViewById(R.id.reklam);

        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        
        layout.addView(adView);
        
        AdRequest request = new AdRequest();
        adView.loadAd(request);
        
        t=new Test(getApplicationContext());
        // Set before setTextView, which registers this activity as the click listener for the
        // options.
        t.mySuper=this;
        
        Button nextBtn=((Button) findViewById(R.id.tNextBtn));

        nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				t.NextBtnClick();
			}
		}
        );        
        t.setNextBtn(nextBtn);
        
        t.setTextView(((TextView) findViewById(R.id.QuestionDisp)),1);
        t.setTextView(((TextView) findViewById(R.id.TimeDisp)),2);
        t.setTextView(((TextView) findViewById(R.id.PointDisp)),3);
        t.setTextView(((TextView) findViewById(R.id.LiveDisp)),4);
        t.setTextView(((TextView) findViewById(R.id.opt1)),11);
        t.setTextView(((TextView) findViewById(R.id.opt2)),12);
        t.setTextView(((TextView) findViewById(R.id.opt3)),13);
        t.setTextView(((TextView) findViewById(R.id.opt4)),14);
        

        // The RESUME extra chooses between restoring the saved game and starting a new one; the
        // state must be in place before start reads it.
        if (getIntent().getExtras().getBoolean("RESUME", false)) {
        	Log.d("DEBUGTAG","Resume Game");
    		t.restoreState();
        }
        else {
        	Log.d("DEBUGTAG","New Game");
			t.gameState=t.GAME_READY;
			// Copies the initial counters into the state holder; start then clears the stored
			// save.
			t.getCurState();
  	   	 }
		
		t.start();
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
	    	return BackProcess(keyCode,event);
    	}	    
		else {
		    return super.onKeyDown(keyCode, event);
		}
	} 

	private boolean BackProcess(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onPause() {
		// A game that has already ended is not saved, since its save was cleared on game over.
		if (t!=null && !(t.gameState==t.GAME_OVER)) {
			t.pause();
			t.saveState();
		}
		// The screen never survives a pause; the saved state is the only way back into the game.
		finish();
        super.onPause();
    }
	
    @Override
    protected void onDestroy() {
   	 if (t!=null) {
      	 // Closes the database and releases the sound players.
      	 t.stop();
       }
	    super.onDestroy();
   }

	@Override
	public void onClick(View v) {
		if (t!=null) t.CheckClicked(v);
	}
	
}
