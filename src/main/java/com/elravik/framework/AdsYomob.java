/*
 * Adapts the TGSDK ad library to the plugin's InterfaceAds, passing SDK events on to
 * AdsWrapper.onAdsResult as numeric codes. The constructor reads the debug flag and parameters.
 * configDeveloperInfo starts the SDK, links activity lifecycle callbacks to it, and then, on the
 * main thread, initializes it with the app id and sets the show and reward listeners.
 * showAd(String) records the scene id, which hideAds later reports as rejected, and shows the ad
 * only when the SDK says it can.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsYomob implements InterfaceAds{

	/**
	 * Every SDK call casts this to Activity, so the constructor must be given an Activity or
	 * configDeveloperInfo throws ClassCastException.
	 */
	private Context mContext = null;
    /**
     * Holds this adapter for the anonymous listeners, where "this" would mean the listener, so
     * AdsWrapper gets the adapter itself.
     */
    private AdsYomob mAdapter = null;
    /**
     * Preload and reward results use codes 40000 to 40006; the show listener also sends the plain
     * codes 1, 2, 6 and 10.
     */
    private static final int AD_PRELOAD_SUCCESS = 40001;
    private static final int AD_PRELOAD_FAIL = 40002;
    private static final int AD_STATIC_READY = 40003;
    private static final int AD_VIDEO_READY =40004;
    private static final int AD_AWARD_SUCCESS = 40005;
    private static final int AD_AWARD_FAIL = 40006;
    private static final int AD_FINISH = 40000;
    private static final int AD_PLAY_FAIL = 6;
    private boolean mDebug = false;
    /**
     * Only the keys matter: isAdTypeSupported checks whether the ad name is a key, and the empty
     * values count as present.
     */
    private static final String SUPPORTFUNCTION_STRING = "{\"AD_TYPE_REWARDEDVIDEO\":\"\",\"AD_TYPE_FULLSCREEN\":\"\"}";
    private static final String  LOG_TAG = "AdsYomob";
	private static final String PLUGIN_VERSION = "2.0.3_1.6.6";
    private static final String PLUGIN_ID ="552";
    private static final String SDK_VERSION ="1.6.6";
    private String yomobAppID;

	/**
	 * Null until showAd(String) is first called; hideAds and showAds use the last scene shown.
	 */
	private String yomobSceneId;

    public AdsYomob(Context context) {
    	mContext = context;
    	mAdapter = this;
        mDebug = PluginHelper.getDebugModeStatus();
        configDeveloperInfo(PluginHelper.getParamsInfo());
    }

    /**
     * Order: read "YomobAppID", set debug mode, start the SDK and register lifecycle forwarding,
     * then initialize on the main thread.
     */
    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        yomobAppID = cpInfo.get("YomobAppID");

    	TGSDK.setDebugModel(mDebug);
        TGSDK.onStart((Activity) mContext);
        setActivityCallback();

        PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
		       
				
				// Both initialization results are only logged; no result code reaches AdsWrapper.
				TGSDK.initialize((Activity) mContext, yomobAppID, new TGSDKServiceResultCallBack() {
			                
			                /**
			                 * SDK 初始化结果回调接口
			                 */
			                @Override
			                public void onSuccess(Object object, Map<String,String> map) {
			                	LogD("init success");
			                }
			                
			                @Override
			                public void onFailure(Object object, String error) {
			        			LogD("init fail");
			                }
			            });
		    

		        // These listeners are set in the same runnable just after initialize; reward
		        // results carry the scene id as payload.
		        TGSDK.setRewardVideoADListener(new ITGRewardVideoADListener() {
					
					@Override
					public void onADAwardSuccess(String scene_id) {
						AdsWrapper.onAdsResult(mAdapter, AD_AWARD_SUCCESS, scene_id);
					
					}
					
					@Override
					public void onADAwardFailed(String scene_id, String result) {
						AdsWrapper.onAdsResult(mAdapter, AD_AWARD_FAIL, scene_id);
						
					}
				});
		        
		        TGSDK.setADListener(new ITGADListener() {
					@Override
					public void onShowSuccess(String scene_id) {
						 LogD("广告开始播放");
						// Show success sends 1, show failure 6, completion 40000, click 10 and
						// close 2, each with the scene id.
						AdsWrapper.onAdsResult(mAdapter, 1, scene_id);
					}
					
					@Override
					public void onShowFailed(String scene_id, String error) {
						LogD("广告播放失败");
						AdsWrapper.onAdsResult(mAdapter, AD_PLAY_FAIL, scene_id);
					}
					
					@Override
					public void onADComplete(String scene_id) {
						LogD("广告播放完成");
						AdsWrapper.onAdsResult(mAdapter, AD_FINISH, scene_id);
					}
					
					@Override
					public void onADClick(String scene_id) {
						 AdsWrapper.onAdsResult(mAdapter, 10, scene_id);
					}
					
					@Override
					public void onADClose(String scene_id) 
					{
						AdsWrapper.onAdsResult(mAdapter, 2, scene_id);
					}
				});

			}
		});
    }

    /**
     * Show Ads request; only logs the current scene id here.
     * 
     * @param info the information of ads
     */
    
    @Override
    public void showAds(JSONObject info) {
        LogD("showAds(" + info.toString() + ")invoked!");
        try {
        	// Logs the scene last shown through showAd(String), where ads are actually shown.
        	LogD("yomobSceneId="+yomobSceneId);
        } catch (Exception e) {
            LogE("Error when show Ads ", e);
        }
    }

    /**
     * Hide Ads by reporting the current scene's ad as rejected.
     * 
     * @param info the information of ads
     */
    @Override
    public void hideAds(JSONObject info) {
          LogD("hideAds(" + info.toString() + ")invoked!");
          try {
        	  // Reports a rejection for the scene last shown through showAd(String). Any
        	  // exception is caught and logged.
        	  TGSDK.reportAdRejected(yomobSceneId);
              
          } catch (Exception e) {
              LogE("Error when show Ads ", e);
          }
    }

    /**
     * Preload Ads request; only logged here.
     * 
     * @param info the information of Ads
     */
    @Override
    public void preloadAds(JSONObject info) {
          LogD("preloadAds(" + info.toString() + ")invoked!");
    	    
    }
	  
    /**
     * Query the type of ads is supported.
     * 
     * @param adsType the type of ads
     * @return if supported return true;else return false
     */
    @Override
    public boolean isAdTypeSupported(int adsType) {
    	 LogD("isAdTypeSupported(" + adsType + ")invoked!");

         // An ad type without a name is unsupported.
         String adName = AdsWrapper.getAdNameWithType(adsType);

         // if the type is not valid, return false
         if (adName == null) {
             return false;
         }

         boolean ret = false;
         try {
             // The constant is parsed on each call, and a parse error leaves the result false. A
             // name missing from the keys makes isNull true, so it returns false.
             JSONObject jsonObject = new JSONObject(SUPPORTFUNCTION_STRING);

             if (!jsonObject.isNull(adName)) {
                 ret = true;
             }
         } catch (JSONException e) {
             LogE("isAdTypeSupported error", e);
         }

         return ret;
    }

    /**
     * Query if the function is supported.
     * 
     * @param featureName the name of feature
     * @return if supported return true;else return false
     */
    public boolean isFunctionSupported(String featureName) {
    	 LogD("isFunctionSupported(" + featureName + ") invoked!");
         boolean ret = false;
         // getMethods also lists inherited public methods, so names such as "toString" count as
         // supported; only the name is compared, not the parameters.
         Method[] methodArr = AdsYomob.class.getMethods();
         for (int i = 0; i < methodArr.length; i++) {
             if (methodArr[i].getName().equals(featureName)) {
                 ret = true;
                 break;
             }
         }

         return ret;
    }

    /**
     * Set debug mode; the value is only logged and not used.
     * 
     * @param bDebug requested debug mode
     */
    @Override
    public void setDebugMode(boolean bDebug) {
    	LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
    }


    /**
     * Query points.
     * 
     * @return always 0
     */
    @Override
    public float queryPoints() {
    	LogD("queryPoints() invoked!");
    	return 0;
    }

    /**
     * Spend points; only logged here.
     * 
     * @param points number points
     */
    @Override
    public void spendPoints(int points) {
    	 LogD("spendPoints(" + points + ") invoked!");
    }

    /**
     * Get the version of plugin.
     * 
     * @return version
     */
    @Override
    public String getPluginVersion() {
    	LogD("getPluginVersion() invoked!");
        return PLUGIN_VERSION;
    }

    /**
     * Get the version of SDK.
     * 
     * @return version
     */
    @Override
    public String getSDKVersion() {
    	LogD("getSDKVersion() invoked!");
          return SDK_VERSION;
    }

    /**
     * Calls the PluginHelper overload that has no exception when e is null.
     */
    protected void LogE(String msg, Exception e) {
        if (null == e) {
            PluginHelper.LogE(LOG_TAG, msg);
        } else {
            PluginHelper.LogE(LOG_TAG, msg, e);
        }
    }

    /**
     * A logging failure is routed to LogE rather than thrown to the caller.
     */
    protected void LogD(String msg) {
        try {
            PluginHelper.LogD(LOG_TAG, msg);
        } catch (Exception e) {
            LogE("LogD error", e);
        }
    }
    /**
     * Forwards the host activity's stop, resume, pause, destroy and activity results to the SDK;
     * restart and new intents are ignored.
     */
    protected void setActivityCallback() {
        PluginWrapper.setActivityCallback(new IActivityCallback() {
			
			@Override
			public void onStop() {
				TGSDK.onStop((Activity) mContext);
			}
	
			@Override
			public void onResume() {
                TGSDK.onResume((Activity) mContext);
			}
	
			@Override
			public void onRestart() {
			}
	
			@Override
			public void onPause() {
				TGSDK.onPause((Activity) mContext);
			}
	
			@Override
			public void onNewIntent(Intent intent) {
			}
	
			@Override
			public void onDestroy() {
				 TGSDK.onDestroy((Activity) mContext);
			}
	
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				TGSDK.onActivityResult((Activity) mContext, requestCode, resultCode, data);
			}
		});
    }
    
    /**
     * The scene id is stored even when the ad cannot be shown, so hideAds reports that scene
     * later. The SDK is asked twice, once for the log and once for the check.
     */
    public void showAd( String SceneId) {
    	yomobSceneId = SceneId;
    	LogD("yomobSceneId="+SceneId);
    	LogD("couldShowAd="+couldShowAd(SceneId));
    	
       // When it can show, the scene is reported to the SDK first and the ad is shown after it.
       if ( TGSDK.couldShowAd(SceneId)) {
    	   LogD("111111");
    	    TGSDK.showAdScene(SceneId);// 展示场景

    	    TGSDK.showAd((Activity) mContext, SceneId);
       

    	   }
    
    }

   
    /**
     * Each preload result goes to AdsWrapper with its code; both ready callbacks pass the scene
     * id.
     */
    public void preloadAd() {
    	 
    	 TGSDK.preloadAd((Activity) mContext, new ITGPreloadListener() {
				@Override
				public void onPreloadSuccess(String scene_id) {
					LogD("广告预加载调用成功"+scene_id);
					AdsWrapper.onAdsResult(mAdapter, AD_PRELOAD_SUCCESS, scene_id);
				
				}
				
				@Override
				public void onPreloadFailed(String scene_id, String result) {
					LogD("广告预加载调用失败"+result);
					// On failure, the SDK's result string is passed as the payload in place of the
					// scene id.
					AdsWrapper.onAdsResult(mAdapter, AD_PRELOAD_FAIL, result);
					
				}
				
				@Override
				public void onCPADLoaded(String scene_id) {
					LogD("静态插屏广告已就绪"+scene_id);
					AdsWrapper.onAdsResult(mAdapter, AD_STATIC_READY, scene_id);
					
				}
				
				@Override
				public void onVideoADLoaded(String scene_id) {
					LogD("视频广告已就绪"+scene_id);
					AdsWrapper.onAdsResult(mAdapter, AD_VIDEO_READY, scene_id);
				}
			});
   
    }
    /**
     * Returns the SDK's answer unchanged and logs it.
     */
    public boolean couldShowAd( String SceneId){
        boolean  couldShowAd=TGSDK.couldShowAd(SceneId);
        LogD("couldShowAd1="+couldShowAd);
        return couldShowAd;
    }

}
