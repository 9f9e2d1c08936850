/*
 * Holds the string constants that tag the project file's text format and name SQL tables, as
 * static fields that readers and writers share. Each line of the project file is a sequence of
 * angle-bracket keys with their values, closed by the end-of-line key. ZeilenDatenbank splits
 * lines on these keys, takes section names from section start lines, and keeps neither start nor
 * end lines. Several constants carry the same text, so code comparing against one also matches the
 * other.
 */
package IO;

/*
Alle Schlüsselwörter und Konstanten kommen hier rein
 */

public class keys {

    /**
     * The only non-final field here, so any code can reassign this prefix at run time, and later
     * readers see the new value.
     */
    public static String keyidPrfx = "PID#";

    public static final String keyBoot = ">>>";

    /**
     * Platform-dependent: carriage return plus line feed on Windows, line feed elsewhere.
     * ZeilenDatenbank joins continued lines with a plain line feed, not with this value.
     */
    public static final String keyNL = System.lineSeparator();            // Newline = neue Zeile

    // Tabellennamen der SQL-DB
    public static final String keySQLUpdate="aufgabenUpdates_";
    /**
     * Values ending in an underscore, like the lone underscore of keySQLp, keep a separator in
     * place when further text is appended to them.
     */
    public static final String keySQLAddon="aufgabenAddons_";
    public static final String keySQLLL="lessons_";
    public static final String keySQLRisiko="risiken_";
    public static final String keySQLStakeholder="stakeholder";
    public static final String keySQLAufgabe="aufgaben";
    public static final String keySQLOrganisation="organisationen";
    public static final String keySQLp="_";


    /**
     * ZeilenDatenbank treats a line without this key as continued on the next physical line.
     * decodeZeile collects tokens until one equals exactly this string, so it is always the last
     * entry of a decoded line.
     */
    public static final String keyEOL            = "<EOL>";             // End of Line

    /**
     * When a line's first token equals this key, its second token becomes the section name for the
     * following lines; the line itself is not stored.
     */
    public static final String keySektionBeg     = "<Sektion>";         // weak Key

    /**
     * Lines starting with this key are dropped, but the section name is not reset, so later lines
     * keep the last name until the next start.
     */
    public static final String keySektionEnd     = "</Sektion>";        // weak Key

    /**
     * Fixed section keys, already closed with an angle bracket, unlike the open prefixes below.
     */
    public static final String keySektionProjektHeader = "<SektionPH>"; //
    public static final String keySektionStakeholder   = "<SektionSH>";
    public static final String keySektionAufgaben      = "<SektionAufgaben>";
    public static final String keySektionOrganisation  = "<SektionORG>"; //
    public static final String keySektionQC            = "<SektionQC>";

    public static final String keySent           = "<sent>";            // wird an das Ende des Satzes, bzw der Zeile angehangen

    /**
     * Open prefixes without a closing bracket: prefix, hash, further text and suffix form a full
     * key, for example the update prefix plus "#", "12" and ">" gives "<SektionAufgUpd#12>".
     */
    public static final String keyAufgUpdPrfx       = "<SektionAufgUpd";     // weak Key
    public static final String keyAufgAddonPrfx       = "<SektionAufgAddon";     // weak Key

    public static final String keyAktionenPrfx           = "<SektionAktionen";      // weak Key

    public static final String keyScrumPrfx           = "<SektionScrum";      // weak Key

    /**
     * Every separator is the same hash character, so keys built with any of them share one layout.
     */
    public static final String keySektionAufgUpdSep  = "#";
    public static final String keySektionAufgAddonSep  = "#";
    public static final String keySektionSep         = "#";

    // Suffixe der Sektionsschlüssel
    public static final String keySektionAufgUpdSufx = ">";
    /**
     * Every suffix constant is the same closing bracket, so any of them completes any open prefix.
     */
    public static final String keySektionAufgAddonSufx = ">";
    public static final String keySektionSufx         = ">";
    public static final String keySektionSeperator    = "#";
    public static final String keySektionSuffix       = ">";

    public static final String keyCode = "<Code>";   // Der Code gegen den die Projekdatei geschütz ist
    public static final String keyUpdatesAvailable = "<Upd?>";
    public static final String keyAddonnsAvailable = "<Addon?>";
    public static final String keyLessonsLearnedAvailable = "<LL?>";
    public static final String keyRiskAvailable = "<Risk?>";
    public static final String keyScrumAvailable = "<Scrum?>";
    public static final String keyActionsAvailable = "<Actions?>";

