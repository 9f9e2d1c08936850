/*
 * Creates and fills MySQL databases over JDBC from the application's in-memory data.
 * generateACDOCDatabase selects a shared ACDOC database, creates its project table and inserts one
 * project. generateProjectDatabase creates a database named after the project and writes into it
 * stakeholders, tasks, organisations, one table each of updates, addons, lessons learned and risks
 * per task, and QuickClick entries, all read from the static admin classes. Both methods share the
 * static connection conn: each opens it first and closes it on every return after a successful
 * connect. They return an empty string on success or a German error message; a failed single
 * insert is only printed.
 */
package Database;

import Admin.AufgabenAdmin;
import Admin.OrganisationAdmin;
import Admin.QuickClickAdmin;
import Admin.StakeholderAdmin;

import Objekte.Aufgabe;
import Objekte.Projekt;
import Objekte.QCInfoPack;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;

/**
 * Holds only static state and static methods, so callers use it without creating an instance.
 */
public class DBConnection {

    // useServerPrepStmts: die Parameter gehen getrennt vom SQL zum Server, so stört NO_BACKSLASH_ESCAPES (siehe unten) nicht
    static String connectURL = "jdbc:mysql://192.168.178.63:3306/?" + "useLegacyDatetimeCode=false&serverTimezone=UTC&useServerPrepStmts=true";
    /**
     * Login name passed together with pw to every DriverManager.getConnection call in this class.
     */
    static String user = "dbuser";
    static String pw = "CHANGE_ME";
    /**
     * Shared by both methods and replaced by a fresh connection at the start of each call;
     * schliessen closes whichever connection this field holds at that moment.
     */
    static Connection conn;

    /**
     * Scratch list of task IDs that generateProjectDatabase clears, refills and sorts on every
     * run; it keeps the last run's IDs afterwards because it is static.
     */
    private static List<String> aufgabenIds = FXCollections.observableArrayList();

