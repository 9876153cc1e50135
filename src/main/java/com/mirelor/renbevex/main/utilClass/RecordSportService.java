/*
 * Records a workout inside a service. An accelerometer step detector, AMap location fixes and a
 * one-second timer thread all write into one shared Bundle, which is broadcast with elapsed time,
 * step count, a location and total distance. Location fixes pass a warm-up and a distance and
 * speed filter before their distance is added. A bound caller can use LocalBinder to suspend,
 * which stops the timer counting and unregisters the sensor and location updates, or to resume,
 * which registers them again.
 */
package com.mirelor.renbevex.main.utilClass;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class RecordSportService extends Service implements AMapLocationListener,StepDetector.StepCallBack{
	private static final String TAG = RecordSportService.class.getSimpleName();
	private SensorManager sensorManager;
	private StepDetector stepListener;
	private LocationManagerProxy locationManager;
	private AMapLocation lastLocation;
	double totalDistance;
	private long lastLocationTime;
	/**
	 * getDist returns kilometres, so these bounds mean 3 m and 30 m between accepted fixes.
	 * speedLimit is in metres per second.
	 */
	private final double minDistance = 0.003;
	private final double maxDistance = 0.03;
	private final int speedLimit = 10;
	/**
	 * After more than maxSkipCount rejected fixes in a row, the distance origin jumps to the
	 * latest fix and the skipped distance is dropped. The first startupSkips fixes are ignored
	 * entirely.
	 */
	private final int maxSkipCount = 30;
	private final int startupSkips = 2;


	int counterA = 0;
	int counterB = 0;
	int counterC = 0;
	boolean suspended = false;
	private int skipCount;
	private boolean warmingUp = true;
	
	//绑定服务的一个binder对象
	private IBinder binder = new LocalBinder();
	public class LocalBinder extends Binder{
		public void setSuspend(boolean suspended){
			setSuspendd(suspended);
		}

	}

	public abstract class SuspendableThread extends Thread{
		private boolean suspended = false;
		private String lock = "";
		protected abstract void work();
		public void run(){
			while(!isInterrupted()){
				synchronized (lock){
					if(this.suspended){
						try {
							lock.wait();
						} catch (InterruptedException e) {
							interrupt();
						}
					}
				}
				this.work();
			}
		}
		public void setSuspend(boolean suspend){
			if(!suspend){
				synchronized(lock){
					lock.notifyAll();
				}
			}
			this.suspended = suspend;
		}
	}

	private SuspendableThread stepThread = new SuspendableThread(){
		// 每秒计一次时（秒、分、时），暂停时不计，并随步数和距离发给记录界面
		@Override
		protected void work() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				interrupt();
			}
			// This reads the service's suspended field, not the thread's, because a private field
			// is not inherited by this subclass. onDestroy sets it before interrupting, so the
			// last wake-up counts no time.
			if (!suspended) {
				counterA++;
				if (counterA == 60) {
					counterA = 0;
					counterB++;
				}
				if (counterB == 60) {
					counterB = 0;
					counterC++;
				}
				noticeStep(totalSteps);
			}
		}
	};
	
	
	private double toRadians(double degrees) { 
		return degrees * Math.PI/180.0; 
	} 
	private final static double EARTH_RADIUS = 6378137.0;//地球半径

	Bundle extras;
	int totalSteps;
	private void broadcastExtras(Bundle extras){
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.mirelor.renbevex.pedometer.refresh");
		broadcastIntent.putExtras(extras);
		sendBroadcast(broadcastIntent);
	}

	public RecordSportService() {
	}

	public double getDist(AMapLocation lastLocation,AMapLocation location){
		double eARTH_RADIUS = 6378137.0;
		double LonA = lastLocation.getLongitude();
		double LatA = lastLocation.getLatitude();
		double LonB = location.getLongitude();
		double LatB = location.getLatitude();
		
		double radLatA = toRadians(LatA);   //纬度
		double radLatB = toRadians(LatB);
		double radLonA = toRadians(LonA);   //经度
		double radLonB = toRadians(LonB);
	
		// Latitude becomes an angle from the north pole and negative longitude is moved into the
		// range 0 to 2π, so both points can be placed on a sphere of radius EARTH_RADIUS in
		// metres.
		if(radLatA<0){
			radLatA = Math.PI/2 + Math.abs(radLatA);//南半球
		}else if(radLatA>0){
			radLatA = Math.PI/2 - Math.abs(radLatA);//北半球
		}
		if(radLonA<0){
			radLonA = Math.PI*2 - Math.abs(radLonA);//西经
		}
		if(radLatB<0){
			radLatB = Math.PI/2 + Math.abs(radLatB);//南半球
		}else if(radLatB>0){
			radLatB = Math.PI/2 - Math.abs(radLatB);//北半球
		}
		if(radLonB<0){
			radLonB = Math.PI*2 - Math.abs(radLonB);//西经
		}
		double x1=EARTH_RADIUS*Math.cos(radLonA)*Math.sin(radLatA);  
        double y1=EARTH_RADIUS*Math.sin(radLonA)*Math.sin(radLatA);  
        double z1=EARTH_RADIUS*Math.cos(radLatA);      
        double x2=EARTH_RADIUS*Math.cos(radLonB)*Math.sin(radLatB);  
        double y2=EARTH_RADIUS*Math.sin(radLonB)*Math.sin(radLatB);  
        double z2=EARTH_RADIUS*Math.cos(radLatB);  

        double sqrt=Math.sqrt((y1-y2)*(y1-y2)+(x1-x2)*(x1-x2)+(z1-z2)*(z1-z2));   
        // The law of cosines on the chord gives the central angle. The arc is that angle times the
        // radius, divided by 1000 to give kilometres.
        double cos2r=(2*eARTH_RADIUS*eARTH_RADIUS-sqrt*sqrt)/(2*eARTH_RADIUS*eARTH_RADIUS);   

        double acos=Math.acos(cos2r);     

		return (acos*6378137/1000);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if(aMapLocation != null){

			// The first two fixes only raise skipCount. The third is accepted unconditionally
			// while warmingUp is true, and lastLocation is set to that same fix, so it adds zero
			// distance and becomes the origin.
			if(!warmingUp || skipCount >= startupSkips){
				if(lastLocation == null){
					lastLocation = aMapLocation;
				}


				double dist = getDist(lastLocation,aMapLocation);
				long newTime = System.currentTimeMillis();
				if(lastLocationTime == 0){
					lastLocationTime = newTime;
				}
				// Speed is in metres per second over whole elapsed seconds: 20 m (dist 0.02) in
				// 4000 ms gives 5. A gap under one second makes the divisor 0, so diff becomes
				// infinite or NaN, and a zero gap gives 10. Neither passes the speed check outside
				// warm-up.
				float diff = newTime - lastLocationTime >0?(float)(1000.0*dist/((newTime-lastLocationTime)/1000)):10;
				// The time is updated for rejected fixes too, while distance is still measured
				// from the last accepted location.
				lastLocationTime = newTime;
				if(warmingUp || (dist >=minDistance && dist<maxDistance && diff < speedLimit)){
					warmingUp = false;
					skipCount = 0;
					lastLocation = aMapLocation;
					totalDistance=totalDistance+dist;
					extras.putIntArray( "time", new int[]{counterA, counterB, counterC} );
					extras.putInt( "totalStepsCount", totalSteps );
					extras.putParcelable( "aLocation", aMapLocation);
					extras.putDouble( "distCount", totalDistance );
					broadcastExtras( extras );
				}else{
					skipCount++;
				}
				if(skipCount>maxSkipCount){
					skipCount = 0;
					lastLocation = aMapLocation;
				}


			}else{
				skipCount++;
			}

		}

	}

	@Override
	public void noticeStep(int count) {
		this.totalSteps = count;
		extras.putIntArray( "time", new int[]{counterA, counterB, counterC} );
		extras.putInt( "totalStepsCount", totalSteps );
		// Step and timer broadcasts carry a null location, so receivers get a location only from
		// accepted fixes.
		extras.putParcelable( "aLocation", null);
		extras.putDouble( "distCount", totalDistance );
		broadcastExtras( extras );
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate(){
		super.onCreate();
		// The Bundle must exist before the timer starts and the sensor and location callbacks are
		// registered, because each of them writes into it.
		extras  = new Bundle();
		stepThread.start();
		//注册监听
		stepListener = new StepDetector();
		stepListener.setStepCallBack(this);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(stepListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		startLocation();
	}
	public void onDestroy(){
		super.onDestroy();

		this.suspended = true;
		stepThread.interrupt();
		StepDetector.CURRENT_SETP = 0;
		if(stepListener != null){
			sensorManager.unregisterListener(stepListener);
		}
		stopLocation();
	}

	public void setSuspendd(boolean suspend){
		this.suspended = suspend;
		stepThread.setSuspend(suspend);
		if(suspend){
			sensorManager.unregisterListener(stepListener);
			stopLocation();
		}else{
			sensorManager.registerListener(stepListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			startLocation();
		}
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public void startLocation(){

		// Only one proxy is created, so repeated calls do not register twice. stopLocation clears
		// it so that a resume can request updates again.
		if(locationManager == null){

			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", 2000 , 10, this);

		}


	}

	public void stopLocation(){

		if(this.locationManager != null){
			locationManager.removeUpdates(RecordSportService.this);
			locationManager.destroy();
		}
		locationManager = null;

	}

}
