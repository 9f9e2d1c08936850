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

public class SQL {

    public static String sqlCreateACDOCDataBase(){
        String sql = "CREATE DATABASE ACDOC DEFAULT CHARACTER SET utf8mb4";
        return sql;
    }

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
        String sql = "CREATE TABLE ProjektHeader " +
                "(FK_Projektname  VARCHAR(120) PRIMARY KEY NOT NULL, " +
                "CONSTRAINT FK_ACDOC_Projekte FOREIGN KEY (FK_Projektname) " +
                "REFERENCES (Projekte) " +
                "CONSTRAINT UK_ACDOC_Projekte UNIQUE      (FK_Projektname)," +
                "pojektbeschreibung VARCHAR(500)," +
                "projektleiderId  SMALLINT, " +
                "projektstart DATE, " +
                "projektlogo VARCHAR(40)) " ;
        return sql;
    }

    public static String sqlAddACDOCProjekt(Projekt p){
        String sql = "INSERT INTO Projekte VALUES ('"+ p.getDatabaseName()
                +"','"+ text2sql(p.getName())+"','"+ p.getServerVerzeichnis()+"','"+ text2sql(p.getBeschreibung())+"',"+ p.getProjektLeiterId()
                +",'"+ p.getStartD()+"','"+ p.getLogo()+"')";
        return sql;
    }

    //############# Create & Add per Projekt ################

    public static String sqlCreateDataBase(String projekt){
        String sql = "CREATE DATABASE "+projekt+" DEFAULT CHARACTER SET utf8mb4";
        return sql;
    }

    public static String sqlCreateTableStakeholder(){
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

    public static String sqlAddStakeholder(Person p){
        String sql = "INSERT INTO stakeholder VALUES "
                + "(" + p.getId() + ", '" + text2sql(p.getVorname()) + "','" + text2sql(p.getNachname()) + "','" + p.getMail() + "',"
                        + p.getKudos() + ", '" + text2sql(p.getInitial()) + "','" + p.getRolle() + "','" + p.getPasswort()
                        + "','" + p.getDeleted() + "')";

        return sql;
    }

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

    public static String sqlAddAufgabe(Aufgabe a){
        StringBuilder stringR = new StringBuilder();
        StringBuilder stringC = new StringBuilder();
        StringBuilder stringI = new StringBuilder();
        StringBuilder stringSha = new StringBuilder();

        for (int i = 0; i < a.getRaci().getListOfR().size(); i++) {
            stringR.append(a.getRaci().getListOfR().get(i)).append(",");
        }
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
            stringSha.append(sh.getPerId()).append("/").append(sh.getQuadrant()).append("/").append(sh.getRelation()).append(",");
        }
        if (stringSha.length() > 0) stringSha.deleteCharAt(stringSha.length() - 1);

        a.setUpdatesAvailable(a.getAufgabenUpdates().size() > 0);
        a.setLLAvailable(a.getLessonsLearned().size() > 0);
        a.setRiskAvailable(a.getRisks().size() > 0);
        a.setAddonsAvailable(a.getAddons().size() > 0);

        String sql = "INSERT INTO aufgaben VALUES "
                + "( '" + a.getId() + "','" + text2sql(a.getName()) + "','" + text2sql(a.getBeschreibung()) + "','" + a.getPrio() + "','"
                + a.getAmpel() + "','" + a.getStartDatum() + "','" + a.getEndDatum() + "','" + a.getStatus() + "',"
                + a.getRaci().getA() + ",'" + stringR + "','" + stringC + "','" + stringI + "','" + stringSha + "','" + a.isUpdatesAvailable()
                + "','" + a.isAddonsAvailable() + "','" + a.isLLAvailable() + "','" + a.isRiskAvailable() + "')";

        return sql;
    }

    public static String sqlCreateTableOrganisationen(){
        String sql = "CREATE TABLE organisationen  " +
                "(orgId SMALLINT PRIMARY KEY NOT NULL, " +
                "name VARCHAR(120)," +
                "initialen VARCHAR(120), " +
                "leitungId VARCHAR(120)) ";
        return sql;
    }

    public static String sqlAddOrganisation(Organisation o){
        String sql = "INSERT INTO organisationen VALUES "
                +"(" + o.getId() + ",'" + text2sql(o.getOrgName()) + "','" + o.getOrgInitial() + "',"
                + o.getLeitungId() + ")";
        return sql;
    }

    public static String sqlCreateTableUpdates(Aufgabe a) {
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

    public static String sqlAddUpdate(AufgabenUpdate u) {
        String id4SQL = u.getAufgabenId().replace(".", "_");
        String tabellenName = "aufgabenUpdates_" + id4SQL;

        StringBuilder stringC = new StringBuilder();
        StringBuilder stringAttachments = new StringBuilder();

        for (int i = 0; i < u.getListOfC().size(); i++) {
            stringC.append(u.getListOfC().get(i)).append(",");
        }
        if (stringC.length() > 0) stringC.deleteCharAt(stringC.length() - 1);

        for (int i = 0; i < u.getListOfAttachements().size(); i++) {
            stringAttachments.append(u.getListOfAttachements().get(i)).append(",");
        }
        if (stringAttachments.length() > 0) stringAttachments.deleteCharAt(stringAttachments.length() - 1);

        String sql = "INSERT INTO "+tabellenName+" VALUES "
                +"(" + u.getNr() + ",'" + u.getAufgabenId() + "'," + u.getRef() + "," + u.getIdAutor() + ",'" + u.getDatum()
                 + "','" +u.getTyp() + "','"+u.getStatus() + "','" + text2sql(u.getText()) + "','" + stringC +"','" + stringAttachments + "')";
        return sql;
    }

    public static String sqlCreateTableAddons(Aufgabe a) {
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

    public static String sqlAddAddon(Addons a) {
        String id4SQL = a.getAufgId().replace(".", "_");
        String tabellenName = "aufgabenAddons_" + id4SQL;

        String sql = "INSERT INTO "+tabellenName+" VALUES "
                +"(" + a.getNr() + ",'" + a.getAufgId() + "','" + a.getTyp() + "','" + text2sql(a.getText()) + "','"+text2sql(a.getLink())
                + "','"+a.getInitial() + "')";
        return sql;
    }

    public static String sqlCreateTableLL(Aufgabe a) {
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

    public static String sqlAddLL(LessonsLearned ll) {
        String id4SQL = ll.getAufgabenId().replace(".", "_");
        String tabellenName = "lessons_" + id4SQL;

        String sql = "INSERT INTO "+tabellenName+" VALUES "
                +"(" + ll.getNr() + ",'"+ll.getAufgabenId()+ "','" + ll.getTypLL() + "','" + text2sql(ll.getText()) + "',"
                + ll.getPerIdAutor() + ")";
        return sql;
    }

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

    public static String sqlAddRisk(Risk r) {
        String id4SQL = r.getAufgabenId().replace(".", "_");
        String tabellenName = "risiken_" + id4SQL;

        String sql = "INSERT INTO "+tabellenName+" VALUES "
                +"(" + r.getNr() + ",'"+r.getAufgabenId() + "','" + r.getWahrscheinlichkeit() + "','" + text2sql(r.getRisiko()) + "','"
                + r.getStatus() + "'," + r.getPerIdAutor() + ")";
        return sql;
    }

    public static String sqlCreateTableQuickClick(){
        String sql = "CREATE TABLE QuickClicks " +
                "(qcCode VARCHAR(20) PRIMARY KEY NOT NULL, " +
                "perId SMALLINT, " +
                "aufgabenId VARCHAR(60), " +
                "timestamp VARCHAR(60), " +
                "typ VARCHAR(20), " +
                "gesendet VARCHAR(10))" ;
        return sql;
    }

    public static String sqlAddQuickClick(QCInfoPack q){
        String code = Encrypt.doEncryptPW(q.getCode());
        String sent;
        if  (q.isSent()) sent = "TRUE";
        else             sent = "FALSE";


        String sql = "INSERT INTO QuickClicks VALUES ('"+  code + "',"+ q.getUserId()
                        +",'"+ q.getAufgabenId()+"','"+ q.getEventTime() +"','"+ q.getTyp() +"','"+ sent +"')";
        return sql;
    }

    //wandelt 1 Hochkomma in 2 Hochkomma um
    private static String lstr1 = "'";
    private static String qstr1 = "''";
    private static String lstr2 = "\"";
    private static String qstr2 = "\"\"";

    public static String sql2text(String sql){
        sql  = sql.replace(qstr1, lstr1);
        sql  = sql.replace(qstr2, lstr2);
        return sql;
    }

    public static String text2sql(String text){
        text = text.replace(qstr1, lstr1);
        text = text.replace(lstr1, qstr1);
        text = text.replace(qstr2, lstr2);
        text = text.replace(lstr2, qstr2);
        return text;
    }

}
