/*
 * Holds one risk entry as JavaFX properties and builds it from a stored text row. decodeRisk reads
 * the row's keyAndData list as key/value pairs and calls the matching setters. While reading the
 * author id it looks up StakeholderAdmin's stakeholder map to fill in the author's initial, so
 * stakeholders have to be loaded before risks are decoded. The new and delete flags are plain
 * booleans that callers set; this class never changes them after creation.
 */
package Objekte;

import Admin.StakeholderAdmin;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Risk {

    public int getNr() {
        return nr.get();
    }

    public IntegerProperty nrProperty() {
        return nr;
    }

    public void setNr(int nr) {
        this.nr.set(nr);
    }

    public int getPerIdAutor() {
        return perIdAutor.get();
    }

    public IntegerProperty perIdAutorProperty() {
        return perIdAutor;
    }

    public void setPerIdAutor(int perIdAutor) {
        this.perIdAutor.set(perIdAutor);
    }

    public String getInitialAutor() {
        return initialAutor.get();
    }

    public StringProperty initialAutorProperty() {
        return initialAutor;
    }

    public void setInitialAutor(String initialAutor) {
        this.initialAutor.set(initialAutor);
    }

    public String getWahrscheinlichkeit() {
        return wahrscheinlichkeit.get();
    }

    public StringProperty wahrscheinlichkeitProperty() {
        return wahrscheinlichkeit;
    }

    public void setWahrscheinlichkeit(String wahrscheinlichkeit) {
        this.wahrscheinlichkeit.set(wahrscheinlichkeit);
    }

    public String getStatus() {
        return status.get();
    }

    public StringProperty statusProperty() {
        return status;
    }

    public void setStatus(String status) {
        this.status.set(status);
    }

    public boolean getRiskFlagNew() {
        return riskFlagNew;
    }

    public void setRiskFlagNew(boolean riskFlagNew) {
        this.riskFlagNew = riskFlagNew;
    }

    public boolean isFlagDel() {
        return riskFlagDel;
    }

    public void setFlagDel(boolean flagDel) {
        this.riskFlagDel = flagDel;
    }

    /**
     * The ...Property() accessors return these same objects, so any listener or binding attached
     * to them sees every later set call.
     */
    private final IntegerProperty nr = new SimpleIntegerProperty();
    private final IntegerProperty perIdAutor = new SimpleIntegerProperty();
    private final StringProperty initialAutor = new SimpleStringProperty();
    private final StringProperty wahrscheinlichkeit = new SimpleStringProperty();
    private final StringProperty status = new SimpleStringProperty();
    private final StringProperty risiko = new SimpleStringProperty();

    /**
     * A plain String with no property wrapper; decodeRisk never fills it, so a caller has to
     * assign it.
     */
    private String aufgabenId;

    public String getAufgabenId() {
        return aufgabenId;
    }

    public void setAufgabenId(String aufgabenId) {
        this.aufgabenId = aufgabenId;
    }

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean riskFlagNew = false;
    private boolean riskFlagDel = false;

    /**
     * Returns a new Risk whose fields stay at their defaults (0 or null) for every key the row
     * lacks; a non-numeric "<Nr>" or "<AutorId>" value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static Risk decodeRisk(ZeilenDatenbank.Zeile z) {

        debug.debug("Risk: decodeAufgabenUpdate");

        Risk risk = new Risk();
        // Steps by two because the list alternates key, value; for example
        // ["<Nr>","7","<keyP>","hoch"] visits index 0 and index 2 and reads the values at 1 and 3.
        for (int i = 0; i < z.keyAndData.size(); i = i + 2) {
            switch (z.keyAndData.get(i)) {
                case "<Nr>" -> risk.setNr(Integer.parseInt(z.keyAndData.get(i + 1)));
                case "<AutorId>" -> {
                    // The author id must be parsed and stored first, because the next line uses
                    // getPerIdAutor() as the map key to find the initial.
                    risk.setPerIdAutor(Integer.parseInt(z.keyAndData.get(i + 1)));
                    risk.setInitialAutor
                            (StakeholderAdmin.getStakeholderMap().
                                    get((risk.getPerIdAutor())).getInitial());
                }
                case "<keyP>" -> risk.setWahrscheinlichkeit(z.keyAndData.get(i + 1));
                // A value that begins with "<" is treated as an empty status and stored as "". The
                // loop still steps over it as the value slot.
                case "<Status>" -> risk.setStatus(z.keyAndData.get(i + 1).startsWith("<") ? "" : z.keyAndData.get(i + 1));
                case "<Text>" -> risk.setRisiko(z.keyAndData.get(i + 1));
                case "<EOL>" -> {
                }
                default -> {
                    // Unknown keys are logged and reported, and decoding goes on with the next
                    // pair instead of stopping.
                    debug.debug("Risiken: nicht erkannter key: " + z.keyAndData.get(i));
                    System.out.println("Fehler beim Auslesen der Risk Daten aus der Datei");
                }
            }
        }
        return risk;
    }
    public String getRisiko() {
        return risiko.get();
    }

    public StringProperty risikoProperty() {
        return risiko;
    }

    public void setRisiko(String risiko) {
        this.risiko.set(risiko);
    }
}
