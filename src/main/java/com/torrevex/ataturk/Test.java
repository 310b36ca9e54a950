/*
 * Runs one quiz session on Android. It picks a question category, loads a question from DBManager
 * into the bound TextViews, times it with a per-question CountDownTimer, scores the tapped option,
 * and moves on through NextBtnClick until the questions or lives run out. The hosting TestMain
 * must set mySuper and bind every view through setTextView and setNextBtn before start, because
 * clicks, sounds and dialogs go through it. gameState gates the flow: answers and timeouts count
 * only while it is GAME_RUNNING, and LoadQuestion does nothing otherwise. getCurState copies
 * progress into StateValues, so a paused game can be saved and later restored before start.
 */
package com.torrevex.ataturk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevex.ataturk.base.DBManager;
import com.torrevex.ataturk.base.OptionsBase;
import com.torrevex.ataturk.base.Question;
import com.torrevex.ataturk.base.StateValues;

public class Test extends Activity {
	
    private boolean debug=false;
	
	/**
	 * Number of answer options shown out of the four slots; slots at or above this index are
	 * hidden.
	 */
	public int mAnsOptCnt=4; 
	public boolean mConstTest=true;//true = fixed question count; false = all questions in the database
	private int mPoint=0;
	private int mTotRight=0;
	private int mTotWrong=0;
	/**
	 * Consecutive right answers; reaching exactly 5 adds a life and brings up the break dialog.
	 */
	private int mRightRow=0;
	public int mCurQuestion=1;
	/**
	 * Position within the current category cycle; ResetCats sets it to 0, and LoadQuestion
	 * increments it before GetNewCat reads it.
	 */
	private int mCurQuestOnSession=1;
	private int mTotQuestion=0;
	/**
	 * Questions per game when mConstTest is true; otherwise start replaces it with the database
	 * count.
	 */
	private int mAllQuestion=10;
	private int mCurCat=0;
	private int mLiveLeft=3;
	public int mLastQuestion=1;
	private int pointBase=10;
	/**
	 * Database ID of the shown question. A nonzero value makes LoadQuestion reload that exact
	 * question, which is how a restored game shows the same one again.
	 */
	private int mCurQuestionID=0;
	
	/**
	 * Seconds left on the current question, kept in step by CountDown.onTick and used as the next
	 * timer length.
	 */
	private long mTimeLeft=20;
	/**
	 * Full time per question in milliseconds; NextBtnClick turns it back into 20 seconds for each
	 * new question.
	 */
	public int mCountDown=20 * 1000;
	
	private TextView QuestionDisp;
	private TextView TimeDisp;
	private TextView PointDisp;
	private TextView LiveDisp;

	private Button nextBtn;
	private TextView[] Opts=new TextView[4];
	private OptionsBase GameOpts;
	private MediaPlayer sWrong;
	private MediaPlayer sRight;
	private MediaPlayer mp;
	final int GAME_READY=0;
	final int GAME_RUNNING=1;
	final int GAME_PAUSED=2;
	final int GAME_BREAK=3;
	final int GAME_OVER=4;
	
	private final int WRONG=0;
	private final int RIGHT=1;
	private final int TIMEUP=2;
	private final int CatCount=10;
	private int[] usedCats=new int[CatCount];
	/**
	 * Categories 1 to 10 not yet used in this cycle. GetNewCat removes a pick by moving the last
	 * live entry into the picked slot and zeroing the end.
	 */
	private int[] remainCats=new int[CatCount];
    private int catTryCnt=0;

	
	Question curQuestion;
	CountDownTimer countDown=new CountDown(mCountDown,1000);
	Blink blink=new Blink(2000,250);	
	TestMain mySuper;
	
	private final Context myContext;
	DBManager dbManager;
	private StateValues gameSV;
	int gameState;
	
	/**
	 * Only opens the database and the state holder; TestMain binds the views and mySuper later.
	 */
	public Test(Context _myContext){
		this.myContext=_myContext;
		this.dbManager = new DBManager(this.myContext);
		this.gameSV=new StateValues(this.dbManager);
		gameState=GAME_READY;
	}
	
