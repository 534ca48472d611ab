package com.garbevia.android;

abstract class SoquTask implements Runnable {

    /*run again every periodTime seconds while true*/
    boolean isRate;

    long periodTime;
}
