/*
 * Holds the logged-in person's id and role as strings for each instance; both are empty until they
 * are set.
 */
package Admin;

public class LoginAdmin {

    String loggedPID = "";
    String loggedRolle = "";

    public String getLoggedPID() {
        return loggedPID;
    }
    public void setLoggedPID(String loggedPID) {
        this.loggedPID = loggedPID;
    }
    public String getLoggedRolle() {
        return loggedRolle;
    }
    public void setLoggedRolle(String loggedRolle) {
        this.loggedRolle = loggedRolle;
    }
}
