/*
 * Collects device identity, screen, network and carrier details into static fields and helper
 * methods for the rest of the package. initSoquDeviceInfo runs initDeviceID and
 * initScreenResolution once per process, filling imei, simSerialNum, androidID, deviceID, mac and
 * the screen fields, which callers then read directly. getNetWorkState classifies the active
 * connection and hands mobile connections to isFastMobileNetwork for a speed split, and
 * getNetworkStateName turns the resulting code into a label. getCarrierInfo reads the operator
 * code once, maps it through analysisMCCMNCInfo and keeps the result in carrierInfo for later
 * calls.
 */
package com.garbevia.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garbevia.android.SoquEnviroment.NetworkState;

import java.util.UUID;

public class SoquDeviceInfo{

    /*用于标识手机的唯一ID*/
    public static String deviceID="";

    /*屏幕分辨率信息*/
    public static String screenResolution="";
    /**
     * Stored portrait-style: screenWidth always holds the shorter side and screenHeight the
     * longer, whatever the orientation was at init time.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Both copied from DisplayMetrics by initScreenResolution; they stay zero until init runs.
     */
    public static float density;
    public static int densityDpi;

    /*AndroidId*/
    public static String androidID="";

    /*imei*/
    public static String imei="";

    /*simserial*/
    public static String simSerialNum="";

    /*mac address*/
    public static String mac="";

    /**
     * Set before the init steps run, so a second call is skipped even if the first one threw
     * partway through.
     */
    private static boolean isInited=false;


    /**
     * Needs a Context that provides telephony, window and wifi services; until this has run once,
     * every field keeps its default value.
     */
    public static void initSoquDeviceInfo(Context context)
    {
        if(!isInited)
        {
            isInited=true;
            initDeviceID(context);
            initScreenResolution(context);
        }
    }

    /*get the wifi mac*/
    final static String getMacAddress(Context context)
    {
        String ret="";

        // With a null context this falls back to the mac cached by initDeviceID, which is still
        // empty if init has not run.
        if(context!=null)
        {
            WifiManager wifiManager = ( WifiManager )context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ret=wifiInfo.getMacAddress();
        }
        else
            ret=mac;

        return ret;
    }

    private final static void initDeviceID(Context context)
    {
        //使用TelephonyManager获取手机设备信息
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // If there is no telephony service, imei and simSerialNum keep their previous values
        // (empty at first) and still feed the UUID below.
        if(tm!=null)
        {
            String strIMEI = tm.getDeviceId();
            // A null IMEI becomes an empty string so its hashCode can be taken below.
            strIMEI=(strIMEI==null?"":strIMEI);
            imei = strIMEI;

            String strSimSerial = tm.getSimSerialNumber();
            // A missing SIM serial is stored as the four-letter text null rather than an empty
            // string; this is the value that goes into the UUID hash.
            strSimSerial=strSimSerial==null?"null":strSimSerial;
            simSerialNum = strSimSerial;
        }

        //获取AndroidID
        androidID=Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);

        //由AndroidID、IMEI和SIM序列号拼出的UUID
        UUID uuid = new UUID(androidID.hashCode(),((long)imei.hashCode() << 32) | simSerialNum.hashCode());
        // The UUID's high 64 bits come from androidID's hash and the low 64 bits from imei's hash
        // shifted into the top half ORed with simSerialNum's hash, so the same three inputs always
        // give the same deviceID string.
        deviceID=uuid.toString();

