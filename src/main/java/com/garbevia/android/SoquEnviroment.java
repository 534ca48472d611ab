/*
 * Holds the SDK's fixed settings and the integer and string codes shared across the package,
 * grouped into nested constant holders, plus two small lookups. getAdRefreshTime turns an
 * AdRefreshInterval code into a period, and getSoquActionType returns a fixed value built from the
 * SoquActionType flags.
 */
package com.garbevia.android;

public final class SoquEnviroment {

    public final static String SDK_Version="soqu_act_1.0";

    static final int SDK_OEM_ID=0;

    static final int SDK_Platform=2;

    static final int SDK_ClientType=1;

    static final int AffiliateId=1;

    static final int UID_TYPE=3;

    static final String DATA_FORMAT="json";

    static final String FORMAT="json_compact";

    static final String PACK="pack";

    static final int Soqu_Read_TimeOut=5000;

    static final int Soqu_Timeout_Interval=15;

    static final String Soqu_Root_Dir="Soqu";

    static final String Soqu_Cache_Dir="Cache";

    static final String Soqu_Track_Dir="Track";

    static final String Soqu_Temp_Dir="Temp";

    static final int Soqu_NA_Interval=7200;

    static final String Soqu_Configure_Host="config.adsage.com";

    /**
     * Computed in int arithmetic before widening to long: 7 days is 604,800,000 ms and 3 days is
     * 259,200,000 ms, both below Integer.MAX_VALUE, so neither overflows.
     */
    static final long Soqu_Cache_Effective_Time=7 * 24 * 60 * 60 * 1000;

    static final long Soqu_Track_Effective_Time=3 * 24 * 60 * 60 * 1000;

    static final int Anime_Duration=1000;

    static final int Soqu_Request_Filter_Time=10000;

    static final public int RequestCode_Recharge=1000;

    static final public int RequestCode_Login=1002;

    /**
     * Intent extra keys under which SoquDialog returns the pay and login payloads from the close
     * URL.
     */
    public static final String Extra_Recharge="Extra_Recharge";

    public static final String Extra_Login="Extra_Login";

    static boolean isTestMode=true;

    static final int DEV=3;

    /**
     * Returns 15, which equals all four SoquActionType flags combined (1|2|4|8).
     */
    static int getSoquActionType()
    {
        return 15;
    }

    class EventType
    {
        public final static int Event_Default=0;

        public final static int Event_Impression=1;

        public final static int Event_Click=2;

        public final static int Event_Call=5;

        public final static int Event_ClickInWeb=8;

        public final static int Event_Button_Click=9;
    }

    class CPAEventType
    {
        public final static String Event_DownloadFinish="1";

        public final static String Event_InstallFinish="2";

        public final static String Event_Activation="3";
    }

    class ActionType
    {
        public final static int Action_Unknown=0;

        public final static int Action_Webpage=1;

        public final static int Action_ApkDownload=2;

        public final static int Action_ClickToCall=3;

        public final static int Action_Webbrowser=4;
    }

    /**
     * Codes returned by SoquDeviceInfo.getNetWorkState and labelled by getNetworkStateName;
     * THIRD_G covers every fast mobile type.
     */
    public class NetworkState
    {

        public static final int NS_NA = 0;

        public static final int WIFI = 1;

        public static final int SECOND_G = 2;

        public static final int THIRD_G = 3;
    }

    public class SystemEvent {
        public static final  String App_Launching = "In";

        public static final  String App_Terminating = "Out";
    }

    /**
     * These are codes, not durations; getAdRefreshTime maps them to values.
     */
    public class AdRefreshInterval
    {
        public final static int Ad_No_Refresh=0;

        public final static int Ad_Refresh_15=1;

        public final static int Ad_Refresh_20=2;

        public final static int Ad_Refresh_25=3;

        public final static int Ad_Refresh_30=4;

        public final static int Ad_Refresh_60=5;
    }

    /**
     * Maps a code to the number in its name, so Ad_Refresh_30 (4) gives 30; Ad_No_Refresh gives
     * Soqu_NA_Interval, 7200, and any unknown code gives the default 20.
     */
    static int getAdRefreshTime(int interval) {
        int value=20;
        switch(interval)
        {
            case AdRefreshInterval.Ad_No_Refresh:value=Soqu_NA_Interval;break;
            case AdRefreshInterval.Ad_Refresh_15:value=15;break;
            case AdRefreshInterval.Ad_Refresh_20:value=20;break;
            case AdRefreshInterval.Ad_Refresh_25:value=25;break;
            case AdRefreshInterval.Ad_Refresh_30:value=30;break;
            case AdRefreshInterval.Ad_Refresh_60:value=60;break;
        }

        return value;
    }

    /*soqu action info*/
    class SoquActionType
    {
        /**
         * Powers of two, so the flags can be combined with bitwise OR.
         */
        public final static int ACTION_OPEN_IN=1;
        public final static int ACTION_OPEN_DOWNLOAD=2;
        public final static int ACTION_OPEN_DIAL=4;
        public final static int ACTION_OPEN_OUT=8;
    }
}
