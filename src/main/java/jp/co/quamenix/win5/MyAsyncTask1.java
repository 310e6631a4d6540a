/*
 * Reads race data through RaceDataSrc.readFile on whatever thread runs it, then posts
 * startDownload2 to the handler so the next step runs on the handler's thread.
 */
package jp.co.quamenix.win5;

import android.os.Handler;

public class MyAsyncTask1 implements Runnable{

	Win5HitMakerActivity activityBelongTo;  
	RaceDataSrc raceData;
	Handler mHandler;

	public MyAsyncTask1(Win5HitMakerActivity pActivity, RaceDataSrc pRaceData, Handler pHandler) {
		
		activityBelongTo = pActivity;
	    raceData = pRaceData;
	    mHandler = pHandler;
	}


	public void run() {
		
		raceData.readFile(activityBelongTo);

	    mHandler.post(new Runnable() {
	      public void run() {
	    	  activityBelongTo.startDownload2();
	      }
	    });  
	    
	  }  
	
}