	 public void start() {
		 Log.d("DEBUGTAG","Test Start");
		 GameOpts=new OptionsBase(dbManager);
		 countDown=new CountDown(mCountDown,1000);
		 gameState=GAME_RUNNING;
		 // Any saved game is cleared as soon as play starts; saveState writes a new one on pause.
		 gameSV.ClearState();

		 ResetCats();
		 if (!mConstTest) {
       		 mAllQuestion=dbManager.GetQuestionCnt();
		 }
		 if (mTotQuestion<mAllQuestion && mLiveLeft>0) {
			// With restored values this reloads the saved question by ID; in a new game
			// mCurQuestionID is 0, so a fresh category is drawn.
			LoadQuestion(mCurQuestion,mCurQuestionID);
		 }
		 else {
			 // No questions or lives are left, so this goes straight to the game-over path.
			 NextBtnClick();
		 }
	 }
	 
	 public void stop(){
		// After this, saveState does nothing, since it checks dbManager for null.
		dbManager.close();
		dbManager=null;
		if (sWrong!=null) { 
			sWrong.release();
		}
		if (sRight!=null) { 
			sRight.release();
		}
		if (mp!=null) {
			mp.release();
			mp=null;
		}
	 }

	 private void UpdScreen() {
		 this.PointDisp.setText("" + mPoint);
		 this.LiveDisp.setText("" + mLiveLeft);
	 }

	 private void SetScreen() {
		 Log.d("DEBUGTAG","SetScreen");
		 UpdScreen();
		 nextBtn.setVisibility(View.INVISIBLE);
		 for (int i= 0; i < 4; i++) {
			 Opts[i].setBackgroundDrawable(this.myContext.getResources().getDrawable(R.drawable.border));
			 // Hides slots beyond mAnsOptCnt; with the default of 4, every slot stays visible.
			 if (i>=mAnsOptCnt) {
				 Opts[i].setVisibility(View.INVISIBLE);
			 }
		 }
	 }
	 
	 public void LoadNextQuestion(){
		LoadQuestion(mCurQuestion+1,0);
	 }
	 
	/**
	 * qNr is the question number to show and qID a database ID, where 0 means draw a new category
	 * and question. The counters advance on every call, including a resumed reload, which is why
	 * getCurState saves mTotQuestion one lower.
	 */
	public void LoadQuestion(int qNr,int qID){
		if (gameState==GAME_RUNNING) {
			 this.mCurQuestion=qNr;
			 this.mCurQuestOnSession++;
			 this.mTotQuestion++;
			 SetScreen();

			 mLastQuestion=mCurQuestion;
         
			if (qID==0) {
				catTryCnt=0;
				mCurCat=GetNewCat();
				if (mCurCat<1 && mCurCat>CatCount)  
					mCurCat=ForceGetCat();
			}
			curQuestion=dbManager.GetQuestion(mCurCat,qID);
			mCurQuestionID=curQuestion.questionID;
			if (debug) ShowMessage(""+curQuestion.qKey);
			QuestionDisp.setText(curQuestion.qText);
			for (int i= 0; i < 4; i++) {
				Opts[i].setText(curQuestion.qOpts[i]);
			}
			countDown.cancel();
			// The timer restarts from mTimeLeft, which NextBtnClick resets to 20 for a new
			// question and restoreState sets from the save on resume.
			countDown=new CountDown(mTimeLeft * 1000,1000);
			countDown.start();
			
			if (GameOpts.getMusic()==1) {
				 if (mp==null) {
					 mp=MediaPlayer.create(mySuper,R.raw.ambience);
					 mp.setLooping(true);
				 }
				 // Rewinds the looping ambience if it has played for more than a second, so each
				 // question starts it from the top.
				 if (mp.getCurrentPosition()>1000) {
					 mp.seekTo(0);
				 }
				 mp.start();
			 }
		}
	}
	
	 /**
	  * order selects the role: 1 question, 2 timer, 3 points, 4 lives, and 11 to 14 option slots 0
	  * to 3. For example, order 13 fills Opts[2], which is shown only while 3 <= mAnsOptCnt. Shown
	  * options route clicks to mySuper, so mySuper must be set first.
	  */
	 public void setTextView(TextView t,int order) {
		 switch (order) {
		 case 1:
			 QuestionDisp=t;
			 QuestionDisp.setMovementMethod(new ScrollingMovementMethod());
			 break;
		 case 2:
			 TimeDisp=t;
			 break;
		 case 3:
			 PointDisp=t;
			 break;
		 case 4:
			 LiveDisp=t;
			 break;
		 case 11: case 12: case 13: case 14:
			 Opts[order-11]=t;
			 if (order-10>mAnsOptCnt) {
				t.setVisibility(View.INVISIBLE);
			 }
			 else 
			 	 t.setOnClickListener(mySuper);
			 break;
		 }
	 }
	 
