/*
 * Background job that first refreshes user info and then sends any held crash with its code. It
 * next uploads the current session if both its start and end times are set. Finally it replaces
 * the current session with a new one under SessionProcessor.lock. Any exception stops the
 * remaining steps and is logged.
 */
package com.zoho.zanalytics;

class AppBgJobThread extends Thread {

    public int c_code = 0;
    public Crash crash;

    public AppBgJobThread(Crash crash, int i) {
        this.crash = crash;
        this.c_code = i;
    }

    public AppBgJobThread() {
    }

    @Override
    public void run() {
        try {
            UInfoProcessor.processUserInfo();
            Crash crash = this.crash;
            if (crash != null) {
                SyncManager.sendCrashObject(crash, String.valueOf(this.c_code));
            }
            Session currentSession = SessionProcessor.getCurrentSession();
            if (currentSession.startTime != 0 && currentSession.endTime != 0) {
                SyncManager.uploadSession(currentSession);
            }
            synchronized (SessionProcessor.lock) {
                SessionProcessor.currentSession = new Session();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
