/*
 * Sends one subject and text to every QCInfoPack in a list through SendEmailSMTP.SendtoAll. The
 * list and texts are captured by the constructor.
 */
package Threads;

import IO.SendEmailSMTP;

import FenteMex.debug;

import Objekte.QCInfoPack;

import javafx.collections.ObservableList;

public class ThreadSendtoAll extends Thread {
    private ObservableList<QCInfoPack> QCs;
    private String Betreff;
    private String Text;

    public ThreadSendtoAll(ObservableList<QCInfoPack> qcs, String betreff, String text) {
        debug.debug("ThreadSendtoAll: ObservableList<QCInfoPack> qcs, String betreff, String text");
        this.QCs = qcs;
        this.Betreff = betreff;
        this.Text = text;
    }

    /**
     * Calling this directly sends on the caller's thread; start() makes run() send on this thread
     * instead.
     */
    public void startRunning(){
        debug.debug("ThreadSendtoAll startRunning");
        SendEmailSMTP.SendtoAll(QCs,Betreff,Text);
    }

    @Override
    public void run() {
        debug.debug("ThreadSendtoAll startRunning");
        startRunning();
    }
}