    public static final String keyLLtyp="<LLtyp>";
    /**
     * Lessons-learned and risk sections use the same prefix, hash and closing bracket pattern as
     * the update sections.
     */
    public static final String keyAufgLLPrfx="<SektionAufgLL";
    public static final String keySektionAufgLLSufx=">";
    public static final String keySektionAufgLLSep="#";

    public static final String keyRiskPrfx="<SektionRisk";
    public static final String keySektionRiskSufx=">";
    public static final String keySektionRiskSep="#";
    public static final String keyWahrscheinlichkeit="<keyP>";



    public static final String keyOrganisation    = "<Organisation>";
    public static final String keyOrgname    = "<Orgname>";
    public static final String keyPerson   = "<Person>";
    public static final String keyProjektleitungId    = "<ProjektleitungId>";

    public static final String keyStakeholder   = "<Stakeholder>";

    public static final String keyAufgabe        = "<Aufgabe>";
    public static final String keyProjekt        = "<Projekt>";      // ProjektSektion, auch Projektheader
    /**
     * Same text as keyId below, so a line tagged with either is matched by both constants.
     */
    public final static String keyID            = "<ID>";
    public final static String keyCID           = "<CID>";     // weakKey
    /**
     * keyStat and keyStatus are different texts even though their comments list the same codes; a
     * comparison against one never matches a line tagged with the other.
     */
    public final static String keyStat          = "<Stat>";     //E + I + S   + QNE + AV + OK + NOK
    public final static String keyLevel         = "<Level>";    // Arbeitspaketlevel (M -> T..)
    public final static String keyName          = "<Name>";
    public final static String keyPrio          = "<Prio>";
    public static final String keyAmpel         = "<Ampel>";
    public static final String keyStatus        = "<Status>";     //E + I + S   + QNE + AV + OK + NOK
    /**
     * Equal to keyTyp below, so add-on type and update type are written with identical key text
     * and only the surrounding section tells them apart.
     */
    public static final String keyAddonTyp      = "<Typ>";         // store/ load/Normal
    public static final String keyLink         = "<Link>";         // store erzeugt, load geladen

    public static final String keyR             = "<R>";
    public static final String keyA             = "<A>";
    public static final String keyC             = "<C>";
    public static final String keyI             = "<I>";
    public static final String keyAufgabenId = "<AufgabenID>";
    public static final String keyOrgId = "<OrgID>";
    public static final String keyOrgInitial = "<OrgInit>";
    // für Aufagen update tabelle
    public static final String keyUpdateId = "<UpdateID>";
    public static final String keyOwnerId = "<OwnerId>";
    public static final String keyChange = "<AufgabenUpdate>";
    public static final String keyNr = "<Nr>";
    public static final String keyRef = "<Ref>";
    public static final String keyAutor="<AutorId>";
    public static final String keyAnhang="<Anhang>";
    public static final String keyText="<Text>";
    public static final String keyTyp="<Typ>";
    public static final String keyEvent="<Eventim>";
    // kudos
    public static final String keyKudos="<Kudos>";


    public static final String keyVorname="<Vorname>";
    public static final String keyNachname="<Nachname>";
    public static final String keyId="<ID>";
    public static final String keyMemberId="<MID>";
    public static final String keyLeitungId="<LID>";
    public static final String keyMail="<Mail>";
    public static final String keyInitialen = "<Initial>";
    public static final String keyTelefon = "<Telefon>";
    public static final String keyRolle = "<Rolle>";
    public static final String keyPasswort = "<PW>";
    public static final String keyDeleted = "<DEL>";

    // Stakeholder
    public static final String keyOtherSH = "<oSH>";
    public static final String keySHQadrant="<qSH>";
    public static final String keySHRelation="<rSH>";


    // Besprechung
    public static final String keyDatum ="<Datum>";

    public static final String keyStartdatum ="<Startdatum>";
    public static final String keyEnddatum="<Enddatum>";

    // besprechung
    public static final String keyBeschreibung="<Beschreibung>";

    public static final String keyProjektname="<Projektname>";
    public static final String keyFullname="<Fullname>";

    public static final String keyLogo="<Logo>";

}