	 public void setNextBtn(Button t) {
		 nextBtn=t;
	 }
	 
	 /**
	  * Runs from the next button, or from start when nothing is left to ask.
	  */
	 public void NextBtnClick() {
        try {
			if (blink!=null )
				blink.cancel();
        	
			if (sWrong!=null && sWrong.isPlaying())
				sWrong.pause();
				
			if (sRight!=null && sRight.isPlaying())
				sRight.pause();
			
			if (mTotQuestion<mAllQuestion && mLiveLeft>0) {
				gameState=GAME_RUNNING;
				// Back to the full time, 20000 / 1000 = 20 seconds, for the next question.
				mTimeLeft=mCountDown/1000;
				if (mRightRow==5) {
					// After the answer that earned a life, GameBreak shows the totals; its button
					// loads the next question.
					gameState=GAME_BREAK;
					getCurState();
					// getCurState keeps one question less for resuming; the break shows those asked.
					gameSV.mTotQuestion=mTotQuestion;
					GameBreak gameBreak=new GameBreak(mySuper);
					gameBreak.sv=gameSV;
					gameBreak.myTest=this;
					gameBreak.show();
				}
				else
					LoadNextQuestion();
			}
			else {
				 gameState=GAME_OVER;
				 // A finished game must not be offered for resuming, so the save is cleared before
				 // leaving.
				 gameSV.ClearState();
				 Intent i = new Intent("com.torrevex.ataturk.GameOver");
	             i.putExtra("SCORE", mPoint);  
	             mySuper.startActivity(i);  
	             mySuper.finish();
			}
        }//try
        catch (Exception e) {
        	Log.d("DEBUGTAG","NextBtnClick> Error"+e.getMessage());
		}
	}

	private void ShowMessage(CharSequence msg) {
		 Toast toast=Toast.makeText(this.myContext,msg,Toast.LENGTH_SHORT);
		 toast.setGravity(Gravity.CENTER,0,0);
		 toast.show();
	}
	
	/**
	 * Sets GAME_BREAK so a pending timer tick or finish no longer acts, then toasts the outcome.
	 * For a wrong or timed-out answer with show-answer on, the correct option (qKey is 1-based)
	 * turns green.
	 */
	void BreakScreen(int msgTyp) {
		 gameState=GAME_BREAK;
		 CharSequence msg="";
		 switch (msgTyp) {
		 case WRONG:
			 msg = myContext.getResources().getText(R.string.ansIncorrect);
			 break;
		 case RIGHT:
			 msg = myContext.getResources().getText(R.string.ansCorrect);
			 break;
		 case TIMEUP:
			 msg = myContext.getResources().getText(R.string.timeUp);
			 break;
		 }
		 if ((msgTyp==WRONG || msgTyp==TIMEUP) && GameOpts.getShowAns()==1) {
			if (curQuestion.qKey>0) {
				SetTextViewBack(Opts[curQuestion.qKey-1],1);
			}
		 }
		 ShowMessage(msg);
	}
	 
	void pause(){
		gameState=GAME_PAUSED;
		if (mp!=null && mp.isPlaying()) {
			mp.pause();
		}
	}

	 /**
	  * Does nothing once stop has nulled dbManager.
	  */
	 public void saveState() {
		 if (dbManager!=null) {
			 getCurState();
			 gameSV.saveGameState();
		 }
	 }
	 
	 /**
	  * Must run before start, which reloads the question named by mCurQuestionID.
	  */
	 public void restoreState() {
		 gameSV.restoreGameState();
		 if (gameSV != null) {
			 mPoint=gameSV.mPoint;
			 mTotRight=gameSV.mTotRight;
			 mTotWrong=gameSV.mTotWrong;
			 mRightRow=gameSV.mRightRow;
			 mCurQuestion=gameSV.mCurQuestion;
			 mTotQuestion=gameSV.mTotQuestion;
			 mCurCat=gameSV.mCurCat;
			 mLiveLeft=gameSV.mLiveLeft;
			 mCurQuestionID=gameSV.mCurQuestionID;
			 // The saved whole seconds get one added; for example, a saved 7 restarts the timer at
			 // 8 seconds.
			 mTimeLeft=gameSV.mTimeLeft+1;
		 }
	 }
	 
