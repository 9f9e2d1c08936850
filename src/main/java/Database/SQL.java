/*
 * Builds the SQL for the central database, for each project's own database and for its tables, and
 * prepares INSERT statements that store domain objects as rows. The create methods only return
 * text, while the add methods prepare a statement on the caller's connection and bind its values
 * through mitWerten, executing nothing. No INSERT names its columns, so each add method must pass
 * its values in exactly the column order of the matching CREATE. Update, addon, lesson and risk
 * tables exist once per task, and the create and add methods must build the same name from a
 * prefix and the task id.
 */
package Database;

import Objekte.Addons;
import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.LessonsLearned;
import Objekte.Organisation;
import Objekte.Person;
import Objekte.Projekt;
import Objekte.QCInfoPack;
import Objekte.Risk;
import Objekte.ShAnalyse;

import Tools.Encrypt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SQL {

    /**
     * Creates the shared database that holds the Projekte table, as opposed to the per-project
     * databases from sqlCreateDataBase.
     */
    public static String sqlCreateACDOCDataBase(){
        String sql = "CREATE DATABASE ACDOC DEFAULT CHARACTER SET utf8mb4";
        return sql;
    }

    /**
     * Columns are in the order sqlAddACDOCProjekt binds its seven values, and Id is the key that
     * ProjektHeader references.
     */
    public static String sqlCreateTableProjekte(){
        String sql = "CREATE TABLE Projekte " +
                "(Id VARCHAR(20) PRIMARY KEY NOT NULL, " +
                "Name VARCHAR(120), " +
                "Datenpfad VARCHAR(500), " +
                "Beschreibung VARCHAR(500)," +
                "ProjektleiterId SMALLINT, " +
                "Start DATE, " +
                "Logo VARCHAR(40)) " ;
        return sql;
    }

    public static String sqlCreateTableProjektHeader(){
        // FK_Projektname is both the primary key and a foreign key to Projekte(Id), with an extra
        // UNIQUE constraint, so each project has at most one header row.
        String sql = "CREATE TABLE ProjektHeader " +
                "(FK_Projektname  VARCHAR(120) PRIMARY KEY NOT NULL, " +
                "CONSTRAINT FK_ACDOC_Projekte FOREIGN KEY (FK_Projektname) " +
                "REFERENCES Projekte (Id), " +
                "CONSTRAINT UK_ACDOC_Projekte UNIQUE      (FK_Projektname)," +
                "pojektbeschreibung VARCHAR(500)," +
                "projektleiderId  SMALLINT, " +
                "projektstart DATE, " +
                "projektlogo VARCHAR(40)) " ;
        return sql;
    }

    public static PreparedStatement sqlAddACDOCProjekt(Connection conn, Projekt p) throws SQLException {
        // The start date is bound as its String.valueOf text, not as a date object, and the
        // database converts it for the DATE column.
        return mitWerten(conn, "INSERT INTO Projekte VALUES (?,?,?,?,?,?,?)", p.getDatabaseName(), p.getName(),
                p.getServerVerzeichnis(), p.getBeschreibung(), p.getProjektLeiterId(), String.valueOf(p.getStartD()), p.getLogo());
    }

    //############# Create & Add per Projekt ################

    public static String sqlCreateDataBase(String projekt){
        // The project name is inserted verbatim because JDBC cannot bind an identifier as a
        // parameter, so it must already be a valid database name.
        String sql = "CREATE DATABASE "+projekt+" DEFAULT CHARACTER SET utf8mb4";
        return sql;
    }

    public static String sqlCreateTableStakeholder(){
        // The nine columns follow the argument order in sqlAddStakeholder, and perId is the key,
        // so adding a person whose id already exists fails.
        String sql = "CREATE TABLE stakeholder  " +
                "(perId SMALLINT PRIMARY KEY NOT NULL, " +
                "vorname VARCHAR(120)," +
                "nachname VARCHAR(120), " +
                "mail VARCHAR(120), " +
                "kudos TINYINT, " +
                "initialen VARCHAR(120), " +
                "rolle VARCHAR(120), " +
                "passwort VARCHAR(120), "+
                "deleted VARCHAR(120)) " ;
        return sql;
    }

    public static PreparedStatement sqlAddStakeholder(Connection conn, Person p) throws SQLException {
        return mitWerten(conn, "INSERT INTO stakeholder VALUES (?,?,?,?,?,?,?,?,?)", p.getId(), p.getVorname(), p.getNachname(),
                p.getMail(), p.getKudos(), p.getInitial(), p.getRolle(), p.getPasswort(), p.getDeleted());
    }

    /**
     * The list columns hold comma-joined text built by sqlAddAufgabe, and the four *Available
     * columns hold the text of a boolean.
     */
    public static String sqlCreateTableAufgaben(){
        String sql = "CREATE TABLE aufgaben " +
                "(Id VARCHAR(120) PRIMARY KEY NOT NULL, " +
                "name VARCHAR(120)," +
                "beschreibung TEXT, " +
                "prio VARCHAR(20), " +
                "ampel VARCHAR(20), " +
                "startdatum VARCHAR(10), " +
                "enddatum VARCHAR(10), " +
                "status VARCHAR(20), " +
                "idA SMALLINT, " +
                "listR VARCHAR(1000), " +
                "listC VARCHAR(1000), " +
                "listI VARCHAR(1000), " +
                "listSha VARCHAR(1000), " +
                "updatesAvailable VARCHAR(10), " +
                "addOnsAvailable VARCHAR(10), " +
                "llAvailable VARCHAR(10), " +
                "risksAvailable VARCHAR(10)) " ;
        return sql;
    }

    public static PreparedStatement sqlAddAufgabe(Connection conn, Aufgabe a) throws SQLException {
        StringBuilder stringR = new StringBuilder();
        StringBuilder stringC = new StringBuilder();
        StringBuilder stringI = new StringBuilder();
        StringBuilder stringSha = new StringBuilder();

        for (int i = 0; i < a.getRaci().getListOfR().size(); i++) {
            stringR.append(a.getRaci().getListOfR().get(i)).append(",");
        }
        // The check skips trimming when the list was empty, because deleteCharAt(-1) would throw
        // StringIndexOutOfBoundsException.
        if (stringR.length() > 0) stringR.deleteCharAt(stringR.length() - 1);

        for (int i = 0; i < a.getRaci().getListOfC().size(); i++) {
            stringC.append(a.getRaci().getListOfC().get(i)).append(",");
        }
        if (stringC.length() > 0) stringC.deleteCharAt(stringC.length() - 1);

        for (int i = 0; i < a.getRaci().getListOfI().size(); i++) {
            stringI.append(a.getRaci().getListOfI().get(i)).append(",");
        }
        if (stringI.length() > 0) stringI.deleteCharAt(stringI.length() - 1);

        for (int i = 0; i < a.getAnalysedStakholder().size(); i++) {
            ShAnalyse sh = a.getAnalysedStakholder().get(i);
            // Each analysis becomes perId/quadrant/relation, and the entries are separated by
            // commas.
            stringSha.append(sh.getPerId()).append("/").append(sh.getQuadrant()).append("/").append(sh.getRelation()).append(",");
        }
        if (stringSha.length() > 0) stringSha.deleteCharAt(stringSha.length() - 1);

        // The task's four flags are overwritten from its current collections before storing, which
        // changes the caller's object, so the stored flags always match the collection sizes at
        // insert time.
        a.setUpdatesAvailable(a.getAufgabenUpdates().size() > 0);
        a.setLLAvailable(a.getLessonsLearned().size() > 0);
        a.setRiskAvailable(a.getRisks().size() > 0);
        a.setAddonsAvailable(a.getAddons().size() > 0);

        // Seventeen values go in column order, and the flags are stored as lower-case
        // "true"/"false", unlike the "TRUE"/"FALSE" that sqlAddQuickClick writes.
        return mitWerten(conn, "INSERT INTO aufgaben VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", a.getId(), a.getName(),
                a.getBeschreibung(), a.getPrio(), a.getAmpel(), String.valueOf(a.getStartDatum()), String.valueOf(a.getEndDatum()),
                a.getStatus(), a.getRaci().getA(), stringR.toString(), stringC.toString(), stringI.toString(), stringSha.toString(),
                String.valueOf(a.isUpdatesAvailable()), String.valueOf(a.isAddonsAvailable()), String.valueOf(a.isLLAvailable()),
                String.valueOf(a.isRiskAvailable()));
    }

    public static String sqlCreateTableOrganisationen(){
        // The leitungId column is text, although the person ids elsewhere are SMALLINT.
        String sql = "CREATE TABLE organisationen  " +
                "(orgId SMALLINT PRIMARY KEY NOT NULL, " +
                "name VARCHAR(120)," +
                "initialen VARCHAR(120), " +
                "leitungId VARCHAR(120)) ";
        return sql;
    }

    public static PreparedStatement sqlAddOrganisation(Connection conn, Organisation o) throws SQLException {
        return mitWerten(conn, "INSERT INTO organisationen VALUES (?,?,?,?)", o.getId(), o.getOrgName(), o.getOrgInitial(),
                o.getLeitungId());
    }

    public static String sqlCreateTableUpdates(Aufgabe a) {
        // A dot in an unquoted identifier would be read as a qualifier separator, so task id 1.2
        // gives the table aufgabenUpdates_1_2.
        String id4SQL = a.getId().replace(".", "_");
        String tabellenName = "aufgabenUpdates_" + id4SQL;

        String sql = "CREATE TABLE " + tabellenName + "  (" +
                "updId SMALLINT PRIMARY KEY NOT NULL, " +
                "aufgabenId VARCHAR(10), "+
                "reference SMALLINT,"+
                "idAutor SMALLINT,"+
                "datum VARCHAR(10), "+
                "typ VARCHAR(20), " +
                "status VARCHAR(20), " +
                "text VARCHAR(200), " +
                "listC VARCHAR(1000), " +
                "attachments VARCHAR(2000)) " ;
        return sql;
    }

    /**
     * Builds the same table name as sqlCreateTableUpdates from the update's own task id, so that
     * table must already exist or the insert fails.
     */
    public static PreparedStatement sqlAddUpdate(Connection conn, AufgabenUpdate u) throws SQLException {
        String id4SQL = u.getAufgabenId().replace(".", "_");
        String tabellenName = "aufgabenUpdates_" + id4SQL;

        StringBuilder stringC = new StringBuilder();
        StringBuilder stringAttachments = new StringBuilder();

        for (int i = 0; i < u.getListOfC().size(); i++) {
            stringC.append(u.getListOfC().get(i)).append(",");
        }
        // Trims the trailing comma only when at least one entry was appended, as in sqlAddAufgabe.
        if (stringC.length() > 0) stringC.deleteCharAt(stringC.length() - 1);

        for (int i = 0; i < u.getListOfAttachements().size(); i++) {
            stringAttachments.append(u.getListOfAttachements().get(i)).append(",");
        }
        if (stringAttachments.length() > 0) stringAttachments.deleteCharAt(stringAttachments.length() - 1);

        // Ten values go in the column order of sqlCreateTableUpdates, with the date as text and
        // both lists comma-joined.
        return mitWerten(conn, "INSERT INTO "+tabellenName+" VALUES (?,?,?,?,?,?,?,?,?,?)", u.getNr(), u.getAufgabenId(),
                u.getRef(), u.getIdAutor(), String.valueOf(u.getDatum()), u.getTyp(), u.getStatus(), u.getText(), stringC.toString(),
                stringAttachments.toString());
    }

    public static String sqlCreateTableAddons(Aufgabe a) {
        // Uses the same dot-to-underscore rule as the other per-task tables, with the prefix
        // aufgabenAddons_.
        String id4SQL = a.getId().replace(".", "_");
        String tabellenName = "aufgabenAddons_" + id4SQL;

        String sql = "CREATE TABLE " + tabellenName + "  (" +
                "addonId SMALLINT PRIMARY KEY NOT NULL, " +
                "aufgabenId VARCHAR(10), "+
                "typ VARCHAR(20), " +
                "text VARCHAR(200), " +
                "link VARCHAR(200), " +
                "stichworte VARCHAR(200)) " ;
        return sql;
    }

    public static PreparedStatement sqlAddAddon(Connection conn, Addons a) throws SQLException {
        // Must produce the same name as sqlCreateTableAddons, here taken from the addon's task id.
        String id4SQL = a.getAufgId().replace(".", "_");
        String tabellenName = "aufgabenAddons_" + id4SQL;

        // Six values go in column order, and the last column, stichworte, receives getInitial().
        return mitWerten(conn, "INSERT INTO "+tabellenName+" VALUES (?,?,?,?,?,?)", a.getNr(), a.getAufgId(), a.getTyp(),
                a.getText(), a.getLink(), a.getInitial());
    }

    public static String sqlCreateTableLL(Aufgabe a) {
        // The per-task lesson tables use the prefix lessons_ with the same dot-to-underscore rule.
        String id4SQL = a.getId().replace(".", "_");
        String tabellenName = "lessons_" + id4SQL;

        String sql = "CREATE TABLE "+tabellenName+" (" +
                "llId SMALLINT PRIMARY KEY NOT NULL, " +
                "aufgabenId VARCHAR(10), "+
                "typ VARCHAR(20), " +
                "text VARCHAR(200), " +
                "autor SMALLINT) " ;
        return sql;
    }

    public static PreparedStatement sqlAddLL(Connection conn, LessonsLearned ll) throws SQLException {
        // Must produce the same name as sqlCreateTableLL for the lesson's task.
        String id4SQL = ll.getAufgabenId().replace(".", "_");
        String tabellenName = "lessons_" + id4SQL;

        return mitWerten(conn, "INSERT INTO "+tabellenName+" VALUES (?,?,?,?,?)", ll.getNr(), ll.getAufgabenId(), ll.getTypLL(),
                ll.getText(), ll.getPerIdAutor());
    }

    /**
     * Risk tables are per task, with the prefix risiken_, and the text column holds the risk
     * description.
     */
    public static String sqlCreateTableRisks(Aufgabe a) {
        String id4SQL = a.getId().replace(".", "_");
        String tabellenName = "risiken_" + id4SQL;

        String sql = "CREATE TABLE " + tabellenName + "  (" +
                "riskId SMALLINT PRIMARY KEY NOT NULL, " +
                "aufgabenId VARCHAR(10), "+
                "wahrscheinlichkeit VARCHAR(20), " +
                "text VARCHAR(200), " +
                "status VARCHAR(20), " +
                "autor SMALLINT) " ;
        return sql;
    }

    public static PreparedStatement sqlAddRisk(Connection conn, Risk r) throws SQLException {
        // Must produce the same name as sqlCreateTableRisks for the risk's task.
        String id4SQL = r.getAufgabenId().replace(".", "_");
        String tabellenName = "risiken_" + id4SQL;

        return mitWerten(conn, "INSERT INTO "+tabellenName+" VALUES (?,?,?,?,?,?)", r.getNr(), r.getAufgabenId(),
                r.getWahrscheinlichkeit(), r.getRisiko(), r.getStatus(), r.getPerIdAutor());
    }

    public static String sqlCreateTableQuickClick(){
        // qcCode is the key and holds the already transformed code that sqlAddQuickClick stores.
        String sql = "CREATE TABLE QuickClicks " +
                "(qcCode VARCHAR(20) PRIMARY KEY NOT NULL, " +
                "perId SMALLINT, " +
                "aufgabenId VARCHAR(60), " +
                "timestamp VARCHAR(60), " +
                "typ VARCHAR(20), " +
                "gesendet VARCHAR(10))" ;
        return sql;
    }

    public static PreparedStatement sqlAddQuickClick(Connection conn, QCInfoPack q) throws SQLException {
        // The stored key is the output of Encrypt.doEncryptPW, not the plain code, so a later
        // match on qcCode has to compare against the transformed value.
        String code = Encrypt.doEncryptPW(q.getCode());
        String sent;
        // The sent flag is written as upper-case TRUE or FALSE text.
        if  (q.isSent()) sent = "TRUE";
        else             sent = "FALSE";


        return mitWerten(conn, "INSERT INTO QuickClicks VALUES (?,?,?,?,?,?)", code, q.getUserId(), String.valueOf(q.getAufgabenId()),
                String.valueOf(q.getEventTime()), q.getTyp(), sent);
    }

    // die Werte gehen als Parameter in die Anweisung, nicht als Text
    private static PreparedStatement mitWerten(Connection conn, String sql, Object... werte) throws SQLException {
        // setObject uses 1-based indexes, so value i fills placeholder i+1, and the number of
        // values must match the number of ? marks or binding or executing fails with SQLException.
        // The statement is returned open, and the caller owns it and must close it.
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < werte.length; i++) ps.setObject(i + 1, werte[i]);
        return ps;
    }

    //wandelt 1 Hochkomma in 2 Hochkomma um
    private static String lstr1 = "'";
    /**
     * These are the doubled forms of the single quote and the double quote that are stored above
     * them.
     */
    private static String qstr1 = "''";
    private static String lstr2 = "\"";
    private static String qstr2 = "\"\"";

    /**
     * Turns each doubled quote back into one, so It''s becomes It's.
     */
    public static String sql2text(String sql){
        sql  = sql.replace(qstr1, lstr1);
        sql  = sql.replace(qstr2, lstr2);
        return sql;
    }

    /**
     * Collapses any doubled quotes before doubling all of them, so text that is already escaped is
     * not escaped twice. It's and It''s both end up as It''s.
     */
    public static String text2sql(String text){
        text = text.replace(qstr1, lstr1);
        text = text.replace(lstr1, qstr1);
        text = text.replace(qstr2, lstr2);
        text = text.replace(lstr2, qstr2);
        return text;
    }

}