        /*Mac address*/
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mac = wifiInfo.getMacAddress();
    }

    /**
     * Splits the telephony network type in two: the listed 2G types give false, the listed 3G, 4G
     * and 5G types give true, and any unlisted or unknown type also gives false.
     */
    static boolean isFastMobileNetwork(Context context)
    {
        boolean isFast=false;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType())
        {
            case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
            case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
            case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 电信2g
            case TelephonyManager.NETWORK_TYPE_IDEN: // api<8 : replace by 11
                isFast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:  //联通/电信3g
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  //电信3g
            case TelephonyManager.NETWORK_TYPE_EVDO_A: //电信3g
            case TelephonyManager.NETWORK_TYPE_HSDPA: //联通3g
            case TelephonyManager.NETWORK_TYPE_HSUPA: //联通3g
            case TelephonyManager.NETWORK_TYPE_HSPA: //联通3g
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_NR:
                isFast = true;
                break;
            default: isFast=false; break;
        }
        return isFast;
    }

    /*get network state*/
    static int getNetWorkState(Context context)
    {
        // Stays NS_NA for a null context, no active network, a disconnected network, or a type
        // name other than WIFI or MOBILE.
        int state=NetworkState.NS_NA;
        if(context!=null)
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info!=null)
            {
                if(info.isConnected())
                {
                    String nwInfo=info.getTypeName();
                    if(nwInfo.equalsIgnoreCase("WIFI"))
                        state=NetworkState.WIFI;
                    else if(nwInfo.equalsIgnoreCase("MOBILE"))
                    {
                        // Mobile is only split in two, so every fast type, LTE and NR included, is
                        // reported as THIRD_G.
                        if(isFastMobileNetwork(context))
                            state=NetworkState.THIRD_G;
                        else
                            state=NetworkState.SECOND_G;
                    }
                }
                else
                    state=NetworkState.NS_NA;
            }
        }

        return state;
    }

    /**
     * Any code outside the four known values gets the same NS_NA label as 0.
     */
    public static String getNetworkStateName(int networkState)
    {
        String stateValue="NS_NA";
        switch (networkState)
        {
            case NetworkState.NS_NA:stateValue="NS_NA";break;
            case NetworkState.WIFI:stateValue="WIFI";break;
            case NetworkState.SECOND_G:stateValue="2G";break;
            case NetworkState.THIRD_G:stateValue="3G";break;
            default:stateValue="NS_NA";break;
        }

        return stateValue;
    }

    /*初始化屏幕参数*/
    final static void initScreenResolution(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        density=dm.density;
        densityDpi=dm.densityDpi;
        int sw=dm.widthPixels;
        int sh=dm.heightPixels;
        // Example: a landscape 1920x1080 report gives screenResolution 1920x1080, screenWidth 1080
        // and screenHeight 1920, and a portrait 1080x1920 report gives the same three values,
        // since the string always puts the long side first; equal sides take the else branch.
        if(sw>sh)
        {
            screenResolution=(sw+"x"+sh);
            screenWidth=sh;
            screenHeight=sw;
        }
        else
        {
            screenResolution=(sh+"x"+sw);
            screenWidth=sw;
            screenHeight=sh;
        }
    }

    /**
     * Null means not yet computed; once getCarrierInfo has run it holds the final label or code,
     * and later calls return it without using the context.
     */
    private static String carrierInfo=null;
    public final static String getCarrierInfo(Context context)
    {
        if(carrierInfo!=null)
            return carrierInfo;
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
        {
            // CDMA phones with a ready SIM use the registered network operator and other phones
            // with a ready SIM use the SIM operator; with no ready SIM carrierInfo stays null and
            // the mapping step turns it into na.
            if(tm.getPhoneType()==TelephonyManager.PHONE_TYPE_CDMA&&tm.getSimState()==TelephonyManager.SIM_STATE_READY)
                carrierInfo = tm.getNetworkOperator();
            else if(tm.getSimState()==TelephonyManager.SIM_STATE_READY)
                carrierInfo = tm.getSimOperator();
            //analysis mcc , mnc
            carrierInfo=analysisMCCMNCInfo();
        }
        else
        {
            carrierInfo="na";
        }
        return carrierInfo;
    }

    /**
     * Reads and overwrites the shared carrierInfo; it expects the first three characters to be the
     * numeric MCC and the rest the numeric MNC, otherwise Integer.valueOf or substring throws out
     * of getCarrierInfo.
     */
    private static String analysisMCCMNCInfo()
    {
        if(carrierInfo!=null&&!"".equals(carrierInfo))
        {
            int mcc=Integer.valueOf(carrierInfo.substring(0, 3));
            int mnc=Integer.valueOf(carrierInfo.substring(3));
            // A code from any other country is returned unchanged; for example 310260 gives mcc
            // 310 and stays 310260.
            if(mcc!=460)
                return carrierInfo;

            // For MCC 460 the MNC picks a Chinese carrier name; for example 46001 gives mnc 1 and
            // the 中国联通 label, while an unlisted MNC leaves the raw code in place.
            if(mnc==0||mnc==2||mnc==7)//00 02 07cmcc
                carrierInfo="中国移动";
            else if(mnc==1||mnc==6)//01 06cucc
                carrierInfo="中国联通";
            else if(mnc==3||mnc==5)//cdma
                carrierInfo="中国电信";
            else if(mnc==4)
                carrierInfo="中国卫星全球网络";
        }
        else
            carrierInfo="na";

        return carrierInfo;
    }
}
