/*
 * Runs the cocos2d-x game as its Android activity and is the Java side that native game code calls
 * into. onCreate builds the helper objects the static getters return, puts a web-view layer and a
 * black cover layer over the game view, and sends the country, device info and Android ID to
 * native code through NNative.nativeMarblesCallback, using the event codes declared here.
 * Lifecycle and activity-result events are passed on to the helpers. The other public methods open
 * positioned web views with an optional close button, show toasts, vibrate, restart the process
 * and read device state; page loads and close taps are reported back to native code.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PelneNex.NGoogleInApp;
import com.adjust.sdk.Adjust;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import kr.co.ellevia.bocohero.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameApp extends Cocos2dxActivity 
{	
    /**
     * Compared against SDK_INT in onCreate; API level 9 is where the sensor-landscape orientation
     * was added to the platform.
     */
    public static final int ANDROID_BUILD_GINGERBREAD = 9;

    //Native Function
    public static NNative m_pNative;
    /**
     * Passed as the first argument of NNative.nativeMarblesCallback, so native code can tell which
     * Java event the string belongs to.
     */
    public static final int NSuperBattle_Event_WebView_OpenFinish = 0;
	public static final int NSuperBattle_Event_WebView_Close_Btn = 1;
	public static final int NSuperBattle_Event_Language = 2;    
	public static final int NSuperBattle_Event_InApp = 3;
	public static final int NSuperBattle_Event_Push_RegisterKey = 4;
	public static final int NSuperBattle_Event_AndroidID = 5;
	public static final int NSuperBattle_Event_DeviceInfo = 6;
    
	/**
	 * Same values as the platform's sensor landscape and portrait orientation constants, kept here
	 * and passed to setRequestedOrientation.
	 */
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = 7;
	
	//InApp Function
	public static final int eNSuperBattle_Result_Code_InApp_Google = 722; //구글
	/**
	 * Created in onCreate and shared through GetInApp; its service connection is bound at the end
	 * of onCreate and unbound in onDestroy.
	 */
	public static NGoogleInApp m_pNInApp;
	
	//Indicator
	public static NIndicator m_Indicator;
	
	//MessageBox
	public static NMessageBox m_pMessageBox;
	
	//AdBrix
	public static NIgaWorks m_pIgaWorks;
	
	//Google+
	public static NGooglePlus m_pGooglePlus;
	
	//PartyTrack
	public static NPartyTrack m_pPartyTrack;
	
	/**
	 * Set at the start of onCreate and returned by GetInstance. onCreate reads it back when it
	 * fetches the Android ID, so it must be assigned first.
	 */
	private static GameApp mAppMain;
	
	/**
	 * Holds one entry per web view opened by ShowWebView, in the order they were opened; UpdateURL
	 * targets the last entry and RemoveWebView empties the list.
	 */
	private ArrayList<stWebView> m_vecWebView;
	/**
	 * Holds every web view and close-button layout. It is added in onCreate before m_BlackLayout,
	 * so the black cover draws above it.
	 */
	private FrameLayout m_webLayout;
	/**
	 * Receives the full-screen black views from ShowBlackView; RemoveBlackView empties it.
	 */
	private FrameLayout m_BlackLayout;
	/**
	 * False while a newly opened web view loads its first page. onPageFinished sets it true, and
	 * after that, link clicks go to NNative.openURL instead of loading. All web views share it, so
	 * opening a new one resets it for every view.
	 */
	private boolean m_bFirstWebPage;
	
	/**
	 * Pairs a web view with its close button; CloseBtn stays null when no button was asked for or
	 * its images failed to load.
	 */
	private static class stWebView
	{
		WebView webView;
		Button  CloseBtn;
	}
	
	/**
	 * Close-button images loaded from assets in ShowWebView; the button's touch listener swaps
	 * between them.
	 */
	private Drawable NormalImage;
	private Drawable ClickImage;
	
	private Vibrator m_Vibrator;

	/**
	 * Created on the first ShowToast call and reused after that; later calls change only its text.
	 */
	private Toast m_Toast;
	
	private String m_NotiMessage;
	private String m_NotiTitle;
	private final int NOTIFICATION_ID = 466;
	private final int m_NotiTitleColor = 0xFF00FF00;
	
	protected void onCreate(Bundle savedInstanceState) 
	{ 
		Log.i("zealous", "Marbles onCreate : "+ android.os.Build.VERSION.SDK_INT);
		
		mAppMain = this;
		
		// Keeps the display on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onCreate(savedInstanceState);
		
		// Sensor landscape lets the game turn between both landscape directions; below API level 9
		// no orientation is requested here.
		if(android.os.Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD)
		{
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		//Native Function
		m_pNative = new NNative();
		
		//InApp Google
		m_pNInApp = new NGoogleInApp();
		
		//MessageBox
		m_pMessageBox = new NMessageBox();
		
		//Google+
		m_pGooglePlus = new NGooglePlus();
		// The helper has to be built before this call, because the getter only returns the static
		// field.
		GetGooglePlus().onCreate(savedInstanceState);
		
		//AdBrix
		m_pIgaWorks = new NIgaWorks();
		GetIgaWorks().onCreate();
		
		//PartyTrack
		m_pPartyTrack = new NPartyTrack();
		GetPartyTrack().onCreate();
				
		m_Vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		//WebView
		m_webLayout =  new FrameLayout(this);
		m_vecWebView  = new ArrayList<stWebView>();
		
		// Fills the window above the content already set; ShowWebView later places web views
		// inside it.
		addContentView(m_webLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		
		//Full Black View
		m_BlackLayout = new FrameLayout(this);
		
		// Added after m_webLayout, so anything it holds covers the web views.
		addContentView(m_BlackLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		//Indicator
		m_Indicator = new NIndicator();
		
		//Language
		Log.i("zealous", Locale.getDefault().getCountry());
		// Sends the default locale's country code, such as "US"; this is empty when the locale has
		// no country.
		NNative.nativeMarblesCallback(NSuperBattle_Event_Language, Locale.getDefault().getCountry(), 0);
		
		//AndroidOSVer, Device, AreaCode
		TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		String OSVer = android.os.Build.VERSION.RELEASE;
		String Device = android.os.Build.MODEL;
		String AreaCode = tm.getSimCountryIso();		
		
		Log.i("zealous", "Area: " +AreaCode + ", OsVer: " + OSVer + ", device: " + Device);
		
		// Joined with semicolons for native code to split. For example, SIM country "us", release
		// "4.4.2" and model "Model" give "us;4.4.2;Model". With no SIM country the string starts
		// with ";".
		String strDeviceInfo = AreaCode + ";" + OSVer + ";" + Device;
		
		NNative.nativeMarblesCallback(NSuperBattle_Event_DeviceInfo,strDeviceInfo,0);
		
		//AndroidID
		String strAndroidID = Secure.getString(GetInstance().getContext().
                getContentResolver(),Secure.ANDROID_ID); 
		
		Log.i("zealous", "Android ID : " + strAndroidID);
		
		
		// The Android ID above is read through GetInstance(), which works only because mAppMain
		// was set at the top of this method.
		NNative.nativeMarblesCallback(NSuperBattle_Event_AndroidID,strAndroidID,0);
		
		//InAPp
	    Log.d("IAP", "start inapp service");
	    // Binds the Play Store billing service; setting the package limits the intent to that app,
	    // and BIND_AUTO_CREATE starts the service if it is not running.
	    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	    intent.setPackage("com.android.vending");
	    Log.d("IAP", "start inapp service");
	    bindService(intent, GetInApp().mServiceConn, Context.BIND_AUTO_CREATE);
	    Log.d("IAP", "start inapp service");
	} 
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	    Uri data = intent.getData();
	    // Passes the URI the activity was reopened with to the Adjust SDK for deep-link
	    // attribution.
	    Adjust.appWillOpenUrl(data);
	}
	
	//에물에서 실행 여부 체크 함수
	public boolean isEmulator() 
	{
		// The device counts as an emulator when the kernel version string contains "x86"; a null
		// property counts as not an emulator.
		String str = System.getProperty("os.version");  // OS 버전
		Log.i("zealous", "KernelVersion : " + str);
		if(str != null)
		{
			if ( str.contains("x86"))
				   return true;
		}
	                  
	      return false; 
	}
	
	/**
	 * Returns null until the first onCreate has run.
	 */
	public static GameApp GetInstance()
	{
		return mAppMain;
	}
	
	public static NNative GetNative()
	{
		return m_pNative;
	}
	
	public static NIndicator GetIndicator()
	{
		return m_Indicator;
	}
	
	public static NIgaWorks GetIgaWorks()
	{
		return m_pIgaWorks;
	}
	
	public static NGoogleInApp GetInApp() // Android InApp
	{
		return m_pNInApp;
	}
	
	public static NMessageBox GetMessageBox() // Android MessageBox
	{
		return m_pMessageBox;
	}
	
	public static NGooglePlus GetGooglePlus() // Android Google+
	{
		return m_pGooglePlus;
	}
	
	public static NPartyTrack GetPartyTrack() // PartyTrack
	{
		return m_pPartyTrack;
	}

	public Cocos2dxGLSurfaceView onCreateView() 
	{    	  
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    // Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	    glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	    return glSurfaceView;    
	}   
	
	@Override    
	public void onResume() 
	{
		Log.i("zealous", "onResume()");
	    super.onResume();    
	    
	    GetIgaWorks().onResume();
	    GetGooglePlus().onResume();
	    GetPartyTrack().onResume();
    }           
    
	@Override
	public void onPause() 
	{
		Log.i("zealous", "onPause()");
		super.onPause();
		
		GetIgaWorks().onPause();
	    GetPartyTrack().onPause();
	}
	
	@Override
	protected void onStart()
	{
		Log.i("zealous", "onStart()");
		super.onStart();    
		
		//google +
		GetGooglePlus().onStart();
	}

	@Override
	protected void onStop()
	{
		Log.i("zealous", "onStop()");
		super.onStop();
		
		//google +
		GetGooglePlus().onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		Log.i("zealous", "onDestroy()");
		super.onDestroy();
		
		//google +
		GetGooglePlus().onDestroy();
		
		// Balances the bindService call at the end of onCreate.
		if (GetInApp().mServiceConn != null)
	    {
	        unbindService(GetInApp().mServiceConn);
	    }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);

		//google + 
		GetGooglePlus().onSaveInstanceState(outState);
	}        
	    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		//google + 
		GetGooglePlus().onActivityResult(requestCode, resultCode, data);
		
		// The Google+ helper sees every result; the in-app helper gets only results whose request
		// code is eNSuperBattle_Result_Code_InApp_Google.
		switch (requestCode) 
        {
	        case GameApp.eNSuperBattle_Result_Code_InApp_Google:
            {
            	GetInApp().ActivityResult(requestCode, resultCode, data);
            } break;
        }
	}    
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);

		
	}
	
	//WebView
    public void ShowWebView(int x, int y, int width, int height, int bCloseBtn)
    {
    	// Reset so that the new view's first page and its redirects load inside it until
    	// onPageFinished fires.
    	m_bFirstWebPage = false;
    	
    	Log.i("webview", "" + x + y + width + height);
    	
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    	int screen_width 	= metrics.widthPixels;
    	int screen_height 	= metrics.heightPixels;
    	
    	//for cocos2d
    	final float fScreenX = 1136.0f;
    	final float fScreenY = 640.0f;
    	
    	float fPerX = x / fScreenX; //x pos percent
    	float fPerY = y / fScreenY; //y pos percent
    	
    	float fPerWidth  = width / fScreenX; //width percent
    	float fPerHeight = height / fScreenY; //height percent
    	
    	float rectX = screen_width *  fPerX;
    	float rectY = screen_height * fPerY;
    	// Flips y, because design coordinates grow upward from the bottom and Android's grow
    	// downward from the top. For example, y 480 on a 1080-pixel-high screen gives 0.75, then
    	// 810, then a top edge at 270.
    	rectY = screen_height - rectY;

    	//screen rate
    	float rectWidth  = screen_width  * fPerWidth; //cocos2d width
    	// Width and height scale separately, so on a screen with another aspect ratio the view
    	// stretches rather than keeping its shape.
    	float rectHeight = screen_height * fPerHeight; //cocos2d height
    	
    	
    	stWebView WebViewInfo = new stWebView();
    	
    	WebViewInfo.webView = new WebView(this);
    	
    	// The size is fixed when the view is added; setX and setY then place it relative to
    	// m_webLayout.
    	m_webLayout.addView(WebViewInfo.webView, (int)rectWidth, (int)rectHeight);

    	WebViewInfo.webView.setX(rectX);
    	WebViewInfo.webView.setY(rectY);
    	
    	WebViewInfo.webView.getSettings().setJavaScriptEnabled(true);
    	WebViewInfo.webView.setFocusable(false);
    	WebViewInfo.webView.setBackgroundColor(Color.WHITE);
    	
    	// Added before the client is set, so onPageFinished can find this entry.
    	m_vecWebView.add(WebViewInfo);
    	
    	WebViewInfo.webView.setWebViewClient(new WebViewClient() {
    		
            @Override
            public void onPageFinished(WebView view, String url) 
            {	
            	// Finds the entry that owns this view and shows its close button only once a page
            	// has finished, so the button can't be tapped while the first page loads.
            	for(int i = 0; i < m_vecWebView.size(); i++)
            	{
            		if(m_vecWebView.get(i).webView == view)
            		{
            			if(m_vecWebView.get(i).CloseBtn != null)
            			{
            				m_vecWebView.get(i).CloseBtn.setVisibility(View.VISIBLE);
            				break;
            			}
            		}
            	}
            	
            	m_bFirstWebPage = true;
            	
            	// Sends the finished URL to native code on every page load in any web view, not
            	// only the first.
            	NNative.nativeMarblesCallback(NSuperBattle_Event_WebView_OpenFinish, url, 0);
            	
            	Log.i("zealous", "onPageFinished : " + url);
            }
            
            @Override 
	        public boolean shouldOverrideUrlLoading( WebView view , String url ) 
            { 
            	 // Returning false lets the web view load the URL itself. Returning true means the
            	 // link went to NNative.openURL and the web view stays on its current page.
            	 boolean bResult = false;
            	 if(m_bFirstWebPage == true)
            	 {
            	     NNative.openURL(url);
            	     bResult = true;
            	 }
            	 return bResult;
	        }
            
            //SSL
            @Override 
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
            {
            	super.onReceivedSslError(view, handler, error);
            	// Every certificate error cancels the load after the base handler has run.
            	handler.cancel();
            }

    	});
    	
    	//닫기버튼 파일로드
    	if(bCloseBtn == 1)
    	{
    		//닫기버튼 이미지 GetImage
	        InputStream filestreamUp = null;
	        InputStream filestreamDown = null;
	       
	        AssetManager assetManager = GetInstance().getAssets();
	        
	        try{
	        	filestreamUp = assetManager.open("web_close01.png");
	    		filestreamDown = assetManager.open("web_close02.png");
	        }catch(IOException e)
	        {
	        	e.printStackTrace();
	        }
	        
	        // The button is built only when both images opened; otherwise the web view appears
	        // without a close button.
	        if(filestreamUp != null && filestreamDown != null)
	        {
	        	NormalImage = Drawable.createFromStream(filestreamUp, "srcUp");
	        	ClickImage  = Drawable.createFromStream(filestreamDown, "srcDown");
	        	
	        	try {
	        		filestreamUp.close();
	        		filestreamDown.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	        	
	        	// Gives each drawable its natural size.
	        	NormalImage.setBounds(0, 0, NormalImage.getIntrinsicWidth(), NormalImage.getIntrinsicHeight());
	        	ClickImage.setBounds(0, 0, ClickImage.getIntrinsicWidth(), ClickImage.getIntrinsicHeight());
	        	
	        	// Fractions of the screen's pixel width and height, so the button scales with the
	        	// display in the same way as the web view.
	        	final float fCloseWidth 	= 0.13333334f;
	        	final float fCloseHeight 	= 0.083333336f;
	        	
	        	//닫기버튼!
	            WebViewInfo.CloseBtn = new Button(this);
	            WebViewInfo.CloseBtn.setText("Close");
	            // Stays hidden until onPageFinished runs for this view.
	            WebViewInfo.CloseBtn.setVisibility(View.INVISIBLE);
	            WebViewInfo.CloseBtn.setBackgroundDrawable(NormalImage);
	            
	            float closeBtnWidth = screen_width *  fCloseWidth ;
	            float closeBtnHeight = screen_height *  fCloseHeight;
	            
	            WebViewInfo.CloseBtn.setWidth((int)closeBtnWidth);
	            WebViewInfo.CloseBtn.setHeight((int)closeBtnHeight);
	            
	            WebViewInfo.CloseBtn.setOnTouchListener(new OnTouchListener(){
	            
	            	@Override
	            	public boolean onTouch(View v, MotionEvent event) 
	            	{
	            		// Any touch event except the final lift shows the pressed image. The lift
	            		// restores the normal image and sends the close event to native code.
	            		// Returning false leaves the event to the button's own handling.
	            		if (event.getAction() == MotionEvent.ACTION_UP)
	            		{
	            			// Native code gets a null string for this event.
	            			NNative.nativeMarblesCallback(NSuperBattle_Event_WebView_Close_Btn, null, 0);
	            			Log.i("zealous", "NMarbles_Event_WebView_Close_Btn");
	            			v.setBackgroundDrawable(NormalImage);
	            		}
	            		else
	            		{
	            			v.setBackgroundDrawable(ClickImage);
	            		}
	            		
	            		return false;
	            	}
	            	
	            });
	            RelativeLayout buttonLayout  =  new RelativeLayout(this);
	            // Left padding of the view width minus the button width puts the button's right
	            // edge rectWidth pixels from the left of m_webLayout. For example, 960 - 256 gives
	            // 704.
	            buttonLayout.setPadding((int)rectWidth - (int)closeBtnWidth, 0, 0, 0);
	            buttonLayout.addView(WebViewInfo.CloseBtn);
	            
	            m_webLayout.addView(buttonLayout);    	
	        }
    	};
    } 
    
    public void UpdateURL(String url)
    {
    	int nSize = m_vecWebView.size();
    	
    	if(nSize > 0)
    	{
    		// Only the most recently opened web view loads the URL; an empty list or a null view
    		// does nothing.
    		int nIdx = nSize-1;
        	if(m_vecWebView.get(nIdx).webView != null)
        	{
        		m_vecWebView.get(nIdx).webView.loadUrl(url);
        	}
    	}
    }
    
    public void RemoveWebView() //실행되어 있는 웹뷰를 모두 닫는다
    {
    	// Removes every web view and close-button layout; the list and the layout are cleared
    	// together so UpdateURL can't reach a detached view.
    	m_vecWebView.clear();
	    m_webLayout.removeAllViews();
    }
    
    public void RestartApp()
    {
    	// Reuses the launching intent and its flags for a PendingIntent that the alarm fires 3000
    	// ms later, after this process has been killed, so the app starts again from scratch.
    	PendingIntent i = PendingIntent.getActivity(GetInstance().getApplicationContext(), 0, new Intent(getIntent()), getIntent().getFlags());
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, i);
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //::: 클립보드 기능
    public void CopyString2ClipBoard(String strData)
    {
    	// Uses the older text-only clipboard API from android.text.
    	ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    	
    	clip.setText(strData);    	
    }
    
    public void ShowToast(String strData)
    {
    	LinearLayout layout = (LinearLayout)View.inflate(getApplicationContext(), R.layout.toastlayout, null);
    	
    	// The first call builds the toast with the custom layout, centred on screen; the duration
    	// set next replaces the short one given to makeText.
    	if(m_Toast == null)
    	{
    		m_Toast = Toast.makeText(getApplicationContext(), strData, Toast.LENGTH_SHORT);
        	
        	m_Toast.setGravity(Gravity.CENTER, 0, 0);
        	m_Toast.setView(layout);
        	m_Toast.setDuration(Toast.LENGTH_LONG);

    	}
    	
    	// Every call, the first included, writes the new text into the reused toast's text view
    	// before showing it.
    	TextView ToastTextView = m_Toast.getView().findViewById(R.id.c2dmtoast);
    	ToastTextView.setText(strData);
    	m_Toast.show();
    }

    public void ShowBlackView() 
    { 
	    // Posts the work to the UI thread, so native code can call this from any thread.
	    runOnUiThread(new Runnable() {
		   public void run() {
				
		        DisplayMetrics metrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(metrics);

		        int screen_width    = metrics.widthPixels;
		        int screen_height   = metrics.heightPixels;
		        	
		        m_BlackLayout.setPadding(0, 0, 0, 0);
		        // Each call adds another full-window black view; RemoveBlackView removes all of
		        // them at once.
		        final WebView blackView = new WebView(GameApp.this);
		        
		        m_BlackLayout.addView(blackView, screen_width, screen_height);
		        
		        blackView.setFocusable(false);
		        blackView.setBackgroundColor(Color.BLACK);
		    }
		   
	    });
    }
    
    public void RemoveBlackView() 
    { 
	    runOnUiThread(new Runnable() {
	    public void run() {
	    	m_BlackLayout.removeAllViews();
	    }
	    });
    }
    
    public void FlurryLogEvents(String strData)
    {
	}
    
    public void AppsFlyerLogEvents(String strData)
    {
	}
    
    public void On6WavesXSellPopup(String strUrl, String strDeeplink)
    {
		// The deeplink is tried first as a package name and launches that app if it is installed.
		// Otherwise it is parsed as a URI and opened with ACTION_VIEW. Exceptions, such as no
		// activity to handle it, are swallowed and fall through to strUrl.
		if(strDeeplink != null && strDeeplink.length() != 0)
		{
			PackageManager pm = getPackageManager();
			Intent packageIntent = pm.getLaunchIntentForPackage(strDeeplink);
			
			if(packageIntent != null){
			    startActivity (packageIntent);
			    return;
			}else{
				try{
					Intent urlIntent = new Intent (Intent.ACTION_VIEW, Uri.parse(strDeeplink));
					
					if(urlIntent != null)
					{
						startActivity(urlIntent);
						return;
					}
				}catch(Exception e){
				}
			}
		}
		
		// Reached when the deeplink is empty or could not be used; a null or empty URL does
		// nothing.
		if (strUrl != null && strUrl.length()!= 0)
		{
			Uri uri = Uri.parse (strUrl);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
	}
    
    //진동기능
    public void PlayVibrate(int time)
    {
    	// The duration is in milliseconds, as Vibrator.vibrate expects.
    	m_Vibrator.vibrate(time);
    	Log.i("vib", "vibrate : "+ time);
    }
    
    //rooting filesystem check
    public boolean IsRooting()
    {
    	boolean bRet = false;
    
    	//루팅 여부 확인용 파일 경로 목록
        String strRootFilesPath[] = {
    			"/system/bin/su",
                "/system/xbin/su",
                "/system/app/SuperUser.apk",
                "/data/data/com.noshufou.android.su"};
        
        File RootFilesArray[] = new File[strRootFilesPath.length];
        
        for(int i = 0; i < strRootFilesPath.length; ++i)
        {
        	Log.i("zealous", "RootingPath : " +  strRootFilesPath[i]);
        	RootFilesArray[i] = new File(strRootFilesPath[i]);
        }
        
        // Stops at the first listed path that exists as a regular file; a directory at one of
        // these paths does not count.
        for(File f : RootFilesArray)
        {
            if( f != null && f.exists() && f.isFile() )//파일이 존재하는지 체크
            {
                Log.i("zealous", "!!!!!!Rooting Find!!!!! : " + f.toString());
                bRet = true;
                break;
            }
        }
        
        return bRet;
    }
    
    public void CreateAppIcon() 
    {
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);

        // "check" is empty only before this method first runs, because it is written below on
        // every call, so the shortcut broadcast goes out once per app data. The "duplicate" extra
        // set to false asks the launcher not to add a second copy.
        if(pref.getString("check", "").isEmpty() )
        {
        	Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClassName(this, getClass().getName());
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent intent = new Intent();
            
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name)); //TITLE
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
            intent.putExtra("duplicate", false);
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT"); 
            sendBroadcast(intent);
        }

        SharedPreferences.Editor editor= pref.edit();

        editor.putString("check", "exist");

        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }
    
    public String GetPhoneNumber()
    {    	
    	TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		
		// May return null or an empty string when the SIM does not carry a number.
		return tm.getLine1Number();
    }
    
    @Override
    public void onBackPressed() 
    {
    	//백버튼 기본 동작을 막는다.
    	Log.i("onBackPressed", "onBackPressed");
    }

    static
    {
        // Loads the native game library when the class is first loaded, before onCreate can call
        // any native method.
        System.loadLibrary("cocos2dcpp");
    }
	static final boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
}
