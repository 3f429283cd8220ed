package counter;

import android.os.SystemClock;

import com.calnotia.rubiksgame.GameView;

public class Ticker implements Runnable {
	private long startTime;
	private long time;
	private long deltaTime;
	private long accumulatedTime;
	private boolean enable;
	private boolean running;
	/**
	 * The one thread that ticks; one left from an earlier start ends when it wakes.
	 */
	private volatile Thread thread;
	private GameView gameView;

	public Ticker(GameView gameView){
		super();
		this.enable=true;
		this.running = false;
		this.gameView = gameView;
	}
	public void enable(){
		this.enable=true;
	}
	public void disable(){
		this.enable=false;
	}

	public void startTicking(){
		if(!running && enable){
			running=true;
			startTime = SystemClock.elapsedRealtime();
			time = SystemClock.elapsedRealtime() - startTime;
			deltaTime = time;
			accumulatedTime = 0;
			// The thread starts after the times are reset, so its first pass counts from now.
			thread = new Thread(this);
			thread.start();
		}
	}
	public void stopTicking(){
		running=false;
	}
	@Override
	public void run(){
		while(running && thread == Thread.currentThread()){
			try {
				deltaTime = (SystemClock.elapsedRealtime() - startTime)
					- time;

				accumulatedTime += deltaTime;

				time = SystemClock.elapsedRealtime() - startTime;
				// Fires about once per second of accumulated time; the 100 ms sleep means each
				// update lands up to roughly 100 ms late, and the surplus carries over.
				if(accumulatedTime > 1000){
					accumulatedTime -= 1000;
					int seconds=(int)time/1000, hours=0, minutes=0;
					minutes=seconds/60;
					hours=minutes/60;
					// Caps the clock at 24:00:00 and stops both this loop and the view's timer.
					if(hours>23){
						hours=24;
						minutes=0;
						seconds=0;
						running=false;
						gameView.timeOn = false;
					}
					// encoded as hhmmss for the clock display
					gameView.setClockCounter(
						(hours%99)*10000+(minutes%60)*100+seconds%60);
				}
				Thread.sleep(100);
			}catch(Exception e){
			}
		}
	}

}