    /**
     * Sets up the shared ACDOC database and adds the given project to its project table. It
     * returns "" on success, including when the project insert itself failed, or a message text
     * when a connection or setup step fails.
     */
    public static String generateACDOCDatabase(Projekt projekt) {
        String sql = "";

        System.out.println("Treiber wurde geladen.");

        try {
            // Each call opens a new connection and overwrites conn, so the two methods must not
            // run at the same time.
            conn = DriverManager.getConnection(connectURL, user, pw);
            System.out.println("Verbindung aufgebaut.");
        } catch (SQLException se) {
            System.out.println(se.getLocalizedMessage());
            System.out.println("Keine SQL Verbindung möglich.");
            // Returns without calling schliessen because no connection was obtained, and
            // conn.close() could not be called on it.
            return "Keine SQL Verbindung möglich";
        }
        Statement statement = null;
        // ACDOC Datenbank anlegen

        sql = SQL.sqlCreateACDOCDataBase();
        boolean existiert = false;
        try {
            statement = conn.createStatement();

            // A failure here does not end the method. If the message contains "exists", the
            // database is taken as already present; any other message is printed and the method
            // goes on as well.
            statement.execute(sql);
            existiert = true;
        } catch (SQLException se) {
            System.out.println("Kann ACDOC Datenbank nicht anlegen");
            System.out.println(se.getLocalizedMessage());
            System.out.println(se.getSQLState());
            System.out.println(se.getErrorCode());
            // This is a plain substring test on the driver's message text, so any error message
            // containing "exists" counts as an already existing database.
            if (se.getLocalizedMessage().contains("exists"))
                existiert = true;
        }

        // Because of this reset, only the outcome of USE below decides whether the method goes on;
        // the result of the CREATE attempt is not used after this point.
        existiert = false;

        try {
            // Selects ACDOC as the default schema for this connection, so the table statements
            // that follow need no schema prefix.
            statement.execute("USE ACDOC");
            existiert = true;

        } catch (SQLException se) {
            System.out.println("Datenbank ACDOC nicht verfügbar");
            System.out.println(se.getLocalizedMessage());
            System.out.println(se.getSQLState());
            System.out.println(se.getErrorCode());
            System.out.println("ACDOC Porjekt Datenbank kann nichts USED werden");
            // Closes conn through schliessen and hands the message to the caller.
            return schliessen("ACDOC Projekt Datenbank kann nichts \"USED\" werden");

        }

        if (!existiert) {
            try {
                conn.close();
            } catch (SQLException e) {
                System.out.println(e.getLocalizedMessage());
                System.out.println(e.getSQLState());
                System.out.println(e.getErrorCode());
                System.out.println("Schweres ACDOC Datenbankproblem (nicht öffnen, benutzen, schließen");
            }
            return "Schweres ACDOC Datenbankproblem (Schlißen klappt nicht)";
        }

        try {
            // Setting sql_mode to this single value replaces the session's whole mode list for
            // this connection, so backslashes in string literals become ordinary characters.
            statement.execute("SET SESSION sql_mode = 'NO_BACKSLASH_ESCAPES' ");
        } catch (SQLException e) {
            System.out.println(e.getLocalizedMessage());
            System.out.println(e.getSQLState());
            System.out.println(e.getErrorCode());
            System.out.println("NO_BACKSLASH_ESCAPES   Modus kann nicht gesetzt werden");
            // Unlike in generateProjectDatabase, a failure to set the mode ends this method here.
            return schliessen("NO_BACKSLASH_ESCAPES   Modus kann nicht gesetzt werden");
        }

        // ACDOC die Projekt Tabelle unter den Projekten anlegen;
        sql = SQL.sqlCreateTableProjekte();
        try {
            // An "exists" error is treated as success, so running the method again keeps the
            // existing project table and only adds the row.
            statement.execute(sql);
        } catch (SQLException e) {
            System.out.println(e.getLocalizedMessage());
            System.out.println(e.getSQLState());
            System.out.println(e.getErrorCode());
            if (e.getLocalizedMessage().contains("exists"))
                System.out.println(":-) ACDOC Projekte Tabelle  existiert bereits");
            else {
                System.out.println("Ernstes Datenabankproblem, ACDOC Porjkete Tabelle  existiert nicht und kann nicht " +
                        "angelegt werden");
                return schliessen("Ernstes Datenabankproblem, ACDOC Projkete Tabelle existiert nicht und kann nicht " +
                        "angelegt werden");
            }
        }
        // try-with-resources closes the statement that SQL builds on conn for the project. A
        // failed insert, for example of a project stored earlier, is only printed, and the method
        // still returns "".
        try (PreparedStatement ps = SQL.sqlAddACDOCProjekt(conn, projekt)) {
            ps.execute();
        } catch (SQLException e) {
            System.out.println("Kann aktuelles Porjekt  nicht hinzufügen");
            System.out.println(e.getLocalizedMessage());
            System.out.println(e.getSQLState());
            System.out.println(e.getErrorCode());
        }

        // Success path: closes the connection and returns the empty string.
        return schliessen("");

    }

    // Verbindung schließen (auch nach einem Fehler) und die Meldung zurückgeben
    private static String schliessen(String meldung) {
        try {
            conn.close();
        } catch (SQLException e) {
            System.out.println(e.getLocalizedMessage());
        }
        return meldung;
    }

