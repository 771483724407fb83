// Stand-in for the native cocos2d-x game, run as the start command (see README.md): it starts the
// server stand-in, launches the app under Robolectric, then reads the game's messages from the file
// named by -Dgame.messages, one per line as `<method> <json>`, sends each to the app through the
// AndroidNDKHelper stand-in and prints what the game receives back and the screen on top.
// Lines starting with @ play a person or a web page: `@back`, `@click <id name>`,
// `@dialog ok|cancel`, `@login <user>` (the login page's form), `@page <interface> <method> [args...]`.
package standin;

import android.app.Activity;
import android.app.AlertDialog;

import com.easyndk.classes.AndroidNDKHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppRunner.class)
public class GameRun {

	private String lastScreen;
	private String lastToast;
	private AlertDialog lastDialog;

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		ServerStandIn.start();
		AppHost host = new AppHost();
		String first = System.getProperty("game.activity", "");
		if (first.isEmpty()) {
			first = "www.kaiqigu.com.AppStartActivity";
		}
		show(host, "start");
		host.open((Class<? extends Activity>) Class.forName(first));
		show(host, "launch " + first);
		host.pump();
		show(host, "the app runs");
		String file = System.getProperty("game.messages", "");
		if (!file.isEmpty()) {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				act(host, line);
				show(host, line);
			}
			in.close();
		}
	}

	private void act(AppHost host, String line) {
		String[] w = line.split("\\s+");
		if (line.startsWith("@back")) {
			host.back();
		} else if (line.startsWith("@click")) {
			host.click(w[1]);
		} else if (line.startsWith("@dialog")) {
			host.dialogButton("ok".equals(w[1]) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
		} else if (line.startsWith("@login")) {
			host.pageLogin(w[1]);
		} else if (line.startsWith("@page")) {
			host.pageCall(w[1], w[2], Arrays.copyOfRange(w, 3, w.length));
		} else {
			int sp = line.indexOf(' ');
			host.gameCall(sp < 0 ? line : line.substring(0, sp), sp < 0 ? "{}" : line.substring(sp + 1));
		}
	}

	private void show(AppHost host, String after) {
		System.out.println("> " + after);
		for (AndroidNDKHelper.Message m : AndroidNDKHelper.drainSentMessages()) {
			System.out.println("game receives: " + m);
		}
		Activity top = host.top();
		String screen = top == null ? "(none)" : top.getClass().getName();
		if (!screen.equals(lastScreen)) {
			System.out.println("screen: " + screen);
			lastScreen = screen;
		}
		String toast = host.latestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("toast: " + toast);
			lastToast = toast;
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d != lastDialog && d.isShowing()) {
			System.out.println("dialog: " + Shadows.shadowOf(d).getMessage());
			lastDialog = d;
		}
	}
}
