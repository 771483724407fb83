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
	
	private View sss_start_view = null;
	/**
	 * Overlays a full-screen asset image over the activity content. A null keystr uses
	 * dl_login_bg.png.
	 */
	public void showStartView(Activity activity, String keystr) {
		if (keystr == null)
		{
			keystr = "dl_login_bg.png";
		}
		
    	ViewGroup.LayoutParams ll = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,// 此处LayoutParams的width属性应设置为LayoutParams.MATCH_PARENT
            ViewGroup.LayoutParams.MATCH_PARENT);
    	
    	LinearLayout LR = new LinearLayout(activity);
    	LR.setOrientation(LinearLayout.HORIZONTAL);

    	// 取得AssetManager对象
    	AssetManager assetManager = activity.getAssets();
    	// 通过AssetManager的open()方法获取InputStream对象，然后创建Bitmap
    	InputStream is;
    	// Any failure to open or decode the asset is swallowed, and the layout is still added
    	// without a background.
    	try {
    	    is = assetManager.open(keystr);
    	    Bitmap bm = BitmapFactory.decodeStream(is);
    	    is.close();
    	    BitmapDrawable bd = new BitmapDrawable(bm);
    	    LR.setBackgroundDrawable(bd);
    	} catch (Exception e) {
    	}
    	
    	// Only the last shown view is kept, so after two calls only the second can be hidden.
    	sss_start_view =  LR;
    	
    	activity.addContentView(LR,ll);
    }
	
	public void hideStartView(Activity activity) {
		Log.e("JinQu", "startView-  setVisibility   ---------");
		if (sss_start_view == null)
		{
			return;
		}
		
		// GONE hides the view but leaves it in the hierarchy. Clearing the field makes repeated
		// calls return early.
		sss_start_view.setVisibility(View.GONE);
		sss_start_view =null;
	}
}
