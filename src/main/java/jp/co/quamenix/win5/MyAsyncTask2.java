/*
 * Reads horse data through HorseDataSrc.readFile on whatever thread runs it, then posts
 * doneTask2(0) to the handler so the activity finishes on the handler's thread.
 */
package jp.co.quamenix.win5;

import android.os.Handler;

public class MyAsyncTask2 implements Runnable{

	Win5HitMakerActivity activityBelongTo;  
	HorseDataSrc horseData;
	Handler mHandler;

	public MyAsyncTask2(Win5HitMakerActivity pActivity, HorseDataSrc pHorseData, Handler pHandler) {

		activityBelongTo = pActivity;
		horseData = pHorseData;
	    mHandler = pHandler;
	}


	public void run() {
		
		horseData.readFile(activityBelongTo);

	    mHandler.post(new Runnable() {
	      public void run() {
	    	  activityBelongTo.doneTask2(0);
	      }
	    });  
	    
	  }  
	
}
