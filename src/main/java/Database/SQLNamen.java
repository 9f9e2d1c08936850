/*
 * Holds, as constants, the names of the central database, of its Projekte and ProjektHeader tables
 * and of their columns and constraints, matching the literals written in SQL's CREATE statements.
 */
package Database;

public class SQLNamen {

    public static final String $sqlACDOCdatabase = "ACDOC";
    public static final String $sqlProjekte = "Projekte";
    public static final String $sqlProjektId = "Id";
    public static final String $sqlProjektName = "Name";
    public static final String $sqlProjektBeschreibung = "Beschreibung";
    public static final String $sqlProjektLeiterId = "ProjektleiterId";
    public static final String $sqlProjektStart = "Start";

    public static final String $sqlProjektLgog = "Logo";

    public static final String $sqlACDOCprojekteFK = "FK_ACDOC_Projekte";
    public static final String $sqlACDOCprojekteUK = "UK_ACDOC_Projekte";

    public static final String $sqlProjektHeader = "ProjektHeader";

    public static final String $sqlDatenPfad = "Datenpfad";
    /**
     * Names the key column of ProjektHeader, which refers to the Projekte Id.
     */
    public static final String $sqlProjekteNameFK = "FK_Projektname";

}
