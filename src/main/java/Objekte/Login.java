/*
 * Keeps the logged-in person in static state shared across the application and, at login, fetches
 * that person's QuickClick packs.
 */
package Objekte;

import Admin.QuickClickAdmin;

import FenteMex.debug;

import javafx.collections.ObservableList;

public class Login
{
    private static Person personLoggedIn;
    public static Person getPersonLoggedIn()                                                {debug.debug("Login: getPersonLoggedIn"); return personLoggedIn; }
    /**
     * Stores the argument even when it is null, which clears the login. Returns null for null,
     * otherwise the packs that QuickClickAdmin.checkQCpacks gives for the person's ID.
     */
    public static ObservableList<QCInfoPack> setPersonLoggedIn(Person stakeholder)
    {
        debug.debug("Login: setPersonLoggedIn");
        personLoggedIn = stakeholder;

        if(stakeholder == null)
        {
            return null;
        }

        ObservableList<QCInfoPack> packsOfLoginPerson = QuickClickAdmin.checkQCpacks(stakeholder.getId());
        return packsOfLoginPerson;
    }

}
