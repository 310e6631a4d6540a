/*
 * Downloads the URL given in the intent extras into a private app file and reports progress and
 * failure as broadcasts. The action of each broadcast is the caller's packageName plus
 * ".DOWNLOAD_PROGRESS_ACTION". onHandleIntent picks the file name from the integer dataType extra,
 * runs a GET and copies the body in 4096-byte chunks, broadcasting after each chunk.
 * sendProgressBroadcast and sendError both tag their intents from the dataType field, so
 * onHandleIntent must set it before either is called.
 */
package jp.co.quamenix.win5;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpException;

public class DownloadService extends IntentService {

	static final String TAG = "Download";
	
	/**
	 * Overwritten by each intent before any broadcast is sent; both broadcast methods read it to
	 * build their "dataType" extra.
	 */
	int dataType;

	public DownloadService (String name) {
		super(name);
	}

	public DownloadService (){
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		// Declared outside the try so the catch blocks can still address the error broadcast to
		// the caller.
		String packageName = "";

		try{
			Bundle bundle = intent.getExtras();
			if (null != bundle){

				packageName = bundle.getString("packageName");
				dataType = bundle.getInt("dataType");
				String urlString = bundle.getString("url");
				URL url = new URL(urlString);
				String fileName = null;
				// dataType 1 gives "newData1", 2 gives "newData2", and 0 or any other value gives
				// "newData0".
				if (dataType == 1){
					fileName = "newData1";
				}else if (dataType == 2){
					fileName = "newData2";
				}else{
					fileName = "newData0";
				}

				int response = -1;

				URLConnection conn = url.openConnection();

				// The cast requires an http or https URL.
				HttpURLConnection httpConn = (HttpURLConnection)conn;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				response = httpConn.getResponseCode();
				if (response == HttpURLConnection.HTTP_OK){

					// getContentLength returns -1 when the server sends no length, and then every
					// in-loop broadcast carries completePercent -1.
					int contentLength = httpConn.getContentLength();
					InputStream in = httpConn.getInputStream();
					FileOutputStream outStream;
					outStream =  openFileOutput(fileName, Context.MODE_PRIVATE);
					DataInputStream dataInStream = new DataInputStream(in);
					DataOutputStream dataOutStream = new DataOutputStream(new BufferedOutputStream(outStream));

					byte[] b = new byte[4096];
					int readByte = 0;
					int totalByte = 0;
					// The finally closes both streams and disconnects even if a read or write
					// throws; that IOException then reaches the outer catch and an error
					// broadcast.
					try{
						while(-1 != (readByte = dataInStream.read(b))){
							dataOutStream.write(b, 0, readByte);
							totalByte += readByte;
							sendProgressBroadcast(packageName, contentLength, totalByte ,fileName);
						}
					}finally{
						dataInStream.close();
						dataOutStream.close();
						httpConn.disconnect();
					}

					// With no known length, one last broadcast passes totalByte as both length and
					// count, so completePercent comes out as 100.
					if (contentLength < 0){
						sendProgressBroadcast(packageName, totalByte, totalByte, fileName);
					}
				}else{
					// Any status other than 200 is reported the same way as an I/O failure, with
					// error code -1.
					throw new HttpException();
				}
			}
		} catch (IOException e) {
			sendError(packageName, -1);
		} catch (HttpException e) {
			sendError(packageName, -1);
		}
	}

	/**
	 * Sends errorCode 0 with the percent, the byte count and the file name. The percent is
	 * computed in long arithmetic so large files do not overflow int; for example 2048 of 4096
	 * bytes gives 2048000 / 40960 = 50.
	 */
	protected void sendProgressBroadcast(String packageName, int contentLength, int totalByte, String filename){
		Intent broadcastIntent = new Intent();
		int completePercent = (contentLength < 0) ? -1 : (int)((totalByte * 1000L) / (contentLength * 10L));
		if (dataType == 1){
			broadcastIntent.putExtra("dataType", "dataType" + 1);		
		}else if (dataType == 2){
			broadcastIntent.putExtra("dataType", "dataType" + 2);		
		}else{
			broadcastIntent.putExtra("dataType", "dataType" + 0);		
		}
		
		broadcastIntent.putExtra("errorCode", 0);
		broadcastIntent.putExtra("completePercent", completePercent);
		broadcastIntent.putExtra("totalByte", totalByte);
		broadcastIntent.putExtra("filename", filename);
		broadcastIntent.setAction(packageName + ".DOWNLOAD_PROGRESS_ACTION");
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Uses the same action and dataType tag as progress broadcasts but carries only errorCode,
	 * with no percent, byte or file name extras.
	 */
	protected void sendError(String packageName, int er){
		Intent broadcastIntent = new Intent();
		if (dataType == 1){
			broadcastIntent.putExtra("dataType", "dataType" + 1);		
		}else if (dataType == 2){
			broadcastIntent.putExtra("dataType", "dataType" + 2);		
		}else{
			broadcastIntent.putExtra("dataType", "dataType" + 0);		
		}
		broadcastIntent.putExtra("errorCode", er);
		broadcastIntent.setAction(packageName + ".DOWNLOAD_PROGRESS_ACTION");
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Returns the last path segment without its query; for example "/a/b/data.csv?x=1" gives
	 * "data.csv", and an empty path gives "".
	 */
	protected String getFilenameFromURL(URL url){
		String[] p = url.getFile().split("/");
		String s = p[p.length -1];
		if (s.indexOf("?") > -1){
			s = s.substring(0, s.indexOf("?"));
		}
		return s;
	}
}
