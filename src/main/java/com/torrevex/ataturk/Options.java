/*
 * Options screen that loads the sound, music and show-answer settings through OptionsBase and
 * shows them as toggle buttons. Save turns each toggle into 1 or 0, stores all three and closes
 * the screen. The DBManager is opened in onCreate and held for the activity's whole life, because
 * OptionsBase reads and writes through it.
 */
package com.torrevex.ataturk;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrevex.ataturk.base.DBManager;
import com.torrevex.ataturk.base.GlobDefs;
import com.torrevex.ataturk.base.OptionsBase;

public class Options extends Activity implements View.OnClickListener
{
	ToggleButton SoundBtn,MusicBtn,ShowAnsBtn;
	Button SaveBtn;
	
	OptionsBase opts;
	/**
	 * Closed after saving and again in onDestroy, so leaving with Back without saving also closes
	 * it.
	 */
	DBManager myDB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		myDB = new DBManager(this);
		
		setContentView(R.layout.options);
		
		SaveBtn = (Button)findViewById(R.id.optSaveBtn);
		SaveBtn.setOnClickListener(this);
		
		SoundBtn = (ToggleButton)findViewById(R.id.optSoundTBtn);
		MusicBtn = (ToggleButton)findViewById(R.id.optMusicTBtn);
		ShowAnsBtn = (ToggleButton)findViewById(R.id.optShowAnsTBtn);
		
		if(GlobDefs.fontOK)
		{
			Typeface font1 = Typeface.createFromAsset(getAssets(), GlobDefs.fontAddr);
			
			((TextView)findViewById(R.id.opttitle)).setTypeface(font1);
			((TextView)findViewById(R.id.optSoundText)).setTypeface(font1);
			((TextView)findViewById(R.id.optMusicText)).setTypeface(font1);
			((TextView)findViewById(R.id.optShowAnsText)).setTypeface(font1);
			SaveBtn.setTypeface(font1);
			
			float fsize = 20.0f;
			SaveBtn.setTextSize(fsize);
			((TextView)findViewById(R.id.opttitle)).setTextSize(fsize+10.0f);
			((TextView)findViewById(R.id.optSoundText)).setTextSize(fsize);
			((TextView)findViewById(R.id.optMusicText)).setTextSize(fsize);
			((TextView)findViewById(R.id.optShowAnsText)).setTextSize(fsize);
		}
		
		opts = new OptionsBase(myDB);
		// Must run before the getters below, which read the values it loaded.
		opts.GetOptions();
		
		// A toggle is checked only for a stored value of exactly 1. Any other value leaves the
		// layout's default state.
		if(opts.getSound() == 1) { SoundBtn.setChecked(true); }
		if(opts.getMusic() == 1) { MusicBtn.setChecked(true); }
		if(opts.getShowAns() == 1) { ShowAnsBtn.setChecked(true); }
	}
	
	@Override
	public void onClick(View v)
	{
		if(v == SaveBtn)
		{
			// Each flag is stored as 1 when its toggle is checked and 0 otherwise. For example,
			// sound on with music off gives tSound 1 and tMusic 0.
			int tSound = 0, tMusic = 0, tShowAns = 0;
			
			if(SoundBtn.isChecked()) { tSound = 1; }
			if(MusicBtn.isChecked()) { tMusic = 1; }
			if(ShowAnsBtn.isChecked()) { tShowAns = 1; }
			
			opts.setMusic(tMusic);
			opts.setShowAns(tShowAns);
			opts.setSound(tSound);
			
			// Called after all three setters, so the stored record holds the new values.
			opts.SaveOptions();
			myDB.close();
			finish();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		myDB.close();
		super.onDestroy();
	}
}
