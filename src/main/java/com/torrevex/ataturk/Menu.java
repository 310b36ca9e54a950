/*
 * Main menu of the game. In onCreate and again in every onResume it asks DBManager whether a saved
 * game exists and shows the resume button only if it does. Each button starts another screen by an
 * implicit intent action string. New game and resume both start TestMain and differ only in the
 * RESUME extra. The more button has its own listener that opens a store search.
 */
package com.torrevex.ataturk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrevex.ataturk.base.DBManager;
import com.torrevex.ataturk.base.GlobDefs;

public class Menu extends Activity implements View.OnClickListener
{
	Button newBtn;
	Button scoreBtn;
	Button helpBtn;
	Button optBtn;
	/**
	 * Visible only while DBManager reports a saved game.
	 */
	Button resBtn;
	Button exitBtn;
	/**
	 * Wired to GoToMarket rather than to this activity's onClick.
	 */
	Button moreBtn;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.menu);
        
        //check res button or not
        DBManager myDB = new DBManager(this);

        resBtn = (Button)findViewById(R.id.resBtn);

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when a
        // saved game appears or disappears.
        if(myDB.isGameSaved())
        	resBtn.setVisibility(View.VISIBLE);
        else
        	resBtn.setVisibility(View.INVISIBLE);

        // The manager is opened for this single query and closed straight away.
        myDB.close();
        
        newBtn = (Button)findViewById(R.id.newBtn);
        scoreBtn = (Button)findViewById(R.id.scoreBtn);
        helpBtn = (Button)findViewById(R.id.helpBtn);
        optBtn = (Button)findViewById(R.id.optBtn);
        moreBtn = (Button)findViewById(R.id.moreBtn);

        if(GlobDefs.fontOK)
		{
			Typeface font1 = Typeface.createFromAsset(getAssets(), GlobDefs.fontAddr);
	        
			newBtn.setTypeface(font1);
	        scoreBtn.setTypeface(font1);
	        helpBtn.setTypeface(font1);
	        optBtn.setTypeface(font1);
	        resBtn.setTypeface(font1);
	        moreBtn.setTypeface(font1);
	        
	        float fsize = 20.0f;
	        newBtn.setTextSize(fsize);
	        scoreBtn.setTextSize(fsize);
	        helpBtn.setTextSize(fsize);
	        optBtn.setTextSize(fsize);
	        resBtn.setTextSize(fsize);
	        moreBtn.setTextSize(fsize);
        }
        
        // Uses the dedicated listener, so taps on this button never reach onClick below.
        findViewById(R.id.moreBtn).setOnClickListener(GoToMarket);
        
        resBtn.setOnClickListener(this);
        newBtn.setOnClickListener(this);
        scoreBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        optBtn.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // onCreate runs once, but onResume runs on every return to the menu. Repeating the check
        // here updates the resume button after a game has saved or cleared its state.
        DBManager myDB = new DBManager(this);

        if(myDB.isGameSaved())
        	resBtn.setVisibility(View.VISIBLE);
        else
        	resBtn.setVisibility(View.INVISIBLE);

        myDB.close();

    	// The visibility is updated before super.onResume(), so the button is already in its final
    	// state as the menu comes back.
    	super.onResume();
    }

    /**
     * Nothing opens when no installed app handles the market scheme.
     */
    public final View.OnClickListener GoToMarket = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			Intent intent1 = new Intent(Intent.ACTION_VIEW)
			.setData(Uri.parse("market://search?q=pub:\"ExamplePublisher\"")); 
			try {
				startActivity(intent1);
			} catch (ActivityNotFoundException e) {
			}
		}
    };
    
    public final View.OnClickListener GoToFacebook = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			Intent intent1 = new Intent(Intent.ACTION_VIEW)
			.setData(Uri.parse("http://www.facebook.com/pages/ataturk")); 
			startActivity(intent1);
		}
    };
    
    @Override
    public void onClick(View v)
    {
    	// Both game buttons start the same action. RESUME is false for a fresh game and true for
    	// continuing the saved one.
    	if(v == newBtn)//new button
    	{
    		Intent i = new Intent("com.torrevex.ataturk.TestMain");
    		i.putExtra("RESUME", false);
    		startActivity(i);
    	}
    	else if(v == resBtn)//resume button
        {
    		Intent i = new Intent("com.torrevex.ataturk.TestMain");
            i.putExtra("RESUME", true);
    		startActivity(i);
        }
    	else if(v == scoreBtn)//score button
    	{
    		// The remaining buttons open their screens by action string and pass no extras.
    		Intent i = new Intent("com.torrevex.ataturk.ScoreTable");
    		startActivity(i);
    	}
    	else if(v == helpBtn)//help
    	{
    		Intent i = new Intent("com.torrevex.ataturk.Help");
    		startActivity(i);
    	}
    	else if(v == optBtn)//options
    	{
    		Intent i = new Intent("com.torrevex.ataturk.Options");
    		startActivity(i);
    	}
    	else if(v == exitBtn)
    	{
    		// Ends the whole app process at once, not just this activity.
    		android.os.Process.killProcess(android.os.Process.myPid());
    	}
    }
}
