/*
 * Runs the whole app in one activity, swapping layouts with setContentView: a web splash page
 * first, then screen 0 (update check and proceed), screen 1 (the five races with their selected
 * horses, per-race probabilities and the combination count) and screen 2 (editing one race's
 * selection), with currentScreen recording which is shown. The data chain starts in
 * preparDownload, which asks DownloadService for type 0. The broadcast receiver routes each
 * progress broadcast to recieve0, recieve1 or recieve2. Type 0 leads through the version dialog to
 * startDownload1, and each type that reaches 100% is parsed by MyAsyncTask1 or MyAsyncTask2 on a
 * single-thread executor. doneTask2 ends the chain by building the initial combination and opening
 * screen 1. raceData, horseData, versionData and mProgressDialog are shared by every step, so the
 * start button must have created the data sources before any screen or download handler runs.
 */
package jp.co.quamenix.win5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class Win5HitMakerActivity extends Activity {
    /**
     * Takes 0, 1 or 2 and is set by goScreen0, goScreen1 and goScreen2; dispatchKeyEvent reads it
     * to decide where the back key leads.
     */
    int currentScreen = 0;
    /**
     * Shared by the whole download chain: startDownload2, recieve1, recieve2, testTask1 and
     * testTask2 all use it without a null check, so it must still be showing from startDownload1
     * until doneTask2 or cheAppNewVer dismisses it and sets it back to null.
     */
    public ProgressDialog mProgressDialog = null;
    /**
     * Race number 1 to 5 being edited on screen 2, set by goScreen2 and read by the OK button, the
     * list click handlers and the add/remove helpers.
     */
    int editingRaceID;
    /**
     * Scroll offset of svMain saved when leaving screen 1 for screen 2; goScreen1 restores it once
     * and then sets it back to 0.
     */
    int mainSVScrollY = 0;
    IntentFilter intentFilter;
    /**
     * Null until registerDownloadBroadcastReceiver runs, which is why onDestroy checks it before
     * unregistering.
     */
    DownloadProgressBroadcastReceiver progressReceiver;
    /**
     * These three stay null until the start button is pressed, so every handler that touches them
     * relies on startWin5HitMaker having run first.
     */
    RaceDataSrc raceData=null;
    HorseDataSrc horseData=null; 
    VersionDataSrc versionData=null; 
	Handler guiThreadHandler0;
	ExecutorService asyncExecutorService0;
	Runnable starterTask0;
	Future<?> taskPending0;

	/**
	 * Stage-1 worker objects, created by testTask1 and dropped at the start of testTask2.
	 */
	Handler guiThreadHandler1;
	ExecutorService asyncExecutorService1;
	Runnable starterTask1;
	Future<?> taskPending1;

	/**
	 * Stage-2 worker objects, created by testTask2 and dropped in doneTask2 once its success
	 * callback has been posted.
	 */
	Handler guiThreadHandler2;
	ExecutorService asyncExecutorService2;
	Runnable starterTask2;
	Future<?> taskPending2;
	
    /**
     * Shows only the splash web view; the data sources and the receiver are created later, when
     * the start button is pressed.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	startWebView();
    	return;
    }
    /**
     * Fills the splash layout's WebView with a remote page, with JavaScript, plugins, zoom and
     * multiple windows enabled.
     */
    public void startWebView(){
    	setContentView(R.layout.splash_web_view);
    	WebView webView = (WebView) findViewById(R.id.webView1);
	    // スクロールバーを重ねて表示
	    webView.setVerticalScrollbarOverlay(true);
	    WebSettings settings = webView.getSettings();
	    settings.setSupportMultipleWindows(true);
	    settings.setLoadsImagesAutomatically(true);
	    settings.setBuiltInZoomControls(true);
	    settings.setSupportZoom(true);
	    settings.setLightTouchEnabled(true);
	    settings.setPluginsEnabled(true);// プラグインを有効にする
	    settings.setJavaScriptEnabled(true);
	    webView.loadUrl("http://www.raceapp.example/SP/WebAdv.html");
		return;
    }
    /**
     * Click handler bound from the layout; it reacts only when the pressed view is bStart.
     */
    public void startWin5HitMaker(View pView){
    	View bWeb;
    	bWeb = findViewById(R.id.bStart);
    	if( pView == bWeb ){
    		// The receiver must be in place before any download is requested, otherwise the
    		// service's progress broadcasts would reach no one.
    		registerDownloadBroadcastReceiver();
	        // レースデータを読み込む
    		raceData=new RaceDataSrc(this);
    		horseData = new HorseDataSrc(this);
    		versionData=new VersionDataSrc(this); 
    		
	        // スクリーン0に移行
    		goScreen0();
    	}
    }
    /**
     * Screen 0: button1 starts the update check and download chain, and button2 moves on to screen
     * 1 only when horse data is complete.
     */
    public void goScreen0(){
    	// ■１．マネージメント画面のスタート
        setContentView(R.layout.main);
		Button bButton1;
	    bButton1 = (Button)findViewById(R.id.button1);
	    bButton1.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	preparDownload();
	        }
	    });
	    
	    Button bButton2;
	    bButton2 = (Button)findViewById(R.id.button2);
	    bButton2.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// スクリーン1に移行
	        	if( horseData.isDataComplete() ){
	        		goScreen1();
	        	}else{
	        		new AlertDialog.Builder(Win5HitMakerActivity.this)
	        		.setMessage(
	        				"データのダウンロードが済んでいません"
	        		).setNegativeButton("OK",
	        			new DialogInterface.OnClickListener() {
	        				public void onClick(DialogInterface dialog, int whichButton) {
	        				}
	        			}
	        		).show();
	        	}

	        }
	    });
	    currentScreen = 0;

        return;
    }
    /**
     * Screen 1: a new writer object is built each time, because setContentView replaces every view
     * it looks up. It then draws the per-race probabilities, the race headers and the
     * selected-horse lists, and wires the five customize buttons to goScreen2 with race numbers 1
     * to 5.
     */
    public void goScreen1(){
        // ■２．マネージメント画面のスタート
        setContentView(R.layout.win5main);
		wrightWin5main = new wrightWin5HitMaker(Win5HitMakerActivity.this);
		
		wrightWin5main.writeProbrace();
		wrightWin5main.writeRaceItem();
		wrightWin5main.wrightList();
		
		Button bCust01;
		bCust01 = (Button)findViewById(R.id.bCustomize01);
		bCust01.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// 組み合わせ設定
	        	goScreen2(1);
	        }
	    });
		Button bCust02;
		bCust02 = (Button)findViewById(R.id.bCustomize02);
		bCust02.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// 組み合わせ設定
	        	goScreen2(2);
	        }
	    });
		Button bCust03;
		bCust03 = (Button)findViewById(R.id.bCustomize03);
		bCust03.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// 組み合わせ設定
	        	goScreen2(3);
	        }
	    });
		Button bCust04;
		bCust04 = (Button)findViewById(R.id.bCustomize04);
		bCust04.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// 組み合わせ設定
	        	goScreen2(4);
	        }
	    });
		Button bCust05;
		bCust05 = (Button)findViewById(R.id.bCustomize05);
		bCust05.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// 組み合わせ設定
	        	goScreen2(5);
	        }
	    });
		
		currentScreen = 1;
		// Returning from screen 2 restores the old scroll position; the 200 ms delay lets the
		// freshly inflated ScrollView lay out its lists first. Resetting to 0 afterwards keeps a
		// later entry from screen 0 from scrolling.
		if( mainSVScrollY > 0 ){
			Handler h = new Handler();
    		h.postDelayed( new Runnable(){ 
    			public void run(){ 
    				ScrollView sv = (ScrollView)findViewById(R.id.svMain);
    				sv.scrollTo( 0 , mainSVScrollY );
    				mainSVScrollY = 0;
    			} 
    		}, 200 );
		}
        return;
    }
    /**
     * svMain exists only in the screen-1 layout, so the scroll offset is saved only when coming
     * from there, before the layout is replaced.
     */
    public void goScreen2(int raceID){
    	if( currentScreen == 1 ){
    		ScrollView sv = (ScrollView)findViewById(R.id.svMain);
    		mainSVScrollY = sv.getScrollY();
    	}
    	editingRaceID = raceID;
        setContentView(R.layout.subwin5);
		displayWin5Sub(editingRaceID);
		currentScreen = 2;
        return;
    }
    // 戻るキーでの処理
    public boolean dispatchKeyEvent(KeyEvent e) {
        boolean dispatch = false;
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (currentScreen) {
            	case 1:
            		if( e.getAction() == KeyEvent.ACTION_UP ){
                        // WIN5画面からメイン画面に戻る場合
                        goScreen0();
                        // dispatch is still false here, so the key-up is reported as unhandled
                        // after the screen has been switched.
                        return dispatch;
            		}else{
            			return true;
            		}
            	case 2:
            		if( e.getAction() == KeyEvent.ACTION_UP ){
                        // 組み合わせ編集からWIN5画面に戻る場合
                        goScreen1();
                        return dispatch;
            		}else{
            			return true;
            		}
            }
        }else if( e.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
        	// 検索キーは無効
        	return true;
        }
        // super.dispatchKeyEvent()呼び出し
        dispatch = super.dispatchKeyEvent(e);
        return dispatch;
    }
    // 初期の組み合わせを生成
    public void datafirstset(){                                                      //開始時に各レースに一つの馬をセットする
    	horseData.deleteAllSelected();
    	horseData.addEachRace1stOnce(); 
        int hNum=0;
        int mm=0;
        hNum = horseData.getTotalHorseCount();                                                    //総馬数
		for (mm = 1; mm <= hNum; mm++) {                                                             //買い目が26点未満の間、通し順に馬を加える
        	if( horseData.isSelected(mm) ){
        		continue;
        	}
			if (horseData.getKaime() < 26) {
				horseData.addSelected(mm);
			}
		}
    	return;
    }   
    /**
     * Searches all five races for the horse whose column 14 equals x and returns that horse's
     * column 15. The loop does not stop at a match, so a later match wins, and 0 comes back when
     * nothing matches. Integer.valueOf throws NumberFormatException if either column is not
     * numeric.
     */
    public int findRaceOrderNo(int x){
    	int jj;                                                              //レース順位を見つける
        int RaceOrderNo=0;
    	for (jj = 1; jj <= 5; jj++) {                                                             //レースの順位を探す
    		int TotalOrderNo;
    		int ii;
        	int hNum = horseData.getHorseCount( jj );  
        	for (ii = 1; ii <= hNum; ii++) {                                                             //レースの出走数を探す
        		TotalOrderNo = Integer.valueOf( horseData.getStringByNum( jj , ii , 14 ) );
        		if( x == TotalOrderNo ){
        			RaceOrderNo = Integer.valueOf( horseData.getStringByNum( jj , ii , 15 ) );
        		}
        	}
    	}
    	return RaceOrderNo;
    }   
    /**
     * Starts the update check: a spinner dialog, then a service request of type 0; the answer
     * returns as a broadcast handled by recieve0.
     */
    protected void preparDownload(){
    	mProgressDialog = new ProgressDialog(this);
    	mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back and search are swallowed so the dialog cannot be closed while the chain
				// that later dismisses it is still running.
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
		// プログレスダイアログの準備
    	mProgressDialog.setMessage("アップデートの確認");
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	mProgressDialog.show();
        // ダウンロードサービスを起動
		final Intent intent = new Intent(Win5HitMakerActivity.this, DownloadService.class);
		// 区分0
		intent.putExtra("dataType", 0);
		// アプリバージョンアップデート情報独自形式CSV
		intent.putExtra("url", "http://raceapp.example/win5data/Win5UpDate.csv");
		intent.putExtra("packageName", Win5HitMakerActivity.this.getPackageName());
		startService(intent);
    	return;
    }
    /**
     * Closes the check dialog, then either offers the download site when strCommand is "1" or
     * moves straight to the download prompt. recieve0 also calls this on a failed check without
     * calling readFile, so in that case the decision rests on whatever versionData already held.
     */
    protected void cheAppNewVer(){
    	if ( mProgressDialog != null ){
    		mProgressDialog.dismiss();
    		mProgressDialog = null;
    	}
    	if( versionData.strCommand.equals("1") ){
    		// バージョンアップがあった場合
    		new AlertDialog.Builder(this)
    				.setMessage(
    					versionData.strDescription
    				).setPositiveButton("ダウンロードサイトへ", 
    					new DialogInterface.OnClickListener() {
    						// Choosing the site opens it in a browser and does not continue to the
    						// data download; the other button continues to goDownload.
    						public void onClick(DialogInterface dialog, int whichButton) {
    		            		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(versionData.strURL));            	
    		            		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
    		            		startActivity(intent);
    						}
    					}
    				).setNegativeButton("アップデートしない", 
					   		new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									goDownload();
								}
					    	}
					    ).show();
    	}else{
    		// バージョンアップがない場合
	    	goDownload();
    	}
    	return;
    }
    /**
     * Asks for confirmation; "yes" starts the race-data download, and "no" does nothing, so the
     * existing data and the completeness flag are left as they were.
     */
    protected void goDownload(){
		new AlertDialog.Builder(Win5HitMakerActivity.this)
		.setTitle("確認")
		
		.setMessage(
				"ダウンロードを開始してよろしいですか"
		).setPositiveButton("はい", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
			            startDownload1();
					}
				}
		).setNegativeButton("いいえ", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}
		).show();
    	return;
    }
    /**
     * Clears the completeness flag first, so screen 1 stays blocked until doneTask2_2 has rebuilt
     * everything. It then shows a 0–100 progress bar and requests type 1.
     */
    protected void startDownload1(){
    	horseData.dropDataComplete();
		// プログレスダイアログの準備
    	mProgressDialog = new ProgressDialog(this);
    	mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    	mProgressDialog.setMessage("レースデータをロード中");
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	mProgressDialog.setMax(100);
    	mProgressDialog.show();
        // ダウンロードサービスを起動
		final Intent intent = new Intent(Win5HitMakerActivity.this, DownloadService.class);
		// 区分1
		intent.putExtra("dataType", 1);
		// レース情報独自形式CSV
		intent.putExtra("url", "http://raceapp.example/win5data/Win5RaceData.csv");
		intent.putExtra("packageName", Win5HitMakerActivity.this.getPackageName());
		startService(intent);
    	return;
    }
    /**
     * Reuses the progress dialog that startDownload1 left open, resetting it to 0 before
     * requesting type 2, so it must not be called once that dialog has been dismissed.
     */
    protected void startDownload2(){
    	// 出走馬（出馬表）情報独自形式CSV
		// プログレスダイアログの準備
		mProgressDialog.setMessage("出走馬データをロード中");
    	mProgressDialog.setProgress(0);
    	mProgressDialog.setMax(100);
        // ダウンロードサービスを起動
		final Intent intent = new Intent(Win5HitMakerActivity.this, DownloadService.class);
		// 区分2
		intent.putExtra("dataType", 2);
		intent.putExtra("url", "http://raceapp.example/win5data/Win5HorseData.csv");
		intent.putExtra("packageName", Win5HitMakerActivity.this.getPackageName());
		startService(intent);
    	return;
    }
    /**
     * Listens for the action name built from the package name, so only broadcasts sent with
     * exactly that action reach recieve0, recieve1 or recieve2.
     */
    protected void registerDownloadBroadcastReceiver() {
		progressReceiver = new DownloadProgressBroadcastReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction(getPackageName() + ".DOWNLOAD_PROGRESS_ACTION");
		registerReceiver(progressReceiver, intentFilter);
    }
    /**
     * Unregisters only if the start button ever registered the receiver, since unregistering a
     * receiver that was never registered throws.
     */
    protected void onDestroy(){
    	if( progressReceiver != null ){
    		unregisterReceiver(progressReceiver);
    	}
    	super.onDestroy();
    }
    /**
     * Intermediate progress of the version file is ignored: only errorCode 0 with completePercent
     * exactly 100 reads it. Any nonzero error skips the read and goes straight to the version
     * decision.
     */
    public void recieve0(Intent intent) {
		Bundle bundle = intent.getExtras();
		int errorState = bundle.getInt("errorCode");
    	if (errorState == 0) {
			int completePercent = bundle.getInt("completePercent");
			if( completePercent == 100 ){
				testTask0();
			}
    	}else{
    		cheAppNewVer();
    	}
    	return;
    }
    /**
     * Mirrors the broadcast percentage on the bar. At 100 it starts parsing, and on error it
     * passes the nonzero code to doneTask2, which then closes the dialog and shows the failure
     * alert without using guiThreadHandler2, which may not exist yet.
     */
    public void recieve1(Intent intent) {
		Bundle bundle = intent.getExtras();
		int errorState = bundle.getInt("errorCode");
    	if (errorState == 0) {
			int completePercent = bundle.getInt("completePercent");
			mProgressDialog.setProgress(completePercent);
			if( completePercent == 100 ){
				testTask1();
			}
    	}else{
    		doneTask2( bundle.getInt("errorCode") );            		
    	}
    	return;
    }
    /**
     * Same handling for the horse file, except that 100% starts the stage-2 parse.
     */
    public void recieve2( Intent intent) {
		Bundle bundle = intent.getExtras();
		int errorState = bundle.getInt("errorCode");
    	if (errorState == 0) {
			int completePercent = bundle.getInt("completePercent");
			mProgressDialog.setProgress(completePercent);
			if( completePercent == 100 ){
				testTask2();
			}
    	}else{
    		doneTask2( bundle.getInt("errorCode"));
    	}
    	return;
    }
    /**
     * Reads the version file on the calling thread, then decides whether to offer an update.
     */
    void testTask0(){
		versionData.readFile(this);
		cheAppNewVer();
    }
    /**
     * Relabels the dialog, then 100 ms later hands MyAsyncTask1 (with raceData and a UI-thread
     * Handler) to a new single-thread executor. Calling shutdown right after submit lets the
     * queued task finish while refusing further work, so the thread ends with the task.
     */
    void testTask1(){
    	mProgressDialog.setMessage("登録中");
    	mProgressDialog.setProgress(0);
		guiThreadHandler1 = new Handler();
		asyncExecutorService1 = Executors.newSingleThreadExecutor();
		starterTask1 = new Runnable() {
			public void run() {
				final Win5HitMakerActivity contextX = Win5HitMakerActivity.this;
				try {
					final MyAsyncTask1 asyncTask = new MyAsyncTask1( contextX , raceData, guiThreadHandler1);
					taskPending1 = asyncExecutorService1.submit(asyncTask);
					// One task each: the thread ends once it is done.
					asyncExecutorService1.shutdown();
				} catch (RejectedExecutionException e) {
					
				}
			}
		};
		guiThreadHandler1.removeCallbacks(starterTask1);
		guiThreadHandler1.postDelayed(starterTask1, 100L);
    }
    /**
     * Drops the stage-1 references first, then starts MyAsyncTask2 with horseData in the same way;
     * its handler is the one doneTask2 posts through.
     */
    void testTask2(){
		guiThreadHandler1 = null;
		asyncExecutorService1 = null;
		starterTask1 = null;
		taskPending1 = null;
		
    	mProgressDialog.setMessage("登録中");
    	mProgressDialog.setProgress(0);
    	
		guiThreadHandler2 = new Handler();
		asyncExecutorService2 = Executors.newSingleThreadExecutor();
		starterTask2 = new Runnable() {
			public void run() {
				final Win5HitMakerActivity contextX = Win5HitMakerActivity.this;
				try {
					final MyAsyncTask2 asyncTask = new MyAsyncTask2(contextX , horseData, guiThreadHandler2);
					taskPending2 = asyncExecutorService2.submit(asyncTask);
					// One task each: the thread ends once it is done.
					asyncExecutorService2.shutdown();
				} catch (RejectedExecutionException e) {
					
				}
			}
		};
		guiThreadHandler2.removeCallbacks(starterTask2);
		guiThreadHandler2.postDelayed(starterTask2, 100L);
		
    }
    /**
     * Ends the chain for both success and failure. The dialog is dismissed first in either case.
     * On success doneTask2_2 is posted through guiThreadHandler2 before that field is cleared, so
     * it runs later on the UI thread that created the handler, not in this call. On failure an
     * alert is shown instead.
     */
    public void doneTask2(int err) {
    	if ( mProgressDialog != null ){
    		mProgressDialog.dismiss();
    		mProgressDialog = null;
    	}
		if( err == 0 ){
			// 正常終了
			guiThreadHandler2.post(new Runnable() {
				public void run() {
					doneTask2_2();
				}
			});
		}
		guiThreadHandler2 = null;
		asyncExecutorService2 = null;
		starterTask2 = null;
		taskPending2 = null;
		if( err != 0 ){
			// 異常終了
			new AlertDialog.Builder(this)
			.setMessage(
					"ダウンロードできませんでした"
			).setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}
			).show();
		}
    }
    // 非同期処理終了後の処理２
    public void doneTask2_2() {
    	datafirstset();                                                              //初期の組み合わせをセットする
    	goScreen1();      
    }
    
    public void afterDownloadComplete(){
    }
    public void afterDownloadError(){
    }
    /**
     * Opens an edit session for one race in horseData: changes go through addEditSelected and
     * delEditSelected, OK commits them with editDone, and Cancel returns to screen 1 without
     * calling editDone.
     */
    public void displayWin5Sub(int raceID){
		TextView tTitleSub1;
		TextView tTitleSub2;
		String strTV1;
		TextView tTitleSub3;
		horseData.initEditSelect(raceID);
		
		tTitleSub1 =(TextView)findViewById(R.id.raceInfo1);
		tTitleSub2 =(TextView)findViewById(R.id.raceInfo2);
		tTitleSub3 =(TextView)findViewById(R.id.raceInfo3);
		
		ArrayList<Integer> arrayDate=raceData.getRaceDate();
		// The date is written only when the list has exactly three parts, with the last two
		// zero-padded, for example 3 becomes "03".
		if( arrayDate.size()==3 ){
			strTV1 = String.format("%d", arrayDate.get(0));
			strTV1 += "-"+ String.format("%02d", arrayDate.get(1));  
			strTV1 += "-"+ String.format("%02d", arrayDate.get(2));
			tTitleSub1.setText(strTV1);
		}
		tTitleSub2.setText( raceData.getStringByNum(editingRaceID, 8) );
		tTitleSub3.setText( raceData.getStringByNum(editingRaceID, 10)+"R" );
		
		// One handler created on the UI thread is shared by both adapters, along with their list
		// numbers 1 and 2, so addDelByHandler can tell which list an item came from.
		Handler win5SubHandler = new Handler();
	    //lv1
		list1 = horseData.getEditSelectedHorseForList(raceID);
	    adapter1 = new ListAdapterSub(getBaseContext(),list1);
	    adapter1.setActivityBelongTo(this);
	    adapter1.setListNO( 1 );
	    adapter1.setAddDelHanler(win5SubHandler);
	
		ListView lv1 = (ListView)findViewById(R.id.listView1);
		lv1.setAdapter(adapter1);
		// The height is fixed from the current rows, so it must be recomputed after every insert
		// or remove, as the add and remove helpers below do.
		UtilityForSubListView.setListViewHeightBasedOnChildren(lv1);
		
		displaySubProbe(raceID);
	
	
	    //lv2
		list2 = horseData.getEditUnselectedHorseForList(raceID);
	    adapter2 = new ListAdapterSub(getApplicationContext(),list2);
	    adapter2.setActivityBelongTo(this);
	    adapter2.setListNO( 2 );
	    adapter2.setAddDelHanler(win5SubHandler);

	    ListView lv2 = (ListView)findViewById(R.id.listView2);
		lv2.setAdapter(adapter2);
		UtilityForSubListView.setListViewHeightBasedOnChildren(lv2);
		
		Button bCancel;
		bCancel = (Button)findViewById(R.id.bCancel);
		bCancel.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            goScreen1();
	        }
	    });
		
		Button bOK;
		bOK = (Button)findViewById(R.id.bKakutei);
		bOK.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            horseData.editDone(editingRaceID);
	            goScreen1();
	        }
	    });
		
		// Tapping a row in either list only shows that horse's details; moving horses between the
		// lists goes through the adapters and addDelByHandler.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
					long id){
            	ItemBean moveItem = list1.get(position);
            	int horseNO = Integer.valueOf(moveItem.getUmaBan());
            	displayHorseStatus( editingRaceID , horseNO);
            	return ;
            }
        });
		
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
					long id){
            	ItemBean moveItem = list2.get(position);
            	int horseNO = Integer.valueOf(moveItem.getUmaBan());
            	displayHorseStatus( editingRaceID , horseNO);
            	return ;
            }
        });
    }
	/**
	 * Shows the edited selection's probability with one decimal, for example 12.34 becomes
	 * "12.3%".
	 */
	public void displaySubProbe( int raceID ){
		float finalProbe;
		TextView tSubProbe;
		tSubProbe = (TextView)findViewById(R.id.tProb);
		finalProbe = horseData.getProbeRaceEditSelect(raceID);
		tSubProbe.setText( String.format("%.1f%%", finalProbe ));
	}
	ListAdapterSub adapter1;
	ListAdapterSub adapter2;
	ArrayList<ItemBean> list1;
	ArrayList<ItemBean> list2;
	/**
	 * Finds the item by reference, not equals. If it is not found, pos ends equal to the size and
	 * nothing moves. Items from list 1 are deselected and all others selected. Both adapters'
	 * dialogs are closed in every case, including when nothing moved.
	 */
	public void addDelByHandler( int whichList , ItemBean item){
		int pos =0;
		ArrayList<ItemBean> whichArrayList;
		if( whichList == 1 ){
			whichArrayList = list1;
		}else{
			whichArrayList = list2;
		}
		for( pos = 0 ; pos < whichArrayList.size() ; pos++ ){
			if( whichArrayList.get(pos) == item ){
				break;
			}
		}
		if( pos < whichArrayList.size() ){
			if( whichList == 1 ){
				//リストから選択を解除する
				delFromSelectedInEdit(pos);
			}else{
				// 選択へ加える
				addToSelectedInEdit(pos);
			}
		}
		if( adapter1.mDialog != null ){
			adapter1.mDialog.dismiss();
		adapter1.mDialog=null;
		}
		if( adapter2.mDialog != null ){
			adapter2.mDialog.dismiss();
			adapter2.mDialog=null;
		}
		return;
	}
	//選択したアイテムを選択済み馬番へ追加する、そして非選択馬番から消す
	public void addToSelectedInEdit( int pPos ){
		// 画面で選択中の馬を選択状態にする
		if( pPos >= 0  && pPos <  list2.size()){
			ItemBean moveItem = list2.get(pPos);
			int horseNO = Integer.valueOf(moveItem.getUmaBan());
			adapter2.remove(moveItem);
			horseData.addEditSelected(editingRaceID,horseNO);
			int newPos = horseData.getOrderInEditSelected(editingRaceID, horseNO);
			adapter1.insert(moveItem, newPos-1 );
			displaySubProbe( editingRaceID );
			UtilityForSubListView.setListViewHeightBasedOnChildren((ListView)findViewById(R.id.listView1));
			UtilityForSubListView.setListViewHeightBasedOnChildren((ListView)findViewById(R.id.listView2));
		}
	return;
	}
	
	//選択解除したアイテムを選択済み馬番から消す、未選択馬番へ追加する
	public void delFromSelectedInEdit( int pPos ){
		// 画面で選択中の馬を選択状態から解除する（選択済みは1頭以上残す）
		if( pPos >= 0  && pPos <  list1.size() && adapter1.getCount() > 1 ){
			ItemBean moveItem = list1.get(pPos);
			int horseNO = Integer.valueOf(moveItem.getUmaBan());
			adapter1.remove(moveItem);
			horseData.delEditSelected(editingRaceID,horseNO);
			int newPos = horseData.getOrderInEditUnselected(editingRaceID, horseNO);
			adapter2.insert(moveItem, newPos-1 );
			displaySubProbe( editingRaceID );
			UtilityForSubListView.setListViewHeightBasedOnChildren((ListView)findViewById(R.id.listView1));
			UtilityForSubListView.setListViewHeightBasedOnChildren((ListView)findViewById(R.id.listView2));
		}
	return;
	}

	/**
	 * The broadcast carries dataType as a String label, unlike the int extra sent to the service;
	 * "dataType1" and "dataType2" go to their handlers and any other label is treated as the
	 * version check.
	 */
	class DownloadProgressBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String strDataType = intent.getExtras().getString("dataType");
		    if( strDataType.equals("dataType1") ){
		    	recieve1( intent );
		    }else if( strDataType.equals("dataType2") ){
		    	recieve2( intent );
		    }else{
		    	recieve0( intent );
		    }
	
		}
	}
	/**
	 * Layout click handlers that open fixed pages in an external browser.
	 */
	public void onClickJra(View view){
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("https://www.ipat.jra.go.jp/sp/"));
        // 新しくActivityを作る場合は、NEW_TASKフラグを付与する
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity(intent);
		return;
    }
	public void onClickHelp(View view){
        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("http://www.raceapp.example/SP/"));
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity(intent);
		return;
    }
	public void onClickHT(View view){
        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("http://www.raceapp.example/"));
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity(intent);
		return;
    }
	/**
	 * Adds one point: the unselected horse with the smallest overall order number. Nothing is
	 * added when the largest selected order has already reached the total horse count (for example
	 * 60 of 60), or when that smallest number is already selected. It then redraws screen 1
	 * through wrightWin5main, so it only works while screen 1 is shown.
	 */
	public void onClick2(View view){
		// 1点追加する
    	int TotalhorseNum;
    	int hNumSelected;
    	int minNo;
		
		minNo = horseData.getMinTOrderUnselected();                                              // 残っている最小のeachOrderNo 1~TotalhorseNum まで
		TotalhorseNum = horseData.getTotalHorseCount();                               // 馬数
		hNumSelected = horseData.getMaxTOrderInSelected();                             // 選択している最大のeachOrderNo 1~TotalhorseNum まで
    	//　馬数とhNumSelectedが一致してはいけない
    	if( hNumSelected >= TotalhorseNum ){
    		return;
    	}
    	// minNoがすでに選択済みであってはいけない
    	if( horseData.isSelected(minNo) ){
    		return;
    	}
   		horseData.addSelected(minNo);
		wrightWin5main.writeProbrace();
		wrightWin5main.wrightList();
		return;
    } 
	
	/**
	 * Discards the current selection, rebuilds the starting one and redraws screen 1.
	 */
	public void onClickDef(View view){
		datafirstset();
		wrightWin5main.writeProbrace();
		wrightWin5main.wrightList();
		return;
    }
	
	/**
	 * Removes one point: starting from the largest selected overall order, it steps down past
	 * horses whose race has only one selected horse and past unselected horses, then deselects the
	 * first one left. For example, if order 40 is the lone pick of its race and order 39 is
	 * selected in a race with three picks, 39 is removed. This keeps every race at one horse or
	 * more, and nothing happens when the count is already 1.
	 */
	public void onClick(View view){
		// 1点戻るポイント
		boolean minusFlg = false;
    	int Kaime = horseData.getKaime();
		if( Kaime>1 ){
			int maxNo = horseData.getMaxTOrderInSelected();
			while( !minusFlg ){
				int raceID = Integer.valueOf( 
						horseData.getStringByTotalOrder(maxNo, 1));
				if( horseData.getEachKaime(raceID) == 1 ){
					// そのレースで1頭しか選択されていない場合は飛ばす
					maxNo = maxNo -1;
					continue;
				}
				if( horseData.isSelected(maxNo) ){
					horseData.delSelected(maxNo);
					minusFlg = true;
				}else{
					maxNo = maxNo -1;
					continue;
				}
			}
			wrightWin5main.writeProbrace();
			wrightWin5main.wrightList();
    	}
    	return;
    }
	
	/**
	 * The five track handlers differ only in the fixed race number passed to displayRaceStatus.
	 */
	public void onClickTrack1(View view){
		int raceID =1; 
		displayRaceStatus( raceID );
		return;
    }

	public void onClickTrack2(View view){
		int raceID =2; 
		displayRaceStatus( raceID );
		return;
    }
	
	public void onClickTrack3(View view){
		int raceID =3; 
		displayRaceStatus( raceID );
		return;
    }
	
	public void onClickTrack4(View view){
		int raceID =4; 
		displayRaceStatus( raceID );
		return;
    }
	
	public void onClickTrack5(View view){
		int raceID =5; 
		displayRaceStatus( raceID );
		return;
    }
	
	/**
	 * getRaceStatus must return at least nine entries. They are joined with full-width spaces and
	 * the suffixes "R", "m" and "頭"; entries 6 and 7 are joined with no line break between them.
	 */
	public void displayRaceStatus( int race ){
		String strMessage;
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		ArrayList<String> arrayStrings = raceData.getRaceStatus( race );
		
		strMessage = arrayStrings.get(0)+"　";
		strMessage += arrayStrings.get(1)+"R"+"\n";
		strMessage += arrayStrings.get(2)+"\n";
		strMessage += arrayStrings.get(3)+"　";
		strMessage += arrayStrings.get(4)+"\n";
		strMessage += arrayStrings.get(5)+"　";
		strMessage += arrayStrings.get(6)+"m";
		strMessage += arrayStrings.get(7)+"　";
		strMessage += arrayStrings.get(8)+"頭";

		dlg.setMessage(strMessage);
		dlg.setPositiveButton("閉じる", null);
		dlg.show();
		return;
	}
	/**
	 * getHorseStatus must return at least six entries. They follow the horse number, with the
	 * suffix "歳" after entry 2 and labels on the weight, jockey and trainer lines.
	 */
	public void displayHorseStatus( int raceID , int horseNO){
		String strMessage;
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		ArrayList<String> arrayStrings = horseData.getHorseStatus( raceID, horseNO );
		
		strMessage = String.format("馬番:%d\n", horseNO);
		strMessage += arrayStrings.get(0)+"\n";
		strMessage += arrayStrings.get(1)+" ";
		strMessage += arrayStrings.get(2)+"歳\n";
		strMessage += String.format("負担重量:%skg\n", arrayStrings.get(3));
		strMessage += String.format("騎手:%s\n", arrayStrings.get(4));
		strMessage += String.format("調教師:%s\n", arrayStrings.get(5));

		dlg.setMessage(strMessage);
		dlg.setPositiveButton("閉じる", null);
		dlg.show();
		return;
	}
	
	/**
	 * Entry 0 of the race status, also shown first in displayRaceStatus.
	 */
	public String getTrack( int race){
		String strMessage;
		ArrayList<String> arrayStrings = raceData.getRaceStatus(race);
		strMessage =  arrayStrings.get(0);
		return strMessage;
	}
	/**
	 * Entry 1 of the race status; callers add the "R" suffix themselves.
	 */
	public String getRaceNo( int race ){
		String strMessage;
		ArrayList<String> arrayStrings = raceData.getRaceStatus(race);
		strMessage =  arrayStrings.get(1);
		return strMessage;
	}
	
	/**
	 * Replaced on each goScreen1, so it always points at the views of the current screen-1 layout;
	 * the add, remove and reset handlers redraw through it.
	 */
	wrightWin5HitMaker wrightWin5main=null;

	/**
	 * Inner, non-static class that draws screen 1 using the outer activity's findViewById,
	 * horseData and raceData. Each write method looks its TextViews up again, because a new layout
	 * may have been inflated since the last call.
	 */
	public class wrightWin5HitMaker {
		Context context;
		public wrightWin5HitMaker( Context pContext ){
			// 参照クラスにコンテキストをセットしておく
			context = pContext;
		}
		IntentFilter intentFilter;
		private TextView textviewRaceID1;
		private TextView textviewRaceID2;
		private TextView textviewRaceID3;
		private TextView textviewRaceID4;
		private TextView textviewRaceID5;
		private TextView textviewTrack1;
		private TextView textviewTrack2;
		private TextView textviewTrack3;
		private TextView textviewTrack4;
		private TextView textviewTrack5;
		private TextView textviewRace1;
		private TextView textviewRace2;
		private TextView textviewRace3;
		private TextView textviewRace4;
		private TextView textviewRace5;
		private TextView textviewHorseHum1;
		private TextView textviewHorseHum2;
		private TextView textviewHorseHum3;
		private TextView textviewHorseHum4;
		private TextView textviewHorseHum5;
		private TextView textviewSelected1;
		private TextView textviewSelected2;
		private TextView textviewSelected3;
		private TextView textviewSelected4;
		private TextView textviewSelected5;
		private TextView textviewProbrace01;
		private TextView textviewProbrace02;
		private TextView textviewProbrace03;
		private TextView textviewProbrace04;
		private TextView textviewProbrace05;
		private TextView textviewTicketNumTotal;
		private TextView textviewProbTotal;
		private TextView textviewDate;

		 /**
		  * For each race it binds a new ListAdapter over getSelectedHorseForList and writes the
		  * count followed by " /". Each list gets a listener that works out the race from the
		  * list's view id and shows the tapped horse's details.
		  */
		 public void wrightList() {
		    	int ii;
				int raceID;
				// 出走馬情報を変更する
		        textviewSelected1 = (TextView)findViewById(R.id.tSelectedNum01);
		        textviewSelected2 = (TextView)findViewById(R.id.tSelectedNum02);
		        textviewSelected3 = (TextView)findViewById(R.id.tSelectedNum03);
		        textviewSelected4 = (TextView)findViewById(R.id.tSelectedNum04);
		        textviewSelected5 = (TextView)findViewById(R.id.tSelectedNum05);
			    
				ListAdapter adapter1;
				String selectedHum = "";

			    for (ii = 1; ii <= 5; ii++) {
					raceID = ii;
					ArrayList<ItemBean> list1 = horseData.getSelectedHorseForList(raceID);
					adapter1 = new ListAdapter(Win5HitMakerActivity.this.getApplicationContext(),list1);
					String strSelectedHum ;
					strSelectedHum = String.valueOf( horseData.getEachKaime(ii) );
					strSelectedHum += " /";
					ListView lv;
					lv = null;
					switch(ii){
					case 1:
						lv = (ListView)findViewById(R.id.listView1);
						lv.setAdapter(adapter1);
						UtilityForListView.setListViewHeightBasedOnChildren(lv);
						selectedHum = strSelectedHum;
						textviewSelected1.setText(selectedHum);
						break;
					case 2:
						lv = (ListView)findViewById(R.id.listView2);
						lv.setAdapter(adapter1);
						UtilityForListView.setListViewHeightBasedOnChildren(lv);
						selectedHum = strSelectedHum;
						textviewSelected2.setText(selectedHum);
						break;
					case 3:
						lv = (ListView)findViewById(R.id.listView3);
						lv.setAdapter(adapter1);
						UtilityForListView.setListViewHeightBasedOnChildren(lv);
						selectedHum = strSelectedHum;
						textviewSelected3.setText(selectedHum);
						break;
					case 4:
						lv = (ListView)findViewById(R.id.listView4);
						lv.setAdapter(adapter1);
						UtilityForListView.setListViewHeightBasedOnChildren(lv);
						selectedHum = strSelectedHum;
						textviewSelected4.setText(selectedHum);
						break;
					case 5:
						lv = (ListView)findViewById(R.id.listView5);
						lv.setAdapter(adapter1);
						UtilityForListView.setListViewHeightBasedOnChildren(lv);
						selectedHum = strSelectedHum;
						textviewSelected5.setText(selectedHum);
						break;
					}
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			            @Override
			            public void onItemClick(AdapterView<?> parent, View view, int position,
								long id){
			            	int raceID;
			            	// クリックされたリストからRaceIDを算出する
			            	ListView targetLV = null;
			            	raceID = 0;
			            	// The race comes from which ListView fired, not from the loop
			            	// variable, because the listener runs long after the loop has
			            	// finished.
			            	switch( parent.getId() ){
			            		case R.id.listView1:
			            		raceID = 1;
			            		targetLV = (ListView)findViewById(R.id.listView1);
			            		break;
			            		case R.id.listView2:
			            		raceID = 2;
			            		targetLV = (ListView)findViewById(R.id.listView2);
			            		break;
			            		case R.id.listView3:
			            		raceID = 3;
			            		targetLV = (ListView)findViewById(R.id.listView3);
			            		break;
			            		case R.id.listView4:
			            		raceID = 4;
			            		targetLV = (ListView)findViewById(R.id.listView4);
			            		break;
			            		case R.id.listView5:
			            		raceID = 5;
			            		targetLV = (ListView)findViewById(R.id.listView5);
			            		break;
			            	}
			            	if( !(raceID>=0 && raceID<=5) ){
			            		return;
			            	}
			            	// リストから出走馬の番号を取得する
			            	ListAdapter tmpLA = (ListAdapter)targetLV.getAdapter();
	            	        ItemBean targetItem = tmpLA.getItem(position);
			            	
			            	// The horse number is parsed from the row's item, so a non-numeric
			            	// value throws NumberFormatException.
			            	int horseNO = Integer.valueOf(targetItem.getUmaBan());
			            	displayHorseStatus( raceID , horseNO);
			            	return ;
			            }
			        });
			    }
		    }
		/**
		 * Writes the date header with " WIN5" appended, then for each race its number, track, race
		 * number with "R" and runner count with "頭", taken from getRaceStatus and horseData.
		 */
		public void writeRaceItem(){
			int ii;
			// 出走レースの情報を表示する
	        textviewTrack1 = (TextView)findViewById(R.id.tTrack01);
	        textviewTrack2 = (TextView)findViewById(R.id.tTrack02);
	        textviewTrack3 = (TextView)findViewById(R.id.tTrack03);
	        textviewTrack4 = (TextView)findViewById(R.id.tTrack04);
	        textviewTrack5 = (TextView)findViewById(R.id.tTrack05);
	        textviewRace1 = (TextView)findViewById(R.id.tRaceno01);
	        textviewRace2 = (TextView)findViewById(R.id.tRaceno02);
	        textviewRace3 = (TextView)findViewById(R.id.tRaceno03);
	        textviewRace4 = (TextView)findViewById(R.id.tRaceno04);
	        textviewRace5 = (TextView)findViewById(R.id.tRaceno05);
	        textviewRaceID1 = (TextView)findViewById(R.id.tRaceID01);
	        textviewRaceID2 = (TextView)findViewById(R.id.tRaceID02);
	        textviewRaceID3 = (TextView)findViewById(R.id.tRaceID03);
	        textviewRaceID4 = (TextView)findViewById(R.id.tRaceID04);
	        textviewRaceID5 = (TextView)findViewById(R.id.tRaceID05);
	        textviewHorseHum1 = (TextView)findViewById(R.id.tHNum01);
	        textviewHorseHum2 = (TextView)findViewById(R.id.tHNum02);
	        textviewHorseHum3 = (TextView)findViewById(R.id.tHNum03);
	        textviewHorseHum4 = (TextView)findViewById(R.id.tHNum04);
	        textviewHorseHum5 = (TextView)findViewById(R.id.tHNum05);
	        
	        //出走情報を取得
	        textviewDate = (TextView)findViewById(R.id.tDate);
			ArrayList<Integer> arrayDate=raceData.getRaceDate();
			if( arrayDate.size()==3 ){
				String strDate;
				
				strDate = String.format("%d", arrayDate.get(0));
				strDate += "-"+ String.format("%02d", arrayDate.get(1));  
				strDate += "-"+ String.format("%02d", arrayDate.get(2));
				strDate += " WIN5";
				textviewDate.setText(strDate);
			}
			
			for( ii=1 ; ii<=5; ii++ ){
				String raceID = String.valueOf(ii);
				String track = getTrack( ii );
				String raceNo = getRaceNo(ii)+"R";
				String hNum;
				hNum = String.valueOf(horseData.getHorseCount( ii ));
				hNum += "頭";
				switch(ii){
				case 1:
					textviewRaceID1.setText(raceID);
					textviewTrack1.setText(track);
					textviewRace1.setText(raceNo);
					textviewHorseHum1.setText(hNum);
					break;
				case 2:
					textviewRaceID2.setText(raceID);
					textviewTrack2.setText(track);
					textviewRace2.setText(raceNo);
					textviewHorseHum2.setText(hNum);
					break;
				case 3:
					textviewRaceID3.setText(raceID);
					textviewTrack3.setText(track);
					textviewRace3.setText(raceNo);
					textviewHorseHum3.setText(hNum);
					break;
				case 4:
					textviewRaceID4.setText(raceID);
					textviewTrack4.setText(track);
					textviewRace4.setText(raceNo);
					textviewHorseHum4.setText(hNum);
					break;
				case 5:
					textviewRaceID5.setText(raceID);
					textviewTrack5.setText(track);
					textviewRace5.setText(raceNo);
					textviewHorseHum5.setText(hNum);
					break;
				}
		    }
		}
		/**
		 * Per-race probabilities of the current selection are shown with one decimal. The overall
		 * value, from getTotalProbeMultipledEachRace, is shown as "100.0%" at 100 or more and with
		 * two decimals below that. The combination count drops to a 16-point font above 9999, so
		 * 10000 is shown smaller than 9999.
		 */
		public void writeProbrace(){
	        int keta=1;
			//　いろいろな確率を算出し表示
			textviewProbrace01 = (TextView)findViewById(R.id.tProbrace01);
			textviewProbrace02 = (TextView)findViewById(R.id.tProbrace02);
			textviewProbrace03 = (TextView)findViewById(R.id.tProbrace03);
			textviewProbrace04 = (TextView)findViewById(R.id.tProbrace04);
			textviewProbrace05 = (TextView)findViewById(R.id.tProbrace05);
			textviewTicketNumTotal = (TextView)findViewById(R.id.tDatanum);
			textviewProbTotal = (TextView)findViewById(R.id.tProbtotal);
    	    
			// Sizes are reset on every call, since a redraw may follow a count that had switched
			// the total to the smaller font.
			textviewProbrace01.setTextSize( (float)12.0 );
			textviewProbrace02.setTextSize( (float)12.0 );
			textviewProbrace03.setTextSize( (float)12.0 );
			textviewProbrace04.setTextSize( (float)12.0 );
			textviewProbrace05.setTextSize( (float)12.0 );
			textviewTicketNumTotal.setTextSize( (float)24.0 );

			int ii;
			String resultData="";
			float num;
	    	for (ii = 1; ii <= 5; ii++) {                                              // selectedの、1レース毎の確率を表示させる
	     		num = horseData.getProbeRaceSelected( ii );
	    		resultData = floatFormat(num ,keta);
	    		resultData += "%";
	    		switch(ii-1){
				case 0:
					textviewProbrace01.setText(resultData);
					break;
				case 1:
					textviewProbrace02.setText(resultData);
					break;
				case 2:
					textviewProbrace03.setText(resultData);
					break;
				case 3:
					textviewProbrace04.setText(resultData);
					break;
				case 4:
					textviewProbrace05.setText(resultData);
					break;
	    		}
	    	}
			
	    	//　合計確率が100%以上の場合の表示を変える
	    	num =  horseData.getTotalProbeMultipledEachRace();
			if( num  >= 100.0 ){
				resultData = "100.0%";  
	    	}else if( num <  100.0 ){
	    		resultData = floatFormat(horseData.getTotalProbeMultipledEachRace(),2); 
	    		resultData += "%";
	    	}
			textviewProbTotal.setText(resultData);
			
	    	//　買い目数の桁数で文字サイズを変える
			num= horseData.getKaime();
			if( num > 9999 ){
				textviewTicketNumTotal.setTextSize( (float)16.0 );
			}else if( num <= 9999 ){
				textviewTicketNumTotal.setTextSize( (float)24.0 );
			}
			String totalTicket = String.valueOf(horseData.getKaime());
			textviewTicketNumTotal.setText(totalTicket);
		}
		
	    //小数点以下ｎ桁を表示する関数
	    public String floatFormat(Float nownumer , int keta){
	    	DecimalFormat df = new DecimalFormat();
	    	df.applyPattern("0");
	    	df.setMaximumFractionDigits(keta);
	    	df.setMinimumFractionDigits(keta);
	    	return df.format(nownumer);
	    }
	}
}
