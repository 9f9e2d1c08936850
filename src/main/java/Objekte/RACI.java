/*
 * Holds one RACI assignment for a task: a single A id and three observable lists of integer ids
 * for R, C and I. decodeRACI builds an instance from a ZeilenDatenbank row and adds one list entry
 * for each <R>, <C> or <I> key it meets. toString looks A up in StakeholderAdmin's map and shows
 * that stakeholder's initial with the three list sizes.
 */
package Objekte;

import Admin.StakeholderAdmin;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class RACI {
    private Integer AufgabenId;

    public Integer getAufgabenId() {
        return AufgabenId;
    }

    public void setAufgabenId(Integer aufgabenId) {
        AufgabenId = aufgabenId;
    }

    /**
     * Starts at -1 until setA or decodeRACI sets it; toString looks up whatever value is here, -1
     * included.
     */
    private Integer A=-1;
    private ObservableList<Integer> listOfR= FXCollections.observableArrayList();
    private ObservableList<Integer> listOfC= FXCollections.observableArrayList();
    private ObservableList<Integer> listOfI= FXCollections.observableArrayList();

    public Integer getA() {
        return A;
    }

    public void setA(Integer a) {
        A = a;
    }

    public ObservableList<Integer> getListOfR() {
        return listOfR;
    }

    /**
     * Replaces the list object itself, so listeners added to the old list no longer see changes
     * made through getListOfR.
     */
    public void setListOfR(ObservableList<Integer> listOfR) {
        this.listOfR = listOfR;
    }

    public ObservableList<Integer> getListOfC() {
        return listOfC;
    }

    public void setListOfC(ObservableList<Integer> listOfC) {
        this.listOfC = listOfC;
    }

    public ObservableList<Integer> getListOfI() {
        return listOfI;
    }

    public void setListOfI(ObservableList<Integer> listOfI) {
        this.listOfI = listOfI;
    }

    /**
     * Walks keyAndData in pairs from index 1, so keys sit at odd positions and index 0 is never
     * read as a key. <R>, <C> and <I> append, so repeated keys build up the lists, while a
     * repeated <A> or <AufgabenID> keeps the last value. A non-numeric value throws
     * NumberFormatException. Example: [x, <A>, 3, <R>, 5, <R>, 8] gives A 3 and R list [5, 8].
     */
    public static RACI decodeRACI(ZeilenDatenbank.Zeile z) {
        debug.debug("RACI):decodeRACI");
        int i;
        RACI raci = new RACI();

        for (i = 1; i < z.keyAndData.size(); i += 2) {
            switch (z.keyAndData.get(i)) {
                case "<A>":
                    raci.setA(Integer.parseInt(z.keyAndData.get(i+1)));
                    break;
                case "<AufgabenID>":
                    raci.setAufgabenId(Integer.parseInt(z.keyAndData.get(i + 1)));
                    break;
                case "<R>":
                    raci.getListOfR().add(Integer.parseInt(z.keyAndData.get(i+1)));
                    break;
                case "<C>":
                    raci.getListOfC().add(Integer.parseInt(z.keyAndData.get(i+1)));
                    break;
                case "<I>":
                    raci.getListOfI().add(Integer.parseInt(z.keyAndData.get(i+1)));
                    break;
                case "<EOL>":
                    break;
                default:
                    debug.debug("RACI):decodeORACI: nicht erkannter key: " + z.keyAndData.get(i));
                    System.out.println("Fehler beim Auslesen der RACI Daten aus der Datei");
            }
        }
        return raci;
    }

    public String toString() {
        // Example: A 3 with initial AB and list sizes 2, 0 and 1 gives "ABAnzahl R/C/I : 2/0/1",
        // with no space after the initial.
        return StakeholderAdmin.getStakeholderMap().get(getA()).getInitial() + "Anzahl R/C/I : " + listOfR.size() + "/" +
        listOfC.size() + "/" + listOfI.size();
    }
}
