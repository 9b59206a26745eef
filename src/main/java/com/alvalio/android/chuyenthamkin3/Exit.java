package com.alvalio.android.chuyenthamkin3;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shows the exit screen, then kills the process after EXIT_DELAY.
 */
public class Exit extends Activity implements Runnable  {
	public static final int EXIT_DELAY = 1200;		//Thời gian chờ trước khi thoát (ms)
	private ScheduledExecutorService executor;		//Lên lịch thoát ứng dụng sau EXIT_DELAY
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);
      
        executor = Executors.newSingleThreadScheduledExecutor();
		// Runs on the executor thread, not the UI thread.
		executor.schedule(this, EXIT_DELAY, TimeUnit.MILLISECONDS);
    }
    	
    /*
	 * Đóng màn hình và kết thúc tiến trình ứng dụng
	 * */
	public void nextScreen() {
		try{
			finish();
			System.gc();
			// Shutdown must come before killProcess, because nothing runs after it.
			executor.shutdown();
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch(Exception e){}
	}
	
	/*
	 * Được executor gọi sau EXIT_DELAY
	 * */
	public void run() {  
		nextScreen();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Consumes every key, including back, so the screen cannot be left before the process
			// ends.
			return true;	//Sự kiện sẽ tiến hành xử lý
	}
}
