/*
 * Rebuilds the task tree through AufgabenAdmin.newAufgabenBaum and shows progress in a static
 * ready flag shared by all instances. The flag is false while the rebuild runs and true again once
 * it returns.
 */
package Threads;

import Admin.AufgabenAdmin;

public class ThreadAufgabenBaum extends Thread {
    private static boolean aufgabenBaumRdy = true;
    public static boolean isAufgabenBaumRdy() {
        return aufgabenBaumRdy;
    }

    public static void setAufgabenBaumRdy() {
        aufgabenBaumRdy = true;
    }

    /**
     * Calling this directly rebuilds on the caller's thread; start() runs it on this new thread
     * through run().
     */
    public void startRunning(){
        aufgabenBaumRdy = false;
        AufgabenAdmin.newAufgabenBaum();
        aufgabenBaumRdy = true;
    }

    @Override
    public void run() {
        startRunning();
    }
}
