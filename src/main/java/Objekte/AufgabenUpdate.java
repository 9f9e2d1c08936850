/*
 * Holds one update entry of a task as JavaFX properties, so table views can bind to its number,
 * reference, text, author initial, date, type, status, attachments and consulted persons.
 * decodeAufgabenUpdate builds an instance from a parsed database line. It fills the fields key by
 * key, then derives the comma-joined Attach and Consulted display strings from the two lists.
 * Author and consulted person IDs become initials through the shared stakeholder map of
 * StakeholderAdmin, so that map must already hold every ID the line refers to. The boolean
 * constructor builds a placeholder row instead of a loaded entry.
 */
package Objekte;

import Admin.StakeholderAdmin;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import Tools.Datum;

import java.time.LocalDate;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class AufgabenUpdate {

    //recordNrProperty
    private final IntegerProperty Nr = new SimpleIntegerProperty();
    public int getNr() {
        return Nr.get();
    }
    public IntegerProperty nrProperty() {
        return Nr;
    }
    public void setNr(int nr) {
        this.Nr.set(nr);
    }


    //Referenz zu vorheriger Aufgabe
    private final IntegerProperty Ref = new SimpleIntegerProperty();
    public int getRef() {
        return Ref.get();
    }
    public IntegerProperty refProperty() {
        return Ref;
    }
    public void setRef(int ref) {
        this.Ref.set(ref);
    }


    //AufgabenUpdateTextProperty
    private final StringProperty Text = new SimpleStringProperty();
    public String getText() {
        return Text.get();
    }
    public StringProperty textProperty() {
        return Text;
    }
    public void setText(String text) {
        this.Text.set(text);
    }

    private final StringProperty InitialAutor = new SimpleStringProperty();
    public String getInitialAutor() {
        return InitialAutor.get();
    }
    public StringProperty initialAutorProperty() {
        return InitialAutor;
    }
    public void setInitialAutor(String initialAutor) {
        this.InitialAutor.set(initialAutor);
    }


    private final ObjectProperty<LocalDate> datum = new SimpleObjectProperty();
    public LocalDate getDatum() {
        return datum.get();
    }
    public ObjectProperty<LocalDate> datumProperty() {
        return datum;
    }
    public void setDatum(LocalDate datum) {
        this.datum.set(datum);
    }


    private final StringProperty Typ = new SimpleStringProperty();
    public String getTyp() {
        return Typ.get();
    }
    public StringProperty typProperty() {
        return Typ;
    }
    public void setTyp(String typ) {
        this.Typ.set(typ);
    }


    private final StringProperty Status = new SimpleStringProperty();
    public String getStatus() {
        return Status.get();
    }
    public StringProperty statusProperty() {
        return Status;
    }
    public void setStatus(String status) {
        this.Status.set(status);
    }


    //ListOfC-IDs
    private ObservableList<Integer> listOfC;
    public ObservableList<Integer> getListOfC() {
        return listOfC;
    }
    public void setListOfC(ObservableList<Integer> listOfC) {
        this.listOfC = listOfC;
    }



    /**
     * A plain int rather than a property, so views cannot bind to it; the bindable counterpart is
     * InitialAutor.
     */
    private int IdAutor;
    public int getIdAutor() {
        return IdAutor;
    }
    /**
     * Also looks the ID up in the StakeholderAdmin stakeholder map and copies that person's
     * initial into InitialAutor, so the ID must already be in the map when this is called.
     */
    public void setIdAutor(int idAutor) {
        IdAutor = idAutor;
        setInitialAutor(StakeholderAdmin.getStakeholderMap().get(idAutor).getInitial());
    }


    //ListOfAttach
    private ObservableList<String> listOfAttachements;
    public ObservableList<String> getListOfAttachements() {
        return listOfAttachements;
    }
    public void setListOfAttachements(ObservableList<String> listOfAttachements) {
        this.listOfAttachements = listOfAttachements;
    }

    /**
     * Display string built from listOfAttachements. Changing the list later does not update it;
     * only decodeAufgabenUpdate rebuilds it.
     */
    private final StringProperty Attach = new SimpleStringProperty();
    public String getAttach() {
        return Attach.get();
    }
    public StringProperty attachProperty() {
        return Attach;
    }
    public void setAttach(String attach) {
        debug.debug("aufgabenUpdate: setAttach");
        this.Attach.set(attach);
    }


    /**
     * Display string of consulted initials. Like Attach, it is rebuilt only by
     * decodeAufgabenUpdate, not when listOfC changes.
     */
    private final StringProperty Consulted = new SimpleStringProperty();
    public String getConsulted() {
        return Consulted.get();
    }
    public StringProperty consultedProperty() {
        return Consulted;
    }
    public void setConsulted(String consulted) {
        debug.debug("aufgabenUpdate: setConsulted");
        this.Consulted.set(consulted);
    }


    private String AufgabenId;
    public String getAufgabenId()
    {
        debug.debug("aufgabenUpdate: getAufgabenId");
        return AufgabenId;
    }
    public void setAufgabenId(String aufgabenId)
    {
        debug.debug("aufgabenUpdate: setAufgabenId");
        AufgabenId = aufgabenId;
    }

    /**
     * Starts with empty lists, Nr 0 and an empty Attach. Text, date, type, status, Consulted and
     * the author initial stay null until set.
     */
    public AufgabenUpdate()
    {
        debug.debug("aufgabenUpdate: ())");
        this.listOfAttachements = FXCollections.observableArrayList();
        this.listOfC = FXCollections.observableArrayList();
        this.setNr(0);
        this.setAttach("");
    }

    /**
     * The flag value is ignored; this overload only selects the placeholder form, which fills
     * every field with a non-null value and dates it today.
     */
    public AufgabenUpdate(boolean dummy)
    {
        debug.debug("aufgabenUpdate: (boolean dummy))");
        this.listOfAttachements = FXCollections.observableArrayList();
        this.listOfC = FXCollections.observableArrayList();
        this.setNr(0);
        this.setInitialAutor("");
        this.setAufgabenId("");
        this.setDatum(Datum.lHeute());
        this.setText("NEU");
        this.setRef(0);
        this.setConsulted("");
        this.setAttach("");
        this.setStatus("NEU");
        this.setTyp("NEU");
        // Overwrites the earlier setText, so a placeholder shows this prompt rather than NEU.
        this.setText("(N)EU !  Doppelclick für NEU Eintrag");
    }


    public static AufgabenUpdate decodeAufgabenUpdate( ZeilenDatenbank.Zeile z )
    {
        debug.debug("aufgabenUpdate: decodeAufgabenUpdate");
        final AufgabenUpdate aufgabenUpdate = new AufgabenUpdate();

        // Consulted must be non-null here, because the <C> branch prepends to it and Java string
        // concatenation would otherwise add the text null.
        aufgabenUpdate.setConsulted("");

        // Index 0 is skipped. Keys sit at odd positions and each value follows its key. For
        // example, [x, <Nr>, 5, <Text>, abc] reads Nr 5 at i=1 and Text abc at i=3.
        for(int i=1; i<z.keyAndData.size(); i+=2)
        {
            switch(z.keyAndData.get(i))//alle trivialen Befüllungen per "set--" -functions befüllt...
            {
                case "<Nr>":
                    aufgabenUpdate.setNr(Integer.parseInt(z.keyAndData.get(i+1)));
                    break;
                case "<Ref>":
                    aufgabenUpdate.setRef(Integer.parseInt(z.keyAndData.get(i+1)));
                    break;
                case "<AutorId>":

                    int id = Integer.parseInt(z.keyAndData.get(i+1));
                    aufgabenUpdate.setIdAutor( id );
                    aufgabenUpdate.setInitialAutor(StakeholderAdmin.getStakeholderMap().get(id).getInitial());
                    break;

                case "<Datum>":
                    aufgabenUpdate.setDatum((Datum.str2LocalDate(z.keyAndData.get(i+1))));
                    break;
                case "<Typ>":
                    aufgabenUpdate.setTyp(z.keyAndData.get(i+1));
                    break;
                case "<Text>":
                    aufgabenUpdate.setText(z.keyAndData.get(i+1));
                    break;
                case "<Status>":
                    aufgabenUpdate.setStatus(z.keyAndData.get(i+1));
                    break;
                // Each <C> entry adds one stakeholder ID, so an update can list several consulted
                // persons.
                case "<C>":
                    int id2 = Integer.parseInt(z.keyAndData.get(i+1));

                    if( id2 == 3 )
                    {
                        System.out.println("stop");
                    }

                    aufgabenUpdate.getListOfC().add(id2);
                    //get the initial...

                    String initial = StakeholderAdmin.getStakeholderMap().get(id2).getInitial();

                    // Builds a space-separated string, newest first: initials X then Y give "Y X
                    // ". This interim value is replaced at the end of the method.
                    aufgabenUpdate.setConsulted(initial+" "+aufgabenUpdate.getConsulted());
                    break;
                case "<Anhang>":
                    aufgabenUpdate.getListOfAttachements().add(z.keyAndData.get(i+1));
                    break;
                case "<EOL>":
                    break;
                // An unknown key is only logged and printed; the loop continues with the next
                // pair.
                default: debug.debug("CHANGE: decodeChange: nicht erkannter key: "+z.keyAndData.get(i));
                    System.out.println("Fehler beim Auslesen der AufgabenUpdate Daten aus der Datei");
            }
        }

        // Joins the attachment names with ", ": [a.pdf, b.png] gives "a.pdf, b.png". An empty
        // first name leaves s empty, so the next name is added without a leading comma.
        String s = "";
        for(int i=0; i<aufgabenUpdate.getListOfAttachements().size(); i++ )
        {
            if( s.isEmpty() )
            {
                s = aufgabenUpdate.getListOfAttachements().get(i);
            }
            else
            {
                s += ", "+aufgabenUpdate.getListOfAttachements().get(i);
            }
        }

        aufgabenUpdate.setAttach(s);

        s = "";
        // Rebuilds Consulted in list order, comma-separated: initials AB then CD give "AB, CD".
        // This replaces the space-separated value built in the loop.
        for(int i=0; i<aufgabenUpdate.getListOfC().size(); i++ )
        {
            if( s.isEmpty() )
            {
                //aus der Stakeholder ID den Initial erzeugen
                    s = StakeholderAdmin.getStakeholderMap().get(aufgabenUpdate.getListOfC().get(i)).getInitial();
            }
            else
            {
                s += ", "+ StakeholderAdmin.getStakeholderMap().get(aufgabenUpdate.getListOfC().get(i)).getInitial();
            }
        }

        aufgabenUpdate.setConsulted(s);

        return aufgabenUpdate;
    }

    @Override
    public String toString()
    {
        debug.debug("aufgabenUpdate: toString");
        // Display form, such as "12: text".
        return getNr() + ": " + getText();
    }
}