	 /**
	  * Copies the live counters into gameSV. mTotQuestion is stored one lower because resuming
	  * reloads the current question through LoadQuestion, which counts it again.
	  */
	 public void getCurState() {
		 gameSV.mPoint=mPoint;
		 gameSV.mTotRight=mTotRight;
		 gameSV.mTotWrong=mTotWrong;
		 gameSV.mRightRow=mRightRow;
		 gameSV.mCurQuestion=mCurQuestion;
		 gameSV.mTotQuestion=mTotQuestion-1;
		 gameSV.mCurCat=mCurCat;
		 gameSV.mLiveLeft=mLiveLeft;
		 gameSV.mCurQuestionID=mCurQuestionID;
		 gameSV.mTimeLeft=mTimeLeft;
	 }	 

	public void CheckClicked(View v) {
	  try {	 
		if (gameState==GAME_RUNNING) {
			 // Leaving GAME_RUNNING makes further taps do nothing, freezes the timer display in
			 // CountDown.onTick, and stops its finish from counting a timeout.
			 gameState=GAME_READY;
				boolean ok=false;
				if (mp!=null && mp.isPlaying()) {
					mp.pause();
				}
				
				if (v != Opts[0] || v != Opts[1] || v != Opts[2] || v != Opts[3]) {
					// Finds the tapped slot and compares its 1-based position with qKey; for the
					// third slot, i is 2, so the answer is right when qKey is 3.
					for (int i = 0; i < 4; i++) {
						if ( (v == (Opts[i] )) ) {
						     if (i+1 == curQuestion.qKey) {
						    	 ok=true;
						     }
						     else {
						    	 ok=false;
						     }
					    }
						if (ok) break;
					}
					// Cleared so that a save taken after answering draws a new question on resume
					// rather than reloading this one.
					mCurQuestionID=0;
			
					if (ok) {
						// Each right answer is worth pointBase, 10 points.
						mPoint+=pointBase;
						mRightRow++;
						// Five right answers in a row earn a life.
						if (mRightRow==5) mLiveLeft++;
						mTotRight++;
						blink.v=v;
						blink.ansOK=true;
						blink.start();
						if (GameOpts.getSound()==1) {
							if (sRight==null) {
								sRight=MediaPlayer.create(mySuper,R.raw.tada);
							}
							if (sRight.getCurrentPosition()>0) 
								sRight.seekTo(0);
							sRight.start();
						}
					}
					else {
						mRightRow=0;
						mTotWrong++;
						mLiveLeft--;
						SetTextViewBack(v,0);
						// A qKey of 0 leaves no option to blink, so the next button appears at
						// once instead of after Blink.onFinish.
						if (curQuestion.qKey>0) {
							blink.v=Opts[curQuestion.qKey-1];
							blink.ansOK=false;
							blink.start();
						}
						else
							nextBtn.setVisibility(View.VISIBLE);
						if (GameOpts.getSound()==1) {
							if (sWrong==null) {
								sWrong=MediaPlayer.create(mySuper,R.raw.wrong);
							}
							if (sWrong.getCurrentPosition()>0) 
								sWrong.seekTo(0);
							sWrong.start();
						}
					}
			        UpdScreen();
		        }
		}
      }//try
	  catch (Exception e) { 
		   Log.d("DEBUGTAG","CheckClicked> Error : "+e.getMessage());
      }         
	}
	
	private void SetTextViewBack(View t, int res) {
						switch (res) {
						 case 0:
							t.setBackgroundDrawable(this.myContext.getResources().getDrawable(R.drawable.borderincorrect));
							break;
						case 1:
							t.setBackgroundDrawable(this.myContext.getResources().getDrawable(R.drawable.bordercorrect));
							break;					
						case 2:
							t.setBackgroundDrawable(this.myContext.getResources().getDrawable(R.drawable.border));
							break;
						}		
	}
	
