/*
 * Ends a game. It reads the final score from the launching intent and shows it with a rank text
 * chosen from score bands. Save writes a typed name and the score through DBManager and then
 * closes the screen, while Back closes it without saving. Font styling applies only when
 * GlobDefs.fontOK is set.
 */
package com.torrevex.ataturk;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevex.ataturk.base.DBManager;
import com.torrevex.ataturk.base.GlobDefs;

public class GameOver extends Activity implements View.OnClickListener
{
	Button SaveBtn,BackBtn;
	TextView scoreDisp,rankDisp,nameDisp;
	EditText nameEdit;
	/**
	 * Set once in onCreate and read again by SaveProcess when the score is stored.
	 */
	int myScore = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.d("DEBUGTAG", "GameOver");
		
		setContentView(R.layout.gameover);
		
		SaveBtn = (Button)findViewById(R.id.go_saveBtn);
		BackBtn=(Button)findViewById(R.id.go_BackBtn);
		scoreDisp=(TextView)findViewById(R.id.go_ScoreDisp);
		rankDisp=(TextView)findViewById(R.id.go_RankDisp);
		nameDisp=(TextView)findViewById(R.id.go_NameDisp);
		nameEdit=(EditText)findViewById(R.id.go_NameEdit);
		
		SaveBtn.setOnClickListener(this);
		BackBtn.setOnClickListener(this);
		
		if(GlobDefs.fontOK)
		{
			Typeface font1 = Typeface.createFromAsset(getAssets(), GlobDefs.fontAddr);
			scoreDisp.setTypeface(font1);
			rankDisp.setTypeface(font1);
			nameDisp.setTypeface(font1);
			SaveBtn.setTypeface(font1);
			BackBtn.setTypeface(font1);
			((TextView)findViewById(R.id.go_title)).setTypeface(font1);
			
			// Body views get 20 and the title gets 30, which keeps the title visibly larger.
			float fsize = 20.0f;
			scoreDisp.setTextSize(fsize);
			rankDisp.setTextSize(fsize);
			nameDisp.setTextSize(fsize);
			SaveBtn.setTextSize(fsize);
			BackBtn.setTextSize(fsize);
			((TextView)findViewById(R.id.go_title)).setTextSize(fsize+10.0f);
		}
		
		Bundle b = getIntent().getExtras();
		
		// The score defaults to 0 when the SCORE key is absent, and that hides the save controls
		// below.
		myScore = b.getInt("SCORE",0);
		
		CharSequence rank;
		
		// The bands are: below 20 gives grade1, 20–39 gives grade2, 40–59 gives grade3, 60–74
		// gives grade4, and 75 or more gives grade5. For example, a score of 45 fails the first
		// two tests and gets grade3.
		if(myScore<20)
			rank = getResources().getText(R.string.grade1);
		else if(myScore<40)
			rank = getResources().getText(R.string.grade2);
		else if(myScore<60)
			rank = getResources().getText(R.string.grade3);
		else if(myScore<75)
			rank = getResources().getText(R.string.grade4);
		else
			rank = getResources().getText(R.string.grade5);
		
		rankDisp.setText(rank);
		
		scoreDisp.setText("" + myScore);
		
		// A zero or negative score cannot be saved, so the name field and Save button are hidden
		// and only Back remains.
		if(myScore<=0)
		{
			nameDisp.setVisibility(View.INVISIBLE);
			nameEdit.setVisibility(View.INVISIBLE);
			SaveBtn.setVisibility(View.INVISIBLE);
		}
	}

	private void SaveProcess()
	{
		// Writes the entered name with myScore, closes both the manager's inner database handle
		// and the manager, then finishes back to the previous screen.
		DBManager myDB = new DBManager(this);
		
		myDB.SaveScore(nameEdit.getText().toString(), myScore);
		myDB.myDB.close();
		myDB.close();
		
		finish();
	}
	
	private void ShowMessage(CharSequence msg)
	{
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	@Override
	public void onClick(View v)
	{
		if(v == SaveBtn)
		{
			// An empty name shows a centred toast and keeps the screen open. The length check is
			// not trimmed, so a name of only spaces passes.
			if(nameEdit.getText().toString().length()<1)//control write a name
			{
				ShowMessage(getResources().getText(R.string.warn_NoName));
			}
			else//write to db
			{
				SaveProcess();
			}
		}
		else if(v == BackBtn)
		{
			finish();
		}
	}
	
}
