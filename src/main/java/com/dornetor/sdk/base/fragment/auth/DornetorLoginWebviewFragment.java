/*
 * Hosts the SDK's web login page in a WebView and connects it to native code. onCreateView
 * inflates the layout, configures the WebView through initWebView, shows the progress layout and
 * loads the login URL from SDKUtils. Each finished page load calls showWebView to swap the spinner
 * for the page. Page script reaches the inner bridge class under the name ANDROID_LOGIN. The
 * bridge can show toasts, write logs, open the external browser, close the activity, start an
 * open-ID login, or save an internal ID and run a PlayerTask. The show methods keep one of the
 * WebView, progress and alert layouts in front at a time.
 */
package com.dornetor.sdk.base.fragment.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornetor.sdk.base.DornetorSdkActivity;
import com.dornetor.sdk.base.R;
import com.dornetor.sdk.pgbase.utils.LogUtils;
import com.dornetor.sdk.pgbase.utils.SDKUtils;

public class DornetorLoginWebviewFragment extends Fragment {

    private static final String TAG = DornetorLoginWebviewFragment.class.getSimpleName();	
	
	public WebView mWebView; 	
	
    private TextView mAlert;
    private Button mAlertButton;

    private View mAlertLayout;
    private View mProgressLayout;
    
    private EditText mEdt;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		// The fragment instance survives configuration changes, but onCreateView still runs for
		// each new view, so the login URL is loaded again each time.
		setRetainInstance(true);
		
		View root = inflater.inflate(R.layout.dornetor_login_webview, container, false);
		mWebView = (WebView)root.findViewById(R.id.dornetor_login_webview);
		// Kept hidden until the first page finishes loading and onPageFinished calls showWebView.
		mWebView.setVisibility(View.INVISIBLE);
		// initWebView returns the instance it was given, so mWebView still refers to the view in
		// this layout, now configured.
		mWebView = initWebView(mWebView);
		
		mEdt = (EditText)root.findViewById(R.id.dornetor_login_webview_edt);
		mEdt.setVisibility(View.INVISIBLE);
		
		mProgressLayout = root.findViewById(R.id.dornetor_login_webview_progress_layout);
		mAlertLayout = root.findViewById(R.id.dornetor_login_webview_alert_layout);

        mAlert = (TextView)root.findViewById(R.id.dornetor_login_webview_alert);
        mAlertButton = (Button)root.findViewById(R.id.dornetor_login_webview_btn);
                
		// Only showAlert makes this layout visible again.
		mAlertLayout.setVisibility(View.GONE);
		
        showProgress();
        
        LogUtils.i(TAG, SDKUtils.getLoginWebUrl(getActivity()));
        
