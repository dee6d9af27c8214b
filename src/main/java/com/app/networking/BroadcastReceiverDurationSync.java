package com.app.networking;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.database.CategoryGetterSetter;
import com.app.database.SQLiteHelper;
import com.app.examapplication.R;

import java.util.ArrayList;
import java.util.Calendar;

public class BroadcastReceiverDurationSync extends BroadcastReceiver {
	public static final String ALRAM_TIME = "ALRAM";
	SharedPreferences preferences;
	String KEY_SHARED_NAME = "LoginStatus";
	/*
	 * Login status read from the preferences; the sync runs only when it is true
	 */
	boolean flag = false; 
	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Exam App Update");
		wl.acquire();
		 
		preferences = context.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
		flag = preferences.getBoolean(KEY_SHARED_NAME, false);
		
		Log.d("BroadcastReceiverDurationSync", "Login flag "+flag);

		// If Login status is set, do the background data fetch from server and store  

		if(ConnectionDetector.networkStatus(context) && flag){          
			updateAppData(context);
		}

		wl.release();
	}
	public void setDurationAlarm(Context context) {

		AlarmManager am =( AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		//create new Intent to launch BroadcastReceiver service 
		Intent intent=new Intent(context,BroadcastReceiverDurationSync.class);
		PendingIntent pendingIntentBroadcast=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Log.d("BroadCast", "setDurationAlarm Called");
		//Calendar and Set time 
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		long timeToAlarm =calendar.getTimeInMillis();

		if(calendar.getTimeInMillis() < System.currentTimeMillis()) {
			timeToAlarm += AlarmManager.INTERVAL_DAY;
		}
		am.setRepeating(AlarmManager.RTC,timeToAlarm , AlarmManager.INTERVAL_DAY, pendingIntentBroadcast);
	}

	private void updateAppData(Context context) {
		if(ConnectionDetector.networkStatus(context)){
			GetCategoryDataFromWeb getCategoryfromServer = new GetCategoryDataFromWeb(context);
			getCategoryfromServer.execute();
		}

	}

	/**
	 * Notification method, this will fire the Notification to update data for new Categories
	 * @param context
	 */
	private void fireDurationSyncNotificaiton(Context context){
		String notificationContent = "Application data updated";	
		String notificationTitle = "My Exam App";	
		int smalIcon = R.drawable.notificaiton_app_icon ;
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 , intent, 0);

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setWhen(0)
				.setContentText(notificationContent).setContentTitle(notificationTitle).setSmallIcon(smalIcon)
				.setAutoCancel(true).setTicker(notificationTitle)
				.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_VIBRATE|NotificationCompat.DEFAULT_LIGHTS| 
						NotificationCompat.DEFAULT_SOUND).setContentIntent(pendingIntent);

		Notification notification = notificationBuilder.build();
		notificationManager.notify(0, notification);
	}


	/**
	 * AsynckTask to perform the in-background task to fetch data from server
	 */
	private class GetCategoryDataFromWeb extends AsyncTask<String, Void, String>{

		ArrayList<CategoryGetterSetter>categoryFromJson;//ArrayList to hold downloaded category from server
		ArrayList<CategoryGetterSetter>categoryFromDatabase; //ArrayList to hold category in database
		SQLiteHelper sqLiteHelper;
		Context mContext;

		String json_categorytable_string,result = null;
		String KEY_INSERTED = "insert";
		String KEY_UPDATED = "update";

		public GetCategoryDataFromWeb(Context context) {
			mContext = context;
			sqLiteHelper = new SQLiteHelper(context, "EXAM_DB", null, 2);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			System.out.println("Async Executing....");	

			try {
				// getting JSON string from URL  
				json_categorytable_string = NetworkManager.getJsonAsString(BaseURL.url_category);
				categoryFromJson = NetworkManager.getJsonDataCategory(json_categorytable_string);

				categoryFromDatabase = sqLiteHelper.getMainCategoryDetails(false);
				boolean isCategoryIdFound = false;

				// adding new category in database
				for(int i=0;i<categoryFromJson.size();i++){

					int catID = categoryFromJson.get(i).getCat_id();

					for(int j=0;j<categoryFromDatabase.size();j++){
						if(catID==categoryFromDatabase.get(j).getCat_id()){
							isCategoryIdFound = true;
							break;
						}else{
							isCategoryIdFound = false;
						}
					}

					if(isCategoryIdFound){
						/*
						 * if isCategoryIdFound = true, means downloaded category ID exist in database,
						 * so update the fetch data in database
						 */
						sqLiteHelper.updateCategoryDetails(categoryFromJson.get(i));
						result = KEY_UPDATED;
					}else{
						/*
						 * if isCategoryIdFound = false, means downloaded category ID does not exist in database,
						 * so enter new category in database 
						 */
						Log.d("UpdateCatActivity", "Inserting category "+catID+ " Name "+categoryFromJson.get(i).getCategory_name());
						result = KEY_INSERTED;
						sqLiteHelper.setCategoryDetails(categoryFromJson.get(i));
					}
				}

				// remove category from Data Base
				for(int i=0;i<categoryFromDatabase.size();i++){
					int catID = categoryFromDatabase.get(i).getCat_id();

					for(int j=0;j<categoryFromJson.size();j++){
						if(catID==categoryFromJson.get(j).getCat_id()){
							isCategoryIdFound = true;
							break;
						}else{
							isCategoryIdFound = false;
						}
					}

					if(!isCategoryIdFound){
						/*
						 * if isCategoryIdFound = false, means category exist in database does not
						 * exist in downloaded category from server so, remove category from database
						 */
						sqLiteHelper.deleteCategoryDetails(categoryFromDatabase.get(i).getCat_id());
						System.out.println(" Deleted ID = " + categoryFromDatabase.get(i).getCat_id());
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if(KEY_INSERTED.equalsIgnoreCase(result)){
				fireDurationSyncNotificaiton(mContext);
			}else if(KEY_UPDATED.equalsIgnoreCase(result)){
				fireDurationSyncNotificaiton(mContext);
			}
		}

	}
}
