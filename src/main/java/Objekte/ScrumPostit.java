/*
 * Holds one Scrum postit (number, organisation, topic, accountable person, escalation text,
 * status) as JavaFX properties and decodes it from a stored text row. decodePostit walks the row's
 * keyAndData list one token at a time. A value token is consumed only when it does not begin with
 * '<'; otherwise the field is set empty and that token is read as the next key. Every postit
 * starts with the neu flag true, and toString shows only its number.
 */
package Objekte;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ScrumPostit {
    public String getOrgInitial() {
        return orgInitial.get();
    }

    public StringProperty orgInitialProperty() {
        return orgInitial;
    }

    public void setOrgInitial(String orgInitial) {
        this.orgInitial.set(orgInitial);
    }

    /**
     * decodePostit fills neither nr, orgId nor org; only the setters set them.
     */
    private final IntegerProperty nr = new SimpleIntegerProperty();
    private final IntegerProperty orgId = new SimpleIntegerProperty();
    private final StringProperty orgInitial = new SimpleStringProperty();
    private final StringProperty org = new SimpleStringProperty();
    private final StringProperty thema = new SimpleStringProperty();
    private final IntegerProperty accountable = new SimpleIntegerProperty();
    private final StringProperty accountableName = new SimpleStringProperty();
    private final StringProperty eskalation = new SimpleStringProperty();
    private final StringProperty status = new SimpleStringProperty();

    public boolean isNeu() {
        return neu;
    }

    public void setNeu(boolean neu) {
        this.neu = neu;
    }

    /**
     * Set true both here and in the constructor, so every instance starts as new until a caller
     * clears it.
     */
    private boolean neu = true;

    /**
     * Public status labels; decodePostit stores the status text exactly as read and does not check
     * it against these.
     */
    public final static String $backlog = "backlog";
    public final static String $gestern = "gestern";
    public final static String $heute = "heute";
    public final static String $erledigt = "erledigt";
    public final static String $eskaliert = "eskaliert";

    public String getOrg() {
        return org.get();
    }

    public StringProperty orgProperty() {
        return org;
    }

    public void setOrg(String org) {
        this.org.set(org);
    }

    public String getAccountableName() {
        return accountableName.get();
    }

    public StringProperty accountableNameProperty() {
        return accountableName;
    }

    public void setAccountableName(String accountableName) {
        this.accountableName.set(accountableName);
    }

    public int getOrgId() {
        return orgId.get();
    }

    public IntegerProperty orgIdProperty() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId.set(orgId);
    }

    public ScrumPostit() {
        neu = true;
    }

    @Override
    public String toString() {
        // Returns the number alone, so a list or combo box that uses toString shows just the
        // postit number.
        return String.valueOf(getNr());
    }

    public int getNr() {
        return nr.get();
    }

    public IntegerProperty nrProperty() {
        return nr;
    }

    public void setNr(int nr) {
        this.nr.set(nr);
    }

    public String getThema() {
        return thema.get();
    }

    public StringProperty themaProperty() {
        return thema;
    }

    public void setThema(String thema) {
        this.thema.set(thema);
    }

    public int getAccountable() {
        return accountable.get();
    }

    public IntegerProperty accountableProperty() {
        return accountable;
    }

    public void setAccountable(int accountable) {
        this.accountable.set(accountable);
    }

    public String getEskalation() {
        return eskalation.get();
    }

    public StringProperty eskalationProperty() {
        return eskalation;
    }

    public void setEskalation(String eskalation) {
        this.eskalation.set(eskalation);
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

    /**
     * Returns a new postit with each field set from its key; keys that are absent leave the
     * defaults, which are 0 for numbers, null for text and true for neu.
     */
    public static ScrumPostit decodePostit(ZeilenDatenbank.Zeile z) {
        debug.debug("Person: decodePerson");

        ScrumPostit p = new ScrumPostit();
        debug.debug("ScrumPostit: decodePostit: " + z.keyAndData);
        // Steps by one so a key can be followed either by a value or directly by the next key.
        // When a value is used, the extra i = i + 1 in the case skips past it. For example
        // ["<OrgInit>","<Text>","Plan"] sets the initial to "", reads "<Text>" at index 1, sets
        // the topic to "Plan", and ends after index 2.
        for (int i = 0; i < z.keyAndData.size(); i = i + 1) {
            debug.debug("Person: decodePerson: KeyAndData Chars: " + z.keyAndData.get(i));
            switch (z.keyAndData.get(i)) {
                case "<OrgInit>" -> {
                    // The break leaves the switch without advancing i, so the '<' token is handled
                    // as the next key rather than dropped.
                    if (z.keyAndData.get(i + 1).charAt(0) == '<') {
                        p.setOrgInitial("");
                        break;
                    }
                    p.setOrgInitial(z.keyAndData.get(i + 1));
                    i = i + 1;
                }
                case "<Text>" -> {
                    if (z.keyAndData.get(i + 1).charAt(0) == '<') {
                        p.setThema("");
                        break;
                    }
                    p.setThema(z.keyAndData.get(i + 1));
                    i = i + 1;
                }
                case "<ID>" -> {
                    if (z.keyAndData.get(i + 1).charAt(0) == '<') {
                        p.setAccountable(0);
                        break;
                    }
                    // The value is parsed as an int id; a non-numeric token makes Integer.parseInt
                    // throw NumberFormatException.
                    p.setAccountable(Integer.parseInt(z.keyAndData.get(i + 1)));
                    i = i + 1;
                }
                case "<A>" -> {
                    if (z.keyAndData.get(i + 1).charAt(0) == '<') {
                        p.setAccountableName("");
                        break;
                    }
                    p.setAccountableName(z.keyAndData.get(i + 1));
                    i = i + 1;
                }
                case "<Anhang>" -> {
                    if (z.keyAndData.get(i + 1).charAt(0) == '<') {
                        p.setEskalation("");
                        break;
                    }
                    p.setEskalation(z.keyAndData.get(i + 1));
                    i = i + 1;
                }
                case "<Status>" -> {
                    if (z.keyAndData.get(i + 1).charAt(0) == '<') {
                        p.setStatus("");
                        break;
                    }
                    p.setStatus(z.keyAndData.get(i + 1));
                    i = i + 1;
                }
                // The end marker carries no data and is skipped.
                case "<EOL>" -> {
                }
                default -> {
                    // Only tokens that are neither a known key nor a consumed value get here; they
                    // are logged and reported, and decoding goes on.
                    debug.debug("Person: decode SCRUM nicht erkannter key: " + z.keyAndData.get(i));
                    System.out.println("Fehler beim Auslesen von SCRUM aus der Datei");
                }
            }
        }

        return p;
    }


}
