/*
 * Shows a mid-game dialog that reports the player's totals (questions, right and wrong answers,
 * points, lives left) from a StateValues object. When the OK button is tapped it closes, sets the
 * linked Test back to running and asks it for the next question.
 */
package com.torrevex.ataturk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevex.ataturk.base.StateValues;

public class GameBreak extends Dialog implements View.OnClickListener
{
	/**
	 * Supplies the totals that show() prints, so it must be assigned before show() is called.
	 */
	StateValues sv;
	Button okButton;
	/**
	 * The game that onClick resumes, so it must be assigned before the OK button can be tapped.
	 */
	Test myTest;
	
	public GameBreak(Context mContext) 
	{
		super(mContext);
		
		
		this.setContentView(R.layout.currentstate);
		
		this.setTitle("Tebrikler. Bir Hak Kazand\u0131n\u0131z");
		
		okButton = (Button)findViewById(R.id.noBreakBtn);
		okButton.setOnClickListener(this);
	}

	@Override
	public void show() 
	{
		TextView asked = (TextView)findViewById(R.id.askedText);
		asked.setText("Toplam Soru" + sv.mTotQuestion);
		TextView tTitle = (TextView)findViewById(R.id.rightText);
		tTitle.setText("Do\u011fru Cevap : " + sv.mTotRight);
		tTitle = (TextView)findViewById(R.id.wrongText);
		tTitle.setText("Yanl\u0131\u015f Cevap : " + sv.mTotWrong);
		tTitle = (TextView)findViewById(R.id.pointText);
		tTitle.setText("Toplam Puan : " + sv.mPoint);
		tTitle = (TextView)findViewById(R.id.lifeText);
		tTitle.setText("Kalan Hak : " + sv.mLiveLeft);
		// The labels are filled before super.show(), so the dialog opens already showing the
		// current numbers.
		super.show();
	}

	@Override
	public void onClick(View v)
	{
		// Closes the dialog, sets the game running, then asks myTest for the next question.
		if(v == okButton)
		{
			dismiss();
			myTest.gameState = myTest.GAME_RUNNING;

			myTest.LoadNextQuestion();
		}
	}

}
