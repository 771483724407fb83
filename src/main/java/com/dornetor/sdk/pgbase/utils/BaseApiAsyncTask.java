/*
 * Runs one API call on a background thread and reports the result on the main thread.
 * doInBackground sends the subclass's URL and parameters through ApiUtils.callApi and passes the
 * body to onResponse. onPostExecute then reads the returned ApiException, where null means
 * success, to choose between onSuccess and onFailure.
 */
package com.dornetor.sdk.pgbase.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.List;

public abstract class BaseApiAsyncTask extends AsyncTask <Void, Void, ApiException> {
	
	private static final String TAG = BaseApiAsyncTask.class.getSimpleName();
	
	protected static final String SECRET = "YOUR_API_SECRET";
	protected static final String CLIENT = "pgmobile";
	private Context mContext = null;
	
	public BaseApiAsyncTask(Context context){
		this.mContext = context;
	}
	
	public Context getContext(){
		return this.mContext;
	}
	
	protected abstract String getApiURL();
	protected abstract List<Pair<String, String>> getParameters();
	protected void onPreInBackground(){}
	protected abstract void onResponse(String response) throws Exception;
	protected abstract void onSuccess();
	protected abstract void onFailure(ApiException e);
	
	@Override
	protected ApiException doInBackground(Void... param){
		onPreInBackground();
		ApiException apiException = null;
		String response = null;
		// This runs outside the try, so an exception here or in onPreInBackground is not turned
		// into an ApiException.
		List<Pair<String, String>> params = getParameters();
		try{
			response = ApiUtils.callApi(this.mContext, getApiURL(), params);
			onResponse(response);
			apiException = null;
		}catch(ApiException e){
			apiException = e;
		}catch(Exception e){
			// Any other failure, such as a parse error in onResponse, is wrapped here so onFailure
			// always receives an ApiException.
			apiException = new ApiException(ApiException.EC_CLIENT_EXCEPTION,e);
		}
		return apiException;
	}
	
	@Override
	protected void onPostExecute(ApiException exception){
		try{
			if(exception == null){
				onSuccess();
			}else{
				if(LogUtils.isDebug()){
					LogUtils.d(TAG, "Call API(%1$s) Exception: %2$s", getApiURL(), LogUtils.getStackTrace(exception));
				}
				onFailure(exception);
			}
		}catch(Exception e){
			LogUtils.e(TAG,"",e);
		}
	}
	
	/**
	 * Joins the values with "|" and hashes the result with CodeUtils.md5, so toSIG("a", "b")
	 * hashes "a|b".
	 */
	protected String toSIG(String... params){
		StringBuilder s = new StringBuilder();
		
		for(int i=0;i<params.length;i++){
			if(i>0){
				 s.append("|");
			}
			 s.append(params[i]);
		}
		return CodeUtils.md5(s.toString());
	}

}
