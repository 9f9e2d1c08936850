/*
 * Holds one addon entry as JavaFX properties, each with a getter, a property accessor and a
 * setter, and rebuilds such an entry from a parsed data line. aufgId holds a task id. The four
 * public constants are label strings that this class itself never reads. decodeAufgabenAddons
 * fills each field from the token that follows its tag. Fields whose tag is absent keep the
 * property defaults: null for strings and 0 for nr.
 */
package Objekte;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Addons {

    public static final String $addonKommentar      = "Kommentar";
    public static final String $addonLink           = "Link";
    public static final String $addonStichwort      = "Stichwort";
    public static final String $addonDokument       = "Dokument";

    private final IntegerProperty nr                = new SimpleIntegerProperty();
    private final StringProperty typ                = new SimpleStringProperty();
    private final StringProperty text               = new SimpleStringProperty();
    private final StringProperty initial            = new SimpleStringProperty();
    private final StringProperty link               = new SimpleStringProperty();
    private final StringProperty aufgId             = new SimpleStringProperty();

    public int getNr() {return nr.get();}
    public String getInitial() {return initial.get();}
    public String getText() {return text.get();}
    public String getLink() {return link.get();}
    public String getTyp() {return typ.get();}
    public String getAufgId() {return aufgId.get();}

    public IntegerProperty nrProperty() {
        return nr;
    }
    public StringProperty initialProperty() {
        return initial;
    }
    public StringProperty textProperty() {
        return text;
    }
    public StringProperty linkProperty() {
        return link;
    }
    public StringProperty typProperty() {
        return typ;
    }
    public StringProperty aufgIdProperty() {
        return aufgId;
    }


    public void setNr(int nr) {
        this.nr.set(nr);
    }
    public void setInitial(String initial) {
        this.initial.set(initial);
    }
    public void setText(String text) {
        this.text.set(text);
    }
    public void setLink(String link) {
        this.link.set(link);
    }
    public void setTyp(String typ) {
        this.typ.set(typ);
    }
    public void setAufgId(String aufgId) {
        this.aufgId.set(aufgId);
    }


    /**
     * Reads tokens from index 1 on; index 0 is not read. If the token after a tag starts with '<',
     * the tag counts as having no value: the field is set to "" (0 for Nr) and that token is
     * handled as a tag in the next pass. Otherwise the token is stored and i++ skips it. Example:
     * [k, <Typ>, Link, <Text>, <Nr>, 3, <EOL>] gives typ "Link", text "" and nr 3.
     */
    public static  Addons decodeAufgabenAddons(ZeilenDatenbank.Zeile z) {

        Addons ao = new Addons();
        debug.debug("Person: decodePerson: " + z.keyAndData);

        for (int i=1; i<z.keyAndData.size(); i++) {

            switch(z.keyAndData.get(i)) {
                case "<Typ>":
                    // Every tag needs a non-empty token after it, because get(i+1) and charAt(0)
                    // run before the check.
                    if (z.keyAndData.get(i+1).charAt(0) == '<') {ao.setTyp("");} else {ao.setTyp(z.keyAndData.get(i+1)); i++;}
                    break;

                case "<Text>":
                    if (z.keyAndData.get(i+1).charAt(0) == '<') {ao.setText("");} else {ao.setText(z.keyAndData.get(i+1)); i++;}
                    break;

                case "<Link>":
                    if (z.keyAndData.get(i+1).charAt(0) == '<') {ao.setLink("");} else {ao.setLink(z.keyAndData.get(i+1)); i++;}
                    break;

                case "<Nr>":
                    // A non-numeric Nr value makes Integer.parseInt throw NumberFormatException,
                    // which ends decoding of the whole line.
                    if (z.keyAndData.get(i+1).charAt(0) == '<') {ao.setNr(0);} else {ao.setNr(Integer.parseInt(z.keyAndData.get(i+1))); i++;}
                    break;

                case "<Initial>":
                    if (z.keyAndData.get(i+1).charAt(0) == '<') {ao.setInitial("");} else {ao.setInitial(z.keyAndData.get(i+1)); i++;}
                    break;

                case "<ID>":
                    if (z.keyAndData.get(i+1).charAt(0) == '<') {ao.setAufgId("");} else {ao.setAufgId(z.keyAndData.get(i+1)); i++;}
                    break;

                case "<EOL>":
                    break;

                default:
                    // The loop continues after an unknown token. Since i is not advanced here, the
                    // token after an unknown tag is itself examined as a tag in the next pass.
                    debug.debug("Addon: decodeAddon: nicht erkannter key: " + z.keyAndData.get(i));
                    System.out.println("Fehler beim Auslesen von Addons aus der Datei");
                    break;
            }
        }
        return ao;
    }

}
