/*
 * Shows a splash layout and hands off to the JinQu game activity. onCreate publishes its handler
 * through the static splashHandler so that JinQu can close the splash from its own onCreate. The
 * end of the fade-in posts StartLoadGame and the end of the fade-out posts REDIRECTTO, and both
 * messages go through that same handler.
 */
package www.kaiqigu.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.dalnenix.superheroes.R;

/**
 * Splash screen. It fades in from 0.9 to 1.0 over 3 s, then launches JinQu and starts a 50 s
 * fade-out. It finishes on FINISH_ACTIVITY or when the fade-out ends.
 */
public class AppStartActivity extends Activity {
	
	/**
	 * Static so that another activity can post to the splash without a reference to it; it holds
	 * the handler set by the latest onCreate.
	 */
	public static Handler splashHandler;
	
	private final int REDIRECTTO = 1;
	public static final int FINISH_ACTIVITY = 2;
	public static final int StartLoadGame = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any animation starts, so it is in place by the time the end of the fade-in
		// launches JinQu.
		splashHandler = handler;
		final View view = View.inflate(this, R.layout.appstart2, null);
		setContentView(view);
        AlphaAnimation fadeIn = new AlphaAnimation(0.9f, 1.0f);
        fadeIn.setDuration(3000);
        view.startAnimation(fadeIn);
        final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(50000);
		// Holds the view at alpha 0 after the fade-out ends, until finish() takes effect.
		fadeOut.setFillAfter(true);
        fadeIn.setAnimationListener(new AnimationListener(){  
			@Override
            public void onAnimationEnd(Animation arg0) {  
				view.startAnimation(fadeOut);
				// The launch is posted rather than called directly, so JinQu starts on a later
				// pass of the main looper, after the fade-out has begun.
				handler.sendEmptyMessage(StartLoadGame);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
        });
		
		fadeOut.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(REDIRECTTO);
			}
		});
	}
	
	/**
	 * Runs on the main thread. REDIRECTTO and FINISH_ACTIVITY both end in finish().
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == REDIRECTTO){				
				redirectTo();
			}
			else if(msg.what ==FINISH_ACTIVITY){
				finish();
			}else if(msg.what ==StartLoadGame){
				loadgame();
			}
		};		
	};
 
	private void loadgame() {
		Intent intent = new Intent(this, JinQu.class);
		startActivity(intent);
	}
	private void redirectTo(){	
		finish();
	}
}
