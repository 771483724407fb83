/*
 * Downloads one image over HTTP in the background and sets it on an ImageView on the main thread.
 * The URL comes from the constructor, not from execute's arguments. The decoded Bitmap passes from
 * doInBackground to onPostExecute in the bitmap field, not as the task's result, which is always
 * null.
 */
package com.dornetor.sdk.base.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoaderAsyncTask extends AsyncTask<String,Void,String>{

  Context mContext;
  String mUrl;
  ImageView mBtn;
  Bitmap bitmap;

  public ImageLoaderAsyncTask( Context context,String url,ImageView btn){
    mContext = context;
    mUrl = url;
    mBtn = btn;
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected String doInBackground(String... params) {
    bitmap = fetchImage(mUrl);
    return null;
  }

  @Override
  protected void onPostExecute(String result) {
    // bitmap is null when the fetch or decode failed, and setImageBitmap(null) clears the view's
    // image.
    mBtn.setImageBitmap(bitmap);
  }

  private Bitmap fetchImage(String urlstr) {
    LogUtils.d("DornetorWidgetListAdapter",urlstr+"");
    try {
      URL url = new URL(urlstr);
      HttpURLConnection c = (HttpURLConnection) url.openConnection();
      c.setDoInput(true);
      c.connect();
      InputStream is = c.getInputStream();

      // decodeStream returns null for data it cannot decode. A malformed URL or an I/O error also
      // ends in null, so no exception reaches the caller.
      Bitmap img = BitmapFactory.decodeStream(is);
      is.close();
      c.disconnect();
      return img;
    }
    catch (MalformedURLException e) {}
    catch (IOException e) {}
    return null;
  }

}