	/**
	 * A timeout costs a life and breaks the streak like a wrong answer, but does not add to
	 * mTotWrong.
	 */
	private void TimeUp() {
		mRightRow=0;
		mLiveLeft--;
		UpdScreen();
		nextBtn.setVisibility(View.VISIBLE);
		BreakScreen(TIMEUP);
	}
	
	/**
	 * Flashes one option for 2 seconds in 250 ms steps, then reveals the next button; v and ansOK
	 * are set before each start.
	 */
	public class Blink extends CountDownTimer {
		public Blink(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public View v;
		boolean bOn=false;
		boolean ansOK=false;
		
		@Override
		public void onTick(long millisUntilFinished) {
			// alternate between the plain and the correct-answer background
			if (ansOK || GameOpts.getShowAns()==1) {
				if (bOn) {
					SetTextViewBack(v,2);
				}	
				else {
					SetTextViewBack(v,1);
				}
			}
			bOn=!bOn;		
		}

		public void SetView(TextView v) {
			this.v=v;
		}

		@Override
		public void onFinish() {
			if (GameOpts.getShowAns()==1) {
				SetTextViewBack(v,1);
			}	
			nextBtn.setVisibility(View.VISIBLE);
			
            try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Question timer; each tick writes the whole seconds left into mTimeLeft, so a save can resume
	 * from them.
	 */
	public class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (gameState==GAME_RUNNING) {
				TimeDisp.setText("" + millisUntilFinished / 1000);
				mTimeLeft=millisUntilFinished / 1000;
			}
		}

		@Override
		public void onFinish() {
			TimeDisp.setText("" + 0);
			if (mp!=null && mp.isPlaying()) {
				mp.pause();
			}
			if (gameState==GAME_RUNNING)  
				TimeUp();
			
            try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Draws a category from 1 to 10 without repeats within a cycle of ten; cRQuest is how many are
	 * still unused. On the third question of a cycle, cCurQuest is 3 and cRQuest is 8, so a random
	 * slot from 1 to 8 is taken and slot index 7 moves into its place. A zeroed slot or an
	 * out-of-range draw retries by recursion, counted in catTryCnt.
	 */
	private int GetNewCat() {
		 int cAllQuest=CatCount;
		 int cRQuest=cAllQuest;
		 int cCurQuest=mCurQuestOnSession % cAllQuest;
		 if (cCurQuest==0) cCurQuest=cAllQuest;
		 cRQuest=cRQuest-cCurQuest+1;
		 int cRealCat;
		 int randNum=0;
		 
		 catTryCnt++;

		 // On the last two picks of a cycle, the slot is taken in order rather than at random.
		 if (cRQuest<=2) {
			 if (remainCats[cRQuest-1]>0) {
				 randNum=cRQuest;
			 }
			 else {
				 ResetCats();
			 }
		 }
		 else {
			 // After more than five tries, the cycle restarts and the last slot, category 10, is
			 // returned.
			 if (catTryCnt>CatCount/2) {
				 ResetCats();
				 cRealCat=remainCats[CatCount-1];
				 remainCats[CatCount-1]=0;
				 return cRealCat;
			 }
			 randNum=(int) Math.ceil(Math.random()*cRQuest);
		 }
		 
		 if ( randNum>0 && randNum<=cRQuest ) {
			 cRealCat=remainCats[(randNum-1)];
             remainCats[randNum-1]=remainCats[cAllQuest-cCurQuest];
			 remainCats[cAllQuest-cCurQuest]=0;
			 
			 // The tenth pick ends the cycle, so the next draw starts again with all ten.
			 if (cCurQuest==cAllQuest) {
				ResetCats(); 
			 }
			 if (cRealCat<=0) {
				 return GetNewCat();
			 }
			 return cRealCat; 
		 }
		 else
			 return GetNewCat();
	}
	
	/**
	 * Restores categories 1 to 10 in order and restarts the cycle count.
	 */
	private void ResetCats() {
		 mCurQuestOnSession=0;
		 for (int i=0; i<CatCount; i++) {
			 remainCats[i]=i+1;
			 usedCats[i]=0;
		 }
	}

	private int ForceGetCat() {
		int res=(int) Math.ceil(Math.random()*CatCount);
		ResetCats();
		return res;
	}
}
