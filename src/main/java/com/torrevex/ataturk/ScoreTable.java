/*
 * Score table that fetches the saved scores once through DBManager and closes it. It builds a list
 * of row maps: a header row from string resources, then ten ranked entries. A SimpleAdapter binds
 * each map's three keys to the three TextViews of the scorebase row layout.
 */
package com.torrevex.ataturk;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torrevex.ataturk.base.DBManager;
import com.torrevex.ataturk.base.GlobDefs;
import com.torrevex.ataturk.base.ScoreBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScoreTable extends Activity implements View.OnClickListener
{	
	/**
	 * These keys are used both when filling the maps and in the adapter's from array, so the two
	 * must stay identical.
	 */
	private static String keyNo = "No";
	private static String keyName = "Name";
	private static String keyScore = "Score";
	
	Button backBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scoretable);
		
		backBtn=(Button)findViewById(R.id.scoreBackBtn);
		backBtn.setOnClickListener(this);
		
		if(GlobDefs.fontOK)
		{
			Typeface font1 = Typeface.createFromAsset(getAssets(), GlobDefs.fontAddr);

			((TextView)findViewById(R.id.scoretitle)).setTypeface(font1);
			backBtn.setTypeface(font1);

			float fsize = 20.0f;

			backBtn.setTextSize(fsize);
			((TextView)findViewById(R.id.scoretitle)).setTextSize(fsize+10.0f);
		}

		DBManager myDB = new DBManager(this);

		// The scores are fetched before the manager is closed, and the rows below read only the
		// returned ScoreBase.
		ScoreBase scores = myDB.GetScores();

		myDB.close();
		
		ListView scoreGrid = (ListView)findViewById(R.id.scoreGrid);
		ListAdapter adapter;
		List<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		// The header is a normal list row at position 0, so rank n appears at position n.
		HashMap<String, String> hm = new HashMap<String, String>();

		hm.put(keyNo, "" + getResources().getText(R.string.goNo));
		hm.put(keyName, "" + getResources().getText(R.string.goName));
		hm.put(keyScore, "" + getResources().getText(R.string.goScore));

		mylist.add(hm);
        
        /// fill in the grid_view 
        for(int i=0;i<10;i++)
        {
        	HashMap<String, String> map = new HashMap<String, String>();
        
	        // Add the rank, name and score of this entry
        	map.put(keyNo, "" + (i+1));
	        map.put(keyName, scores.names[i]);
	        // The score is used as a string as-is, with no number formatting.
	        map.put(keyScore, scores.scores[i]);

	        // Add the map to the list of maps 
	        mylist.add(map);
        }
        
        // Instantiating an adapter to store each items
 		// R.layout.scorebase defines the layout of each item
  		adapter = new SimpleAdapter(this, mylist, R.layout.scorebase,
  		new String[] {keyNo,keyName, keyScore }, new int[] {R.id.scOrderText,R.id.scNameText, R.id.scScoreText });

		scoreGrid.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v == backBtn)//back button
		{
			finish();
		}
		
	}
	
}
