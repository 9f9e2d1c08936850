/*
 * Models a project task as a tree node keyed by dotted ids such as "1.2.3". It holds descriptive
 * JavaFX properties, RACI person assignments, lists of updates, addons, lessons learned, risks and
 * stakeholder analyses, and father/children links. setId runs every id through getIdTrimmed and
 * derives the level from the dot count. incIdV and incIdH compute the next sibling id and the
 * first child id. decodeAufgabe builds a task from one parsed line and both reads and writes the
 * shared AufgabenAdmin.newDataFormat flag, so a line's result depends on the lines decoded before
 * it.
 */
package Objekte;

import Admin.AufgabenAdmin;
import Admin.ProjektAdmin;

import Hierarchie.IHierarchicalData;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import Tools.Datum;

import java.time.LocalDate;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class Aufgabe implements IHierarchicalData<Aufgabe> {

    private final StringProperty id    = new SimpleStringProperty();
    private final StringProperty level = new SimpleStringProperty();
    public final static String $Gestartet   ="launched";
    public final static String $Zugeordnet  ="assigned";
    public final static String $Fragen      ="discussed";
    public final static String $Beendet     ="terminated";
    public final static String $Pausiert    ="paused";
    public final static String $Undefiniert ="undifined";

    public final static String $green       = "green";
    public final static String $yellow      = "yellow";
    public final static String $red         = "red";
    public final static String $undefined   = "undefined";

    public final static String $positive    = "pos";
    public final static String $negative    = "neg";
    public final static String $idea        = "idee";

    public final static String $true        = "TRUE";
    public final static String $false       = "FALSE";
    private final StringProperty name = new SimpleStringProperty();
    private final StringProperty beschreibung = new SimpleStringProperty();

    public LocalDate getStartDatum() {
        return startDatum.get();
    }
    public void setStartDatum(LocalDate startDatum) {
        this.startDatum.set(startDatum);
    }

    public LocalDate getEndDatum() {
        return endDatum.get();
    }
    public void setEndDatum(LocalDate endDatum) {
        this.endDatum.set(endDatum);
    }
    private final ObjectProperty<LocalDate> startDatum = new SimpleObjectProperty<LocalDate>();
    private final ObjectProperty<LocalDate> endDatum = new SimpleObjectProperty<LocalDate>();

    private final StringProperty Prio    = new SimpleStringProperty();
    private final StringProperty ampel   = new SimpleStringProperty();
    private final StringProperty status  = new SimpleStringProperty();


    /**
     * Every constructor gets a RACI from this initializer; decodeAufgabe swaps in a fresh one
     * before filling it.
     */
    private RACI raci = new RACI();
    /**
     * The list fields start empty. The set methods replace the list object itself, so a list
     * fetched earlier through a getter still points to the old instance.
     */
    private ObservableList<AufgabenUpdate> aufgabenUpdates = FXCollections.observableArrayList();
    private ObservableList<Addons> addons = FXCollections.observableArrayList();

    public ObservableList<Addons> getAddons() {
        return addons;
    }

    public void setAddons(ObservableList<Addons> addons) {
        this.addons = addons;
    }

    public ObservableList<LessonsLearned> getLessonsLearned() {
        return lessonsLearned;
    }

    private ObservableList<LessonsLearned> lessonsLearned = FXCollections.observableArrayList();

    public ObservableList<Risk> getRisks() {
        return risks;
    }

    private ObservableList<Risk> risks = FXCollections.observableArrayList();


    private ObservableList<ShAnalyse> analysedStakholder = FXCollections.observableArrayList();

    public ObservableList<ShAnalyse> getAnalysedStakholder() {
        return analysedStakholder;
    }
    public void setAnalysedStakholder(ObservableList<ShAnalyse> analysedStakholder) {
        this.analysedStakholder = analysedStakholder;
    }

    /**
     * getSisters, getSister, anzSisters and setPosition read through father, so they need it set.
     * setChildren and setFather never update each other.
     */
    private ObservableList<Aufgabe> children = FXCollections.observableArrayList();

    private Aufgabe father;

    /**
     * decodeAufgabe fills these from the <Upd?>, <Addon?>, <LL?> and <Risk?> tokens; this class
     * only stores them.
     */
    private boolean UpdatesAvailable = false;
    private boolean AddonsAvailable = false;
    private boolean LLAvailable = false;
    private boolean RiskAvailable = false;



    /**
     * These are overloaded pairs: without an argument they read a change flag, with a boolean they
     * set it. Nothing in this class sets them on its own.
     */
    public boolean riskChanged() {
        return RiskChanged;
    }

    public void riskChanged(boolean riskChanged) {
        RiskChanged = riskChanged;
    }

    public boolean llChanged() {
        return LLChanged;
    }

    public void llChanged(boolean LLChanged) {
        this.LLChanged = LLChanged;
    }

    public boolean updChanged() {
        return UpdChanged;
    }

    public void updChanged(boolean updChanged) {
        UpdChanged = updChanged;
    }

    private boolean RiskChanged = false;
    private boolean LLChanged = false;
    private boolean UpdChanged = false;

    public boolean isRiskAvailable() {
        return RiskAvailable;
    }

    public void setRiskAvailable(boolean riskAvailable) {
        RiskAvailable = riskAvailable;
    }

    public boolean isUpdatesAvailable() {

        return UpdatesAvailable;
    }
    public void setUpdatesAvailable(boolean updatesAvailable) {
        UpdatesAvailable = updatesAvailable;
    }

    public boolean isLLAvailable() {
        return LLAvailable;
    }
    public void setLLAvailable(boolean LLAvailable) {
        this.LLAvailable = LLAvailable;
    }

    public boolean isAddonsAvailable() {return AddonsAvailable;}
    public void setAddonsAvailable(boolean addonsAvailable) {
        AddonsAvailable = addonsAvailable;
    }



    /**
     * Builds a top-level task that mirrors project p. The planned end date becomes the end date,
     * and the project leader becomes the accountable person. setPosition(0) changes nothing.
     * setLevel("0") must follow setId("0"), because setId derives level 1 (1 + 1 - 1) and only the
     * later call overwrites it.
     */
    public Aufgabe(Projekt p) {
        setName(p.getName());
        setBeschreibung(p.getBeschreibung());
        setStartDatum(p.getStartD());
        setEndDatum(p.getPlanD());
        setPrio("");
        setPosition(0);
        setId("0");
        setLevel("0");
        setAmpel($green);
        setStatus($Zugeordnet);
        getRaci().setA(p.getProjektLeiterId());
    }

     public String getName() {
        return name.get();
    }
     public String getBeschreibung() {return beschreibung.get();}
     public String getPrio() {return Prio.get();}
     public String getAmpel() {return ampel.get();}
     public String getStatus() {return status.get();}

    public void setLevel(String level) {
         this.level.set(level);
    }

     public void setId(String id) {

         id = getIdTrimmed(id);
         String idx = id.replace(".", "");
         setLevel(String.valueOf(id.length() + 1 - idx.length()));
         this.id.set(id);
    }

     public void setName(String name) {
         this.name.set(name);
    }
     public void setBeschreibung(String beschreibung) {
         this.beschreibung.set(beschreibung);
    }

     public void setPrio(String prio) {
         this.Prio.set(prio);
    }
     public void setAmpel(String ampel) {this.ampel.set(ampel);}
     public void setStatus(String status) {this.status.set(status);}

    /**
     * Indices of neighbouring sisters, -1 until setPosition assigns them. setPosition sets only
     * this task's prev and the previous sister's next, so next stays -1 until the following sister
     * is positioned.
     */
    private int prev=-1;
    private int next=-1;

    @Override
    public ObservableList<Aufgabe> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // Example: id "1.2" and name "Test" give "1.2) Test".
        return getId() + ") " + getName();
    }

    public Aufgabe getChild(int i) {
        return children.get(i);
    }

    public int anzChildren() {
        return children.size();
    }

    /**
     * Returns a summary only if the person is accountable or is listed in R, C or I. Each matching
     * role sets its own letter, so one person can hold several. The id, end date, prio, status and
     * ampel are copied only in that case; otherwise the result is null, and callers must check for
     * it.
     */
    public AufgabenAdmin.Involvement getInvolvement(int perId) {
        debug.debug("Aufgabe: getInvolvement ");

        boolean isInvolved = false;
        AufgabenAdmin.Involvement iv = new AufgabenAdmin.Involvement();

        if (getRaci().getA()==perId) {
            iv.setA("A");
            isInvolved = true;
        }

        if (getRaci().getListOfR().contains(perId)) {
            iv.setR("R");
            isInvolved = true;
        }

        if (getRaci().getListOfC().contains(perId)) {
            iv.setC("C");
            isInvolved = true;
        }

        if (getRaci().getListOfI().contains(perId)) {
            iv.setI("I");
            isInvolved = true;
        }

        if (isInvolved) {
            iv.setAufgabenIdTrimmed(getId());
            iv.setEndDatum(getEndDatum());
            iv.setPrio(getPrio());
            iv.setStatus(getStatus());
            iv.setAmpel(getAmpel());
        }
        else {
            iv = null;
        }

        return iv;
    }

    /**
     * Removes only the first entry equal to perId; setting i to the list size ends the loop right
     * after the removal. The same holds for removeC and removeI. An absent id leaves the list
     * unchanged.
     */
    public void removeR(int perId) {
        debug.debug("Aufgabe: removeC ");
        for (int i = 0 ; i<getRaci().getListOfR().size();i++) {
            if  (getRaci().getListOfR().get(i)==perId) {
                getRaci().getListOfR().remove(i);
                i=getRaci().getListOfR().size();
            }
        }
    }

    public void removeC(int perId) {
        debug.debug("Aufgabe: removeC ");
        for (int i = 0 ; i<getRaci().getListOfC().size();i++) {
            if  (getRaci().getListOfC().get(i)==perId) {
                getRaci().getListOfC().remove(i);
                i=getRaci().getListOfC().size();
            }
        }
    }

    public void removeI(int perId) {
        debug.debug("Aufgabe: removeC ");
        for (int i = 0 ; i<getRaci().getListOfI().size();i++) {
            if  (getRaci().getListOfI().get(i)==perId) {
                getRaci().getListOfI().remove(i);
                i=getRaci().getListOfI().size();
            }
        }
    }

    /**
     * A task counts as a node exactly when it has at least one child.
     */
    public boolean isKnoten() {
        return !children.isEmpty();
    }

    /**
     * These read the father's children list, which includes this task itself; on a task whose
     * father is null they throw NullPointerException.
     */
    public ObservableList<Aufgabe> getSisters() {
        return getFather().children;
    }
    public Aufgabe getSister(int i) {
        return getFather().children.get(i);
    }
    public int anzSisters() {
        return getFather().children.size();
    }

    public String getLevel() {
        return level.get();
    }

    public String getId() {
        return id.get();
    }


    /**
     * Scans from the end with a small state machine and cuts trailing dots and trailing components
     * made only of zeros. The scan stops at the dot before the first component that holds a
     * non-zero digit. The first component is never removed, so "0" and "0.0" both give "0", and
     * "1.10.0" gives "1.10". An empty id comes back empty.
     */
    public static String getIdTrimmed(String id) {


        String stat = "";

        stat = "start";

        for (int i = id.length() - 1; i >= 0; i--) {
            switch (stat) {
                case "done":
                    // Setting i to 0 lets the loop's own decrement end the scan.
                    i=0;
                    break;

                case "start":
                    // Bsp. 0.2.01.0 ---> 0.2.01
                    // läuft rückwärts, bis:
                    // - letztes Zeichen gefunden wird ( keine Null, kein . )
                    // -- dann geht es in stat ziffer
                    if (id.charAt(i) == '0' ) {
                        // A zero may belong to an all-zero component, so nothing is cut yet; the
                        // null state decides when it reaches the next dot.
                        stat = "null";
                    } else if (id.charAt(i) == '.') {
                        // A trailing dot is cut, and the scan stays in the start state.
                        id = id.substring(0,i);
                    }
                    else {
                        stat = "ziffer";
                    }
                    break;

                case "ziffer":
                    //
                    // 0.20.0   -> 0.20
                    // 0.20     -> 0.20
                    // 3.0.     -> 3
                    if (id.charAt(i) == '0' ) {
                        // Null übergehen
                    } else if (id.charAt(i) == '.') {
                        // Everything left of this dot precedes a component that holds a non-zero
                        // digit, so nothing more can be cut.
                        stat = "done";
                    }
                    break;

                case "null":
                    if (id.charAt(i)== '.' ) {
                        stat = "start";
                        // The component after this dot held only zeros, so it is cut along with
                        // the dot; for example, "2.00" becomes "2".
                        id = id.substring(0,i);
                    }
                    else if (id.charAt(i) == '0') {

                    }
                    else {
                        stat = "ziffer";
                    }
                    break;
                case "punkt":
                    break;
            }

        }

        return id;
    }



    /**
     * Returns the text before the last dot: "1.2.3" gives "1.2". An id with no dot, or whose last
     * dot is its first character, gives "".
     */
    public static String fatherId(String id) {
        int a = id.lastIndexOf('.');
        String fatherId;

        if (a>0) {fatherId= id.substring(0,a);}
        else {fatherId="";}
        return fatherId;
    }

     /**
      * For i > 0, links this task with the sister at i - 1; setPosition(2) sets prev to 1 and
      * sister 1's next to 2. The father must hold at least i children. An i of 0 or less changes
      * nothing.
      */
     public void setPosition(int i) {
        if (i>0) {
            prev = i - 1;
            getSister(i - 1).next = i;
        }
    }

    public int getPrev() {return prev;}
    public int getNext() {return next;}

    public RACI getRaci() {
        return raci;
    }

    public void setRaci(RACI raci) {
        this.raci = raci;
    }


    public ObservableList<AufgabenUpdate> getAufgabenUpdates() {
        return aufgabenUpdates;
    }

    public void setAufgabenUpdates(ObservableList<AufgabenUpdate> aufgabenUpdates) {
        this.aufgabenUpdates = aufgabenUpdates;
    }


    public void setChildren(ObservableList<Aufgabe> children) {
        this.children = children;
    }

    public Aufgabe getFather() {
        return father;
    }

    public void setFather(Aufgabe father) {
        this.father = father;
    }


    /**
     * The field initializers give an empty RACI and empty lists; id, level, name and the other
     * string properties stay null until set.
     */
    public Aufgabe() {
        debug.debug("Aufgabe: Aufgabe");
    }


    public Aufgabe(boolean complete) {
        debug.debug("Aufgabe: Aufgabe (complete)");
        raci = new RACI();
    }

    /**
     * Adds perId only when absent, so addR, addC and addI never create duplicates; decodeAufgabe
     * appends without this check.
     */
    public void addR(int perId) {
        if (!getRaci().getListOfR().contains(perId)) {
            getRaci().getListOfR().add(perId);
        }
    }

    public void addC(int perId) {
        if (!getRaci().getListOfC().contains(perId)) {
            getRaci().getListOfC().add(perId);
        }
    }

    public void addI(int perId) {
        if (!getRaci().getListOfI().contains(perId)) {
            getRaci().getListOfI().add(perId);
        }
    }


    /**
     * Appends ".1" to move one level down, so "1.2" becomes "1.2.1"; setId then recomputes the
     * level.
     */
    public void incIdH() {
        String id = this.getId();
        id = id + ".1";
        setId(id);
    }

    /**
     * setId trims the new id again and recomputes the level.
     */
    public void incIdV() {

        debug.debug("Aufgabe: incIdV()");

        String id = getId();
        id = incIdV(id);
        setId(id);
    }


    /**
     * Trims the id, parses the part after the last dot as an int, adds one and rejoins the prefix.
     * Examples: "1.2.9" gives "1.2.10", "1.2.0" trims to "1.2" and gives "1.3", and "5" gives "6".
     * Leading zeros are lost, so "1.09" gives "1.10". A non-numeric last part throws
     * NumberFormatException.
     */
    public static String incIdV(String id) {

        debug.debug("Aufgabe: incIdV (" + id + ")");

        id = getIdTrimmed(id);

        int len = id.length();
        int i = len - 1;

        while (true) {
            // Stops at the last dot or at index 0. The trimmed id must be non-empty, since charAt
            // runs before the index test.
            if (id.charAt(i) == '.' || i <= 0) {
                break;
            }
            i--;
        }

        // Stepping past the dot leaves only the number in inc; with no dot, i is 0 and the whole
        // id is the number.
        if (id.charAt(i) == '.') {
            i++;
        }

        String inc = id.substring(i);
        String prae = "";
        if (i > 0) {
            prae = id.substring(0, i);
        }

        {
            int ziffer = Integer.parseInt(inc);
            ziffer++;
            id = Integer.toString(ziffer);
            id = prae + id;
        }
        return id;
    }





    /**
     * Reads tag/value pairs from index 1 in steps of two, so each tag consumes exactly one token;
     * <oSH> is the one tag that consumes more. UpdatesAvailable starts from
     * AufgabenAdmin.newDataFormat. Once any line carries <Upd?>, that flag stays true for every
     * later call.
     */
    public static Aufgabe decodeAufgabe(ZeilenDatenbank.Zeile z) {

        debug.debug("Aufgabe: decodeAufgabe");

        Aufgabe a = new Aufgabe();

        if (AufgabenAdmin.newDataFormat) {
            a.setUpdatesAvailable(true);
        }
        else {
            a.setUpdatesAvailable(false);
        }

        RACI r = new RACI();

        a.setRaci(r);

        for (int i = 1; i< z.keyAndData.size(); i=i+2) {
            switch (z.keyAndData.get(i)) {

                case "<ID>":
                    a.setId(z.keyAndData.get(i + 1));
                    break;

                case "<Name>":
                    a.setName(z.keyAndData.get(i + 1));
                    break;

                case "<Prio>":
                    a.setPrio(z.keyAndData.get(i + 1));
                    break;

                case "<Ampel>":
                    a.setAmpel(z.keyAndData.get(i + 1));
                    break;

                case "<Status>":
                    a.setStatus(z.keyAndData.get(i + 1));
                    break;

                case "<Startdatum>":
                    a.setStartDatum(Datum.str2LocalDate(z.keyAndData.get(i + 1)));
                    break;

                case "<Enddatum>":
                    a.setEndDatum(Datum.str2LocalDate(z.keyAndData.get(i + 1)));
                    break;

                case "<Beschreibung>":
                    a.setBeschreibung(z.keyAndData.get(i + 1));
                    break;

                case "<A>":
                    // A later <A> overwrites an earlier one, while repeated <R>, <C> and <I> tags
                    // each append an id.
                    r.setA(Integer.parseInt(z.keyAndData.get(i + 1)));
                    break;

                case "<R>":
                    r.getListOfR().add(Integer.parseInt(z.keyAndData.get(i + 1)));
                    break;

                case "<C>":
                    r.getListOfC().add(Integer.parseInt(z.keyAndData.get(i + 1)));
                    break;

                case "<I>":
                    r.getListOfI().add(Integer.parseInt(z.keyAndData.get(i + 1)));
                    break;

                case "<oSH>":
                    // A stakeholder entry spans six tokens: the person id at i+1, the quadrant at
                    // i+3 and the relation at i+5. The tokens at i+2 and i+4 are not checked. i +=
                    // 4 plus the loop's 2 moves past all six.
                    ShAnalyse osh = new ShAnalyse();
                    osh.setPerId(Integer.parseInt(z.keyAndData.get(i+1)));
                    osh.setQuadrant(Integer.parseInt(z.keyAndData.get(i+3)));
                    osh.setRelation(z.keyAndData.get(i+5));
                    i=i+4;
                    a.getAnalysedStakholder().add(osh);
                    break;


                case "<Upd?>":
                    // Later decodeAufgabe calls then start with UpdatesAvailable true, even when
                    // their line lacks this tag.
                    AufgabenAdmin.newDataFormat = true;

                    // Only the exact text "TRUE" gives true; "true" or any other value gives
                    // false.
                    if (z.keyAndData.get(i+1).equals("TRUE")) {
                        a.setUpdatesAvailable(true);
                    }
                    else {
                        a.setUpdatesAvailable(false);
                    }
                    break;

                case "<Addon?>":
                    if (z.keyAndData.get(i+1).equals("TRUE")) {
                        a.setAddonsAvailable(true);
                    }
                    else {
                        a.setAddonsAvailable(false);
                    }
                    break;

                case "<LL?>":
                    if (z.keyAndData.get(i+1).equals("TRUE")) {
                        a.setLLAvailable(true);
                    }
                    else {
                        a.setLLAvailable(false);
                    }
                    break;

                case "<Risk?>":
                    if (z.keyAndData.get(i+1).equals("TRUE")) {
                        a.setRiskAvailable(true);
                    }
                    else {
                        a.setRiskAvailable(false);
                    }
                    break;


                case "<EOL>":
                    break;

                default:
                    // An unknown tag is reported and skipped along with the token after it, since
                    // the step stays at two.
                    debug.debug("Aufgabe: decodeAufgabe: nicht erkannter key: " + z.keyAndData.get(i));
                    System.out.println("Fehler beim Auslesen der Aufgaben");
                    break;
            }
        }

        // check for valid Adler
        if (a.getRaci()==null) {
            a.setRaci(new RACI());
            a.getRaci().setA(ProjektAdmin.getAktPrj().getProjektLeiterId());
            System.out.println("aufgabe " + a.getId() + "Hat keinen Adler RACI = NULL: Gesamtleiter wird Adler (ID: "+ ProjektAdmin.getAktPrj().getProjektLeiterId() +")" );
        }
        else if(a.getRaci().getA() <= 0) {
            // An accountable id of zero or less is replaced by the leader of
            // ProjektAdmin.getAktPrj(), so a current project must be set before such a line is
            // decoded.
            System.out.println("aufgabe " + a.getId() + "Hat keinen Adler RACI A ID <= NULL Gesamtleiter wird Adler" );
            a.getRaci().setA(ProjektAdmin.getAktPrj().getProjektLeiterId());
            System.out.println("aufgabe " + a.getId() + "Hat keinen Adler RACI A ID <= NULL Gesamtleiter wird Adler(ID: "+ ProjektAdmin.getAktPrj().getProjektLeiterId() +")" );
        }


        return a;
    }
}