        // loadUrl returns at once; the progress layout stays up until the WebViewClient's
        // onPageFinished runs.
        mWebView.loadUrl(SDKUtils.getLoginWebUrl(getActivity()));
		return root;
	}

    @Override
    public void onStart() {
        
        super.onStart();
        
    }

    @Override
    public void onStop() {
        
        super.onStop();

    }
    
    /**
     * INVISIBLE rather than GONE keeps the WebView's space in the layout while the page loads.
     */
    private void showProgress() {
        
        mWebView.setVisibility(View.INVISIBLE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mAlertLayout.setVisibility(View.GONE);
    }

    private void showWebView() {
        
        mWebView.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mAlertLayout.setVisibility(View.GONE);
    }
    
    /**
     * The tag is attached to the button as given; passing null clears any tag set by an earlier
     * call.
     */
    private void showAlert(String alert, String buttonText, String tag) {
        
        mWebView.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mAlertLayout.setVisibility(View.VISIBLE);

        mAlert.setText(alert);
        mAlertButton.setText(buttonText);     
        mAlertButton.setTag(tag);
    }

	@SuppressLint("SetJavaScriptEnabled")
	private WebView initWebView(WebView webview) {
		
	    // JavaScript is needed both for the login page itself and for its calls into the
	    // ANDROID_LOGIN bridge.
	    webview.getSettings().setJavaScriptEnabled(true);
	    webview.getSettings().setUseWideViewPort(true);
	    webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
	    // With window opening and multiple windows off, script popups do not create new windows,
	    // and navigation stays in this WebView or goes through shouldOverrideUrlLoading.
	    webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
	    webview.getSettings().setSupportMultipleWindows(false);

		// Page script sees this object as ANDROID_LOGIN, and only its @JavascriptInterface methods
		// are callable. Those methods run on a WebView background thread, not the UI thread.
		webview.addJavascriptInterface(new DornetorLoginJavaScriptInterface(getActivity()), "ANDROID_LOGIN");
		webview.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// only the login site's pages stay here, where they reach ANDROID_LOGIN; other links open in the browser
				Uri page = Uri.parse(url), login = Uri.parse(SDKUtils.getLoginWebUrl(getActivity()));
				// Scheme and authority are compared as strings, and the authority includes the
				// port. A page on the same host but another port, or over http instead of https,
				// therefore goes to the external browser.
				if (!(login.getScheme() + "://" + login.getAuthority()).equals(page.getScheme() + "://" + page.getAuthority())) {
					startActivity(new Intent(Intent.ACTION_VIEW, page));
					return true;
				}
				view.requestFocus();
			    // Before the new URL loads, this injects a script into the current page that
			    // passes its whole HTML to ANDROID_LOGIN.processHTML.
			    view.loadUrl("javascript:ANDROID_LOGIN.processHTML(document.documentElement.outerHTML);");
			    
			    // Returning false lets the WebView load the same-site URL itself.
			    return false;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {

                // This runs after every finished load, including later in-page navigations, so
                // each one brings the WebView to the front.
                showWebView();

				mProgressLayout.setVisibility(View.INVISIBLE);
			}
			
			// refuse pages whose certificate cannot be verified
			@Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		        handler.cancel();
		    }
			
		});  
		
		webview.requestFocus(View.FOCUS_DOWN);
		// A tap gives the WebView focus, so text fields in the page can receive keyboard input.
		webview.setOnTouchListener(new View.OnTouchListener() {
		    @Override
			public boolean onTouch(View v, MotionEvent event) {

		        switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		            case MotionEvent.ACTION_UP:
		                if (!v.hasFocus()) {
		                    v.requestFocus();
		                }
		                break;
		        }
		        // Returning false leaves the event to the WebView, so scrolling and clicks still
		        // work.
		        return false;
		    }
		});
		
		webview.setWebChromeClient(new WebChromeClient() {
		
			@Override
		    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		    {
		        // Script stays blocked until result.confirm() is called. The dialog cannot be
		        // cancelled, so the OK button is the only way out.
		        new AlertDialog.Builder(DornetorLoginWebviewFragment.this.getActivity())
		            .setTitle(getString(android.R.string.ok))
		            .setMessage(message)
		            .setPositiveButton(android.R.string.ok,
		                    new AlertDialog.OnClickListener() {
		                        @Override
								public void onClick(DialogInterface dialog, int which)
		                        {
		                            result.confirm();
		                        }
		                    })
		            .setCancelable(false)
		            .create()
		            .show();
		        
		        // Returning true tells the WebView this client shows the alert, so the default
		        // dialog is skipped.
		        return true;
		    };
			
		    @Override
		    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		    {
		        // OK reports true to the page's confirm() through result.confirm(), and Cancel
		        // reports false through result.cancel().
		        new AlertDialog.Builder(DornetorLoginWebviewFragment.this.getActivity())
		            .setTitle("OK")
		            .setMessage(message)
		            .setPositiveButton(getString(android.R.string.ok),
		                    new AlertDialog.OnClickListener()
		                    {
		                        @Override
								public void onClick(DialogInterface dialog, int which)
		                        {
		                            result.confirm();
		                        }
		                    })
		            .setNegativeButton(getString(android.R.string.cancel),
		                    new AlertDialog.OnClickListener()
		                    {
		                        @Override
								public void onClick(DialogInterface dialog, int which)
		                        {
		                            result.cancel();
		                        }
		                    })
		            .create()
		            .show();
		        
		        return true;
		    };
		});
		
		return webview;
	}
	
	/**
	 * Because this is an inner class, startActivity below is the enclosing fragment's, so the
	 * fragment must be attached when the page calls it.
	 */
	private class DornetorLoginJavaScriptInterface {

        private String TAG = DornetorLoginJavaScriptInterface.class.getSimpleName();
	    
	    private Activity mActivity;

	    public DornetorLoginJavaScriptInterface(Activity activity) {

	        this.mActivity = activity;
	    }
	    
	    @JavascriptInterface
	    public void loadUrlFromBrowser(String Url)  
	    {
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
	        browserIntent.setData(Uri.parse(Url));
	        // If no installed app can handle the parsed URI, startActivity throws
	        // ActivityNotFoundException.
	        startActivity(browserIntent);
	    }
	    
	    @JavascriptInterface
	    public void showToast(String text) {
	    	
	        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	    }

	    @JavascriptInterface
	    public void showLog(String log) {
	    	
	        LogUtils.d(TAG, log);
	    }

	    /**
	     * The hosting activity must be a DornetorSdkActivity, or this cast throws
	     * ClassCastException.
	     */
	    @JavascriptInterface
	    public void mWebViewfinish() {
	        ((DornetorSdkActivity)mActivity).finish();
	    }
	    
	    @JavascriptInterface
	    public void doLogin(String internalId) {
	    	
	    	// The ID is saved first because PlayerTask.getParameters reads it back through
	    	// SDKUtils.getInternalID.
	    	SDKUtils.saveInternalID(mActivity, internalId);
	    	
            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(mActivity);
            // The message resource is looked up by the name "Loading" at run time. If no such
            // string exists, getIdentifier returns 0 and getString throws
            // Resources.NotFoundException.
            progressDialog.setMessage(mActivity.getString(mActivity.getResources().getIdentifier("Loading", "string", mActivity.getPackageName())));
            progressDialog.show();
            
            // The one-argument constructor sets the server code and name to "1" and also starts a
            // GcmUpdateUserTask.
            new PlayerTask(mActivity).execute();
	    }

	    @JavascriptInterface
	    public void doOpenIdLogin(int provider) {
	    	
	    	// Provider 0 goes to the Facebook login fragment and 1 to GooglePlusAuthFragment. Any
	    	// other value is ignored.
	    	switch (provider) {
			case 0:
				((DornetorSdkActivity) mActivity).toFacebookLoginFragment();
				break;
			case 1:
				((DornetorSdkActivity)mActivity).toFragment(new GooglePlusAuthFragment());				
				break;
			default:

				break;
			}
	    }
	}
}
