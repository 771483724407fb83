/*
 * Checks the start view of PlatformHelperBase. showStartView lays a full-screen view on top of the
 * activity's content. Its background is the named asset, or dl_login_bg.png when the key is null.
 * hideStartView hides the view it last showed, and it does so only once.
 */
package www.kaiqigu.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.easyndk.classes.AndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.ServerStandIn;

@RunWith(AppRunner.class)
public class StartViewTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
	}

	private static View topOfContent(Activity a) {
		// The last child of the content frame is drawn on top, and that is where a newly shown
		// start view lands.
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void startViewCoversTheGameWithTheAssetUntilHidden() {
		Activity game = host.launch(AppStartActivity.class);
		// The splash has already handed over, so launch returns the JinQu game activity.
		assertTrue(game instanceof JinQu);
		PlatformHelperBase helper = new PlatformHelperBase();

		helper.hideStartView(game); // nothing shown yet: nothing to hide
		helper.showStartView(game, null);
		View start = topOfContent(game);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, start.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, start.getLayoutParams().height);
		// The background is a BitmapDrawable decoded from the asset, so its size identifies which
		// image was used.
		Bitmap bg = ((BitmapDrawable) start.getBackground()).getBitmap();
		assertEquals(64, bg.getWidth()); // src/main/assets/dl_login_bg.png is 64 x 36
		assertEquals(36, bg.getHeight());

		helper.hideStartView(game);
		assertEquals(View.GONE, start.getVisibility());
		// Making the view visible again shows whether a second hide touches a view that was
		// already hidden once.
		start.setVisibility(View.VISIBLE);
		helper.hideStartView(game); // a second hide leaves the view alone
		assertEquals(View.VISIBLE, start.getVisibility());

		// A key naming no asset still lays the (empty) view over the game.
		helper.showStartView(game, "no_such_image.png");
		View empty = topOfContent(game);
		// A new view is added instead of reusing the earlier one.
		assertTrue(empty != start);
		// With no such asset the view has no background at all.
		assertNull(empty.getBackground());
	}
}
