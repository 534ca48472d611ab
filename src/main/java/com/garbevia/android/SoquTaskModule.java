/*
 * Runs SoquTask jobs on the main thread's Handler. Registering posts a wrapper that runs the task
 * and reposts itself while isRate is set. Unregistering removes that wrapper, which stops any
 * pending repeat.
 */
package com.garbevia.android;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

class SoquTaskModule {

    private static SoquTaskModule ourInstance = new SoquTaskModule();

    static SoquTaskModule getInstance() {
        return ourInstance;
    }

    private final Handler handler=new Handler(Looper.getMainLooper());

    private final Map<SoquTask,Runnable> runners=new HashMap<SoquTask,Runnable>();

    private SoquTaskModule() {
    }

    synchronized void registerSoquTask(final SoquTask task)
    {
        Runnable runner=new Runnable() {
            @Override
            public void run() {
                task.run();
                // isRate is read after each run, so a task can end its own repeats by clearing it;
                // a periodTime of 60 gives a 60000 ms delay.
                if(task.isRate)
                    handler.postDelayed(this,task.periodTime*1000L);
            }
        };
        runners.put(task,runner);
        handler.post(runner);
    }

    synchronized void unregisterSoquTask(SoquTask task)
    {
        Runnable runner=runners.remove(task);
        if(runner!=null)
            handler.removeCallbacks(runner);
    }
}