    // Projekt Datenbank anlegen und belegen
    public static String generateProjectDatabase(String projekt) {
        String sql = "";

        System.out.println("Treiber wurde geladen.");

        try {
            conn = DriverManager.getConnection(connectURL, user, pw);
            System.out.println("Verbindung aufgebaut.");
        } catch (SQLException se) {
            System.out.println(se.getLocalizedMessage());
            System.out.println("Keine SQL Verbindung möglich.");
            return "Keine SQL Verbindung möglich";
        }
        Statement statement = null;
        // Datenbank anlegen

        sql = SQL.sqlCreateDataBase(projekt);
        boolean existiert = false;
        try {
            statement = conn.createStatement();

            // Unlike the ACDOC method, a CREATE DATABASE failure whose message lacks "exists" ends
            // the method at once.
            statement.execute(sql);
            existiert = true;
        } catch (SQLException se) {
            System.out.println("Kann Datenbank nicht anlegen");
            System.out.println(se.getLocalizedMessage());
            System.out.println(se.getSQLState());
            System.out.println(se.getErrorCode());
            if (se.getLocalizedMessage().contains("exists"))
                existiert = true;
            else {
                System.out.println("Ernstes Datenabankproblem, Tabelle Projekt existiert nicht und kann nicht " +
                        "angelegt werden");
                return schliessen("Ernstes Datenabankproblem, Tabelle Projekt existiert nicht und kann nicht " +
                        "angelegt werden");
            }
        }

        if (existiert) {
            existiert = false;
            try {
                // The project name is appended unquoted, so it has to be a database name the
                // server accepts as a plain identifier. A name with spaces makes USE fail and
                // leads to the error return below.
                statement.execute("USE " + projekt);
                existiert = true;

            } catch (SQLException se) {
                System.out.println("Datenbank " + projekt + " nicht verfügbar");
                System.out.println(se.getLocalizedMessage());
                System.out.println(se.getSQLState());
                System.out.println(se.getErrorCode());
            }
        }
        // Reached when USE failed; the connection is closed here directly and the error text is
        // returned.
        if (!existiert) {
            try {
                conn.close();
            } catch (SQLException e) {
                System.out.println(e.getLocalizedMessage());
                System.out.println(e.getSQLState());
                System.out.println(e.getErrorCode());
                System.out.println("Schweres Datenbankproblem (nicht öffnen, benutzen, schließen");
            }
            return "Schweres Datenbankproblem (nicht öffnen, benutzen, schließen";
        }

        try {
            // If this fails, only the messages are printed and the inserts run with the session's
            // previous mode.
            statement.execute("SET SESSION sql_mode = 'NO_BACKSLASH_ESCAPES' ");
        } catch (SQLException e) {
            System.out.println(e.getLocalizedMessage());
            System.out.println(e.getSQLState());
            System.out.println(e.getErrorCode());
            System.out.println("NO_BACKSLASH_ESCAPES   Modus kann nicht gesetzt werden");
        }


        // Die Stakeholder Tabelle  anlegen;
        sql = SQL.sqlCreateTableStakeholder();
        try {
            // An "exists" error keeps the old table and its rows, and the loop below inserts into
            // it again.
            statement.execute(sql);
        } catch (SQLException e) {
            System.out.println(e.getLocalizedMessage());
            System.out.println(e.getSQLState());
            System.out.println(e.getErrorCode());
            if (e.getLocalizedMessage().contains("exists"))
                System.out.println(":-) Tabelle STAKEHOLDER existiert bereits");
            else {
                System.out.println("Ernstes Datenabankproblem, Tabelle Stakeholder existiert nicht und kann nicht " +
                        "angelegt werden");
                return schliessen("Ernstes Datenabankproblem, Tabelle Stakeholder existiert nicht und kann nicht angelegt werden");
            }
        }

        // Die Tabelle mit Stakeholdern füllen

        for (int i = 0; i < StakeholderAdmin.getStakeholderList().size(); i++) {
            // Runs one insert per stakeholder in list order; a failing row is printed and skipped
            // while the rest still go in.
            try (PreparedStatement ps = SQL.sqlAddStakeholder(conn, StakeholderAdmin.getStakeholderList().get(i))) {
                ps.execute();
            } catch (SQLException e) {
                System.out.println("Kann Stakeholder nicht hinzufügen");
                System.out.println(e.getLocalizedMessage());
                System.out.println(e.getSQLState());
                System.out.println(e.getErrorCode());
            }
        }

        // Die Aufgabenliste anlegen
        sql = SQL.sqlCreateTableAufgaben();
        try {
            // Same pattern as for stakeholders: an existing task table is reused, and any other
            // failure ends the run.
            statement.execute(sql);
        } catch (SQLException e) {
            System.out.println(e.getLocalizedMessage());
            System.out.println(e.getSQLState());
            System.out.println(e.getErrorCode());
            if (e.getLocalizedMessage().contains("exists"))
                System.out.println(":-) Tabelle Aufgaben existiert bereits");
            else {
                System.out.println("Ernstes Datenabankproblem, Tabelle Aufgaben existiert nicht und kann nicht angelegt " +
                        "werden");
                return schliessen("Ernstes Datenabankproblem, Tabelle Aufgaben existiert nicht und kann nicht angelegt werden");
            }
        }

        // Alle Aufgaben-IDs in separate Liste
        // Aufgaben sortieren
        aufgabenIds.clear();

        // Copies the key of every task in aufgabenMap, as given by getId, into aufgabenIds; all
        // later task loops walk this list.
        for (Iterator<Aufgabe> it = AufgabenAdmin.aufgabenMap.values().iterator(); it.hasNext(); ) {
            Aufgabe aufPlus = it.next();
            aufgabenIds.add(aufPlus.getId());
        }
        // Natural String order, so IDs compare character by character: "10" sorts before "2"
        // because '1' < '2'. Inserts and detail tables follow this order.
        Collections.sort(aufgabenIds);

        // Aufgabe für Aufgabe SQL absetzen

        for (int i = 0; i < aufgabenIds.size(); i++) {
            // Looks up each task by its sorted ID and inserts it; one failed task is printed and
            // the loop goes on.
            try (PreparedStatement ps = SQL.sqlAddAufgabe(conn, AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i)))) {
                ps.execute();
            } catch (SQLException e) {
                System.out.println("Kann Aufgabe nicht hinzufügen");
                System.out.println(e.getLocalizedMessage());
                System.out.println(e.getSQLState());
                System.out.println(e.getErrorCode());
            }
        }

        // Die Organisationen anlegen;
        sql = SQL.sqlCreateTableOrganisationen();
        try {
            // An existing organisation table is reused; any other creation failure ends the method
            // before any detail tables are written.
            statement.execute(sql);
        } catch (SQLException e) {
            System.out.println(e.getLocalizedMessage());
            System.out.println(e.getSQLState());
            System.out.println(e.getErrorCode());
            if (e.getLocalizedMessage().contains("exists")) {
                System.out.println(":-) Tabelle Organisationen existiert bereits");
            } else {
                System.out.println("Ernstes Datenabankproblem, Tabelle Organisationen existiert nicht und kann nicht " +
                        "angelegt werden");
                return schliessen("Ernstes Datenabankproblem, Tabelle Organisationen existiert nicht und kann nicht angelegt werden");
            }
        }

        // Orgs SQL, Organisationen einlesen

        for (int i = 0; i < OrganisationAdmin.orgList.size(); i++) {
            // One insert per entry of orgList, in list order; failures are printed per
            // organisation.
            try (PreparedStatement ps = SQL.sqlAddOrganisation(conn, OrganisationAdmin.orgList.get(i))) {
                ps.execute();
            } catch (SQLException e) {
                System.out.println("Kann Organisation nicht hinzufügen");
                System.out.println(e.getLocalizedMessage());
                System.out.println(e.getSQLState());
                System.out.println(e.getErrorCode());
            }
        }


        // Die Update Tabellen anlegen (1 Tabelle für alle updates der Aufgabe anlegen);
        for (int i = 0; i < aufgabenIds.size(); i++) {
            // Each task gets its own update table, but only when it has at least one update; tasks
            // without updates get no table at all.
            Aufgabe aufgabe = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
            if (aufgabe.getAufgabenUpdates().size() > 0) {
                sql = SQL.sqlCreateTableUpdates(aufgabe);
                try {
                    statement.execute(sql);
                } catch (SQLException e) {
                    System.out.println(e.getLocalizedMessage());
                    System.out.println(e.getSQLState());
                    System.out.println(e.getErrorCode());
                    if (e.getLocalizedMessage().contains("exists"))
                        System.out.println(":-) Update Tabelle für Aufgabe " + aufgabe.getId() + " existiert bereits");
                    else {
                        System.out.println("Ernstes Datenabankproblem, Update Tabelle für Aufgabe " + aufgabe.getId() + " existiert nicht und kann nicht angelegt " +
                                "werden");
                        // Ends the whole run. Later tasks and the addon, lessons-learned, risk and
                        // QuickClick sections are skipped, while rows inserted so far remain in
                        // the database.
                        return schliessen("Ernstes Datenabankproblem, Update Tabelle für Aufgabe " + aufgabe.getId() + " existiert nicht und kann nicht angelegt werden");
                    }
                }

                // Updates zur Tabelle hinzufügen;
                for (int j = 0; j < aufgabe.getAufgabenUpdates().size(); j++) {
                    // Only the update object is passed in; the error text combines task ID and
                    // update number, for example "Kann Update 7/3".
                    try (PreparedStatement ps = SQL.sqlAddUpdate(conn, aufgabe.getAufgabenUpdates().get(j))) {
                        ps.execute();
                    } catch (SQLException e) {
                        System.out.println("Kann Update " + aufgabe.getId() + "/" + aufgabe.getAufgabenUpdates().get(j).getNr() + " nicht hinzufügen");
                        System.out.println(e.getLocalizedMessage());
                        System.out.println(e.getSQLState());
                        System.out.println(e.getErrorCode());
                    }
                }
            }
        }

        // Für alle Aufgaben, die Addons haben Tabellen anlegen
        for (int i = 0; i < aufgabenIds.size(); i++) {
            // Same scheme as for updates: one addon table per task that has at least one addon.
            Aufgabe aufgabe = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
            if (aufgabe.getAddons().size() > 0) {
                // Die Addon Tabellen anlegen (1 Tabelle für alle Addons der Aufgabe anlegen);
                sql = SQL.sqlCreateTableAddons(aufgabe);
                try {
                    statement.execute(sql);
                } catch (SQLException e) {
                    System.out.println(e.getLocalizedMessage());
                    System.out.println(e.getSQLState());
                    System.out.println(e.getErrorCode());
                    if (e.getLocalizedMessage().contains("exists"))
                        System.out.println(":-) Addon Tabelle für Aufgabe " + aufgabe.getId() + " existiert bereits");
                    else {
                        System.out.println("Ernstes Datenabankproblem, Update Addon Tabelle für Aufgabe " + aufgabe.
                                getId() + " existiert nicht und kann nicht angelegt " +
                                "werden");
                        // A creation failure stops the method here too, so risks and QuickClick
                        // entries are not written in that case.
                        return schliessen("Ernstes Datenabankproblem, Update Addon Tabelle für Aufgabe " + aufgabe.getId()
                                + " existiert nicht und kann nicht angelegt werden");
                    }
                }
                // Addons zur Tabelle hinzufügen;
                for (int j = 0; j < aufgabe.getAddons().size(); j++) {
                    // Each addon is inserted on its own; the message shows task ID and addon
                    // number when one fails.
                    try (PreparedStatement ps = SQL.sqlAddAddon(conn, aufgabe.getAddons().get(j))) {
                        ps.execute();
                    } catch (SQLException e) {
                        System.out.println("Kann Addon " + aufgabe.getId() + "/" + aufgabe.getAddons().get(j).getNr() + " nicht hinzufügen");
                        System.out.println(e.getLocalizedMessage());
                        System.out.println(e.getSQLState());
                        System.out.println(e.getErrorCode());
                    }
                }
            }
        }
        
        // Für alle Aufgaben, die Lessons Learned haben Tabellen anlegen
        for (int i = 0; i < aufgabenIds.size(); i++) {
            // One lessons-learned table per task, created only when the task's list is not empty.
            Aufgabe aufgabe = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
            if (aufgabe.getLessonsLearned().size() > 0) {
                // Die Lessons Learned Tabelle anlegen (1 Tabelle für alle Lessons Learned der Aufgabe anlegen);
                sql = SQL.sqlCreateTableLL(aufgabe);
                try {
                    statement.execute(sql);
                } catch (SQLException e) {
                    System.out.println(e.getLocalizedMessage());
                    System.out.println(e.getSQLState());
                    System.out.println(e.getErrorCode());
                    if (e.getLocalizedMessage().contains("exists"))
                        System.out.println(":-) Lessons Learned Tabelle für Aufgabe " + aufgabe.getId() + " existiert bereits");
                    else {
                        System.out.println("Ernstes Datenabankproblem, Lessons learned Tabelle für Aufgabe " + aufgabe.
                                getId() + " existiert nicht und kann nicht angelegt " +
                                "werden");
                        // A failed table creation here also returns at once through schliessen.
                        return schliessen("Ernstes Datenbankproblem, Lessons learned Tabelle für Aufgabe " + aufgabe.getId()
                                + " existiert nicht und kann nicht angelegt werden");
                    }
                }
                // Lessons Learned zur Tabelle hinzufügen;
                for (int j = 0; j < aufgabe.getLessonsLearned().size(); j++) {
                    // Failures are reported per lesson with task ID and lesson number, and the
                    // loop continues.
                    try (PreparedStatement ps = SQL.sqlAddLL(conn, aufgabe.getLessonsLearned().get(j))) {
                        ps.execute();
                    } catch (SQLException e) {
                        System.out.println("Kann Lesson zu " + aufgabe.getId() + "/" + aufgabe.getLessonsLearned().get(j).getNr()
                                + " nicht hinzufügen");
                        System.out.println(e.getLocalizedMessage());
                        System.out.println(e.getSQLState());
                        System.out.println(e.getErrorCode());
                    }
                }
            }
        }

        // Für alle Aufgaben, die Risiken haben Tabellen anlegen
        for (int i = 0; i < aufgabenIds.size(); i++) {
            Aufgabe aufgabe = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
            // Last per-task section: one risk table for each task with at least one risk.
            if (aufgabe.getRisks().size() > 0) {
                // Die Risiken Tabelle anlegen (1 Tabelle für alle Risiken der Aufgabe anlegen);
                sql = SQL.sqlCreateTableRisks(aufgabe);
                try {
                    statement.execute(sql);
                } catch (SQLException e) {
                    System.out.println(e.getLocalizedMessage());
                    System.out.println(e.getSQLState());
                    System.out.println(e.getErrorCode());
                    if (e.getLocalizedMessage().contains("exists"))
                        System.out.println(":-) Risiken Tabelle für Aufgabe " + aufgabe.getId() + " existiert bereits");
                    else {
                        System.out.println("Ernstes Datenabankproblem, Risiken Tabelle für Aufgabe " + aufgabe.
                                getId() + " existiert nicht und kann nicht angelegt " +
                                "werden");
                        // A failure ends the run before the QuickClick table is touched.
                        return schliessen("Ernstes Datenabankproblem, Risiken Tabelle für Aufgabe " + aufgabe.getId()
                                + " existiert nicht und kann nicht angelegt werden");
                    }
                }
                // Risiken zur Tabelle hinzufügen;
                for (int j = 0; j < aufgabe.getRisks().size(); j++) {
                    // Each risk is inserted separately; a failed insert names the task ID and risk
                    // number.
                    try (PreparedStatement ps = SQL.sqlAddRisk(conn, aufgabe.getRisks().get(j))) {
                        ps.execute();
                    } catch (SQLException e) {
                        System.out.println("Kann Risiko zu " + aufgabe.getId() + "/" + aufgabe.getRisks().get(j).getNr() + " nicht hinzufügen");
                        System.out.println(e.getLocalizedMessage());
                        System.out.println(e.getSQLState());
                        System.out.println(e.getErrorCode());
                    }
                }
            }
        }
        // QickClick Tabelle anlegen

                sql = SQL.sqlCreateTableQuickClick();
                // A single QuickClick table for the whole project, created whatever the task data
                // holds; "exists" again means reuse.
                try {
                    statement.execute(sql);
                } catch (SQLException e) {
                    System.out.println(e.getLocalizedMessage());
                    System.out.println(e.getSQLState());
                    System.out.println(e.getErrorCode());
                    if (e.getLocalizedMessage().contains("exists"))
                        System.out.println(":-) Tabelle QuickClick existiert bereits");
                    else {
                        System.out.println("Ernstes Datenabankproblem, Tabelle QuickClick existiert nicht und kann nicht " +
                                "angelegt werden");
                        return schliessen("Ernstes Datenabankproblem, Tabelle QuickClick existiert nicht und kann nicht angelegt werden");
                    }
                }


// QuickClick befüllen

       Collection <QCInfoPack> qc = QuickClickAdmin.stackQC.values();
            // Inserts every value of stackQC; the map keys themselves are not written.
            for (Iterator<QCInfoPack> itq = qc.iterator(); itq.hasNext(); ) {
               QCInfoPack  info = itq.next();
                    try (PreparedStatement ps = SQL.sqlAddQuickClick(conn, info)) {
                        ps.execute();
                              } catch (SQLException e) {
                            System.out.println("Kann QC nicht hinzufügen");
                             System.out.println(e.getLocalizedMessage());
                        System.out.println(e.getSQLState());
                        System.out.println(e.getErrorCode());
                    }
                }

        // Printed whenever the method gets this far, even if single inserts in the loops above
        // failed.
        System.out.println("alle Daten Tabellen (konnten ggfs angelegt werden und) sind vorhanden");
        try {
            // Closes directly instead of through schliessen; a close failure is only printed.
            conn.close();
        } catch (SQLException e) {
            System.out.println(e.getLocalizedMessage());
            System.out.println(e.getSQLState());
            System.out.println(e.getErrorCode());
        }
        // The empty string tells the caller that setup finished.
        return "";
    }
}
