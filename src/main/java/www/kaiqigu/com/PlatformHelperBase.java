/*
 * Shows and hides a full-screen image over an activity. showStartView decodes an asset into a
 * LinearLayout background, adds that layout on top of the content view and keeps it in startView.
 * hideStartView sets the layout to GONE and drops the reference, and does nothing when no view is
 * shown.
 */
package www.kaiqigu.com;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.InputStream;

public class PlatformHelperBase {
	
	private View startView = null;
	/**
	 * Overlays a full-screen asset image over the activity content. A null assetName uses
	 * dl_login_bg.png.
	 */
	public void showStartView(Activity activity, String assetName) {
		if (assetName == null)
		{
			assetName = "dl_login_bg.png";
		}
		
    	ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,// 此处LayoutParams的width属性应设置为LayoutParams.MATCH_PARENT
            ViewGroup.LayoutParams.MATCH_PARENT);
    	
    	LinearLayout layout = new LinearLayout(activity);
    	layout.setOrientation(LinearLayout.HORIZONTAL);

    	// 取得AssetManager对象
    	AssetManager assetManager = activity.getAssets();
    	// 通过AssetManager的open()方法获取InputStream对象，然后创建Bitmap
    	InputStream is;
    	// Any exception while opening or decoding leaves the layout without a background; the
    	// layout is still added and tracked below.
    	try {
    	    is = assetManager.open(assetName);
    	    Bitmap bm = BitmapFactory.decodeStream(is);
    	    is.close();
    	    BitmapDrawable bd = new BitmapDrawable(bm);
    	    layout.setBackgroundDrawable(bd);
    	} catch (Exception e) {
    	}
    	
    	// startView tracks only the most recent overlay, which is the one hideStartView hides.
    	startView =  layout;
    	
    	activity.addContentView(layout,layoutParams);
    }
	
	public void hideStartView(Activity activity) {
		Log.e("JinQu", "startView-  setVisibility   ---------");
		if (startView == null)
		{
			return;
		}
		
		// GONE stops the view from taking space or drawing but leaves it attached to the view
		// tree.
		startView.setVisibility(View.GONE);
		startView =null;
	}
}
