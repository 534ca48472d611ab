package com.garbevia.android;

import android.os.Message;

/*the game's receiver for one request code: msg.what is the code, msg.obj the SoquAction*/
public interface SoquSlot {

    void processMessage(Message msg);
}
