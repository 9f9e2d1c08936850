/*
 * Represents one lessons-learned entry: bindable number, author ID and initial, type, text and
 * task ID, plus two plain flags for new and deleted state. decodeLessonsLearned reads a parsed
 * database line in which each key may or may not be followed by a value. It resolves the author ID
 * to an initial through the StakeholderAdmin stakeholder map.
 */
package Objekte;

import Admin.StakeholderAdmin;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class LessonsLearned
{
    //recordNrProperty
    private final IntegerProperty nr = new SimpleIntegerProperty();
    public int getNr() {
        return nr.get();
    }
    public IntegerProperty nrProperty() {
        return nr;
    }
    public void setNr(int nr) {
        this.nr.set(nr);
    }


    private final IntegerProperty perIdAutor = new SimpleIntegerProperty();
    public int getPerIdAutor() {
        return perIdAutor.get();
    }
    public IntegerProperty perIdAutorProperty() {
        return perIdAutor;
    }
    public void setPerIdAutor(int autorId) {
        this.perIdAutor.set(autorId);
    }

    private final StringProperty initialAutor = new SimpleStringProperty();
    public String getInitialAutor() {
        return initialAutor.get();
    }
    public StringProperty initialAutorProperty() {
        return initialAutor;
    }
    public void setInitialAutor(String initialAutor) {
        this.initialAutor.set(initialAutor);
    }

    private final StringProperty typLL = new SimpleStringProperty();
    public String getTypLL() {
        return typLL.get();
    }
    public StringProperty typLLProperty() {
        return typLL;
    }
    public void setTypLL(String typLL) { this.typLL.set(typLL);}


    private final StringProperty text = new SimpleStringProperty();
    public String getText() {
        return text.get();
    }
    public StringProperty textProperty() {
        return text;
    }
    public void setText(String text) { this.text.set(text);}

    /**
     * decodeLessonsLearned never sets this, so it stays null until set explicitly.
     */
    private final StringProperty aufgabenId = new SimpleStringProperty();
    public String getAufgabenId() {             return aufgabenId.get();        }
    public StringProperty aufgabenIdProperty() {return aufgabenId;             }
    public void setAufgabenId(String aufgabenId) {    this.aufgabenId.set(aufgabenId);     }

    /**
     * The flags are plain booleans, not properties, so nothing can listen for changes. Decoding
     * leaves both at false.
     */
    public boolean getFlagNew() {
        return flagNew;
    }

    public void setFlagNew(boolean flagNew) {
        this.flagNew = flagNew;
    }

    public boolean getFlagDel() {
        return flagDel;
    }

    public void setFlagDel(boolean flagDel) {
        this.flagDel = flagDel;
    }

    private boolean flagNew = false;
    private boolean flagDel = false;


    public static LessonsLearned decodeLessonsLearned(ZeilenDatenbank.Zeile z)
    {
        debug.debug("LessonsLearned: decodeLessonsLearned");
        LessonsLearned ll = new LessonsLearned();

        // Unlike AufgabenUpdate, every element from index 0 is tested as a key. The index skips
        // one extra element only when a value was consumed.
        for(int i=0; i<(z.keyAndData.size()); i++)
        {
            switch(z.keyAndData.get(i))//alle trivialen Befüllungen per "set--" -functions befüllt...
            {
                case "<Nr>":
                    // A following element that starts with '<' is the next key, so this key has no
                    // value: a default is set and i is not advanced. For [<Nr>, <Text>, hi], Nr
                    // becomes 0, then <Text> is read at index 1 and takes hi.
                    if( z.keyAndData.get(i+1).charAt(0)=='<' )
                    {
                        ll.setNr(0);
                    }
                    else
                    {
                        ll.setNr(Integer.parseInt(z.keyAndData.get(i + 1)));
                        i++;//zwei schrittchen...
                    }
                    break;
                case "<AutorId>":
                    if( z.keyAndData.get(i+1).charAt(0)=='<' )
                    {
                        ll.setPerIdAutor(0);
                        ll.setInitialAutor("");
                    }
                    else
                    {
                        ll.setPerIdAutor(Integer.parseInt(z.keyAndData.get(i + 1)));
                        // Resolves the parsed ID to an initial, so the ID must be present in the
                        // stakeholder map.
                        ll.setInitialAutor(StakeholderAdmin.getStakeholderMap().get(ll.getPerIdAutor()).getInitial());
                        i++;//zwei schrittchen...
                    }
                    break;
                case "<LLtyp>":
                    if( z.keyAndData.get(i+1).charAt(0)=='<' )
                    {
                        ll.setTypLL("");
                    }
                    else
                    {
                        ll.setTypLL(z.keyAndData.get(i + 1));
                        i++;//zwei schrittchen...
                    }
                    break;
                case "<Text>":
                    if( z.keyAndData.get(i+1).charAt(0)=='<' )
                    {
                        ll.setText("");
                    }
                    else
                    {
                        ll.setText(z.keyAndData.get(i + 1));
                        i++;//zwei schrittchen...
                    }
                    break;
                // An unrecognised key is only logged and printed, and decoding continues with the
                // next element.
                default: debug.debug("LessonsLearnede: nicht erkannter key: "+z.keyAndData.get(i));
                    System.out.println("Fehler beim Auslesen der LL Daten aus der Datei");
            }
        }

        return ll;
    }

}
