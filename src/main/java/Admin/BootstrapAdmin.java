/*
 * Holds the program's settings as static state: Bootstrap locates a per-user settings folder,
 * reads the settings file line by line, and decodes each "key>>>value" line into the static fields
 * below, which other code then reads and changes through the getters and setters. writeBootstrap
 * rewrites the whole file from those fields, so setProjektPfad and loescheProjektPfad persist
 * their changes through it. Bootstrap must run first, because it sets the settings path that
 * writeBootstrap and getProjectPath(true) depend on. If the file cannot be read, Bootstrap writes
 * a default file and ends the process; otherwise it loads the current project into
 * ZeilenDatenbank.MainDB.
 */
package Admin;

import IO.BackupRestore;
import IO.Fehlerodes;
import IO.LockProjekt;
import IO.ZeilenDatenbank;

import Mainpackage.LoadRessource;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.ClassPfad;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.stage.Modality;

public class BootstrapAdmin {
    /**
     * Platform line separator; it ends every line of the settings file and is also used for
     * spacing in message texts, for example $NL2 in LessonsLearnedAdmin.
     */
    public final static String $NL= System.lineSeparator();
    public final static String $NL2= $NL+$NL;
    public final static String $NL3= $NL2+$NL;

    /**
     * The same folder name is used under the application-data folder for the settings file and
     * under the user's documents or home folder for project data.
     */
    final public static String $bootstrapSubDir="ACDOC";
    public final static String $homeSubDir="ACDOC";
    public static final String $bootstrapFile = "ACDOC.SETTING";
    final public static String $bootstrapLogFile = "ACDOCdebug.LOG";
    /**
     * Project files carry this extension; setProjektPfad removes exactly its length from a file
     * name, so "Plan.acdoc" becomes the project name "Plan".
     */
    public static final String $defaultExtension = ".acdoc";
    public static final String $lockExtension = ".acdox";
    public static final String $defaultAttachDir = "Attachments";
    public static final String $defaultBackupDir = "Backup";
    public static final String $defaultBak = ".ACDOCbak";

    /**
     * Both are set by Bootstrap (the folder can also be set by its setter) and stay empty until
     * then, so writeBootstrap needs Bootstrap to have run first.
     */
    private static String acdocSETTINGdir="";
    private static String acdocSETTINGpath="";

    public static String getUserHomeDirectory() {
        return userHomeDirectory;
    }

    /**
     * Set by Bootstrap from createUserHomeDirIfNotExisting; a newly written default settings file
     * uses it as the project directory.
     */
    private static String userHomeDirectory="";

    public static String getAcdocSETTINGdir() {
        return acdocSETTINGdir;
    }
    public static String getAcdocSETTINGpath() {
        return acdocSETTINGpath;
    }
    public static String getDirectoryInUse() {return DirectoryInUse;}
    public static String getProjectNameInUse() {
        return ProjectNameInUse;
    }
    public static String getSEP() {
        return SEP;
    }
    public static String getSettingAbsender() {
        return settingAbsender;
    }
    public static String getSettingBetreff() {
        return settingBetreff;
    }
    public static String getSettingDebug() {
        return settingDebug;
    }
    public static String getSettingHost() {
        return settingHost;
    }
    public static String getSettingMailPasswort() {
        return settingMailPasswort;
    }
    public static String getSettingMailUser() {
        return settingMailUser;
    }
    public static String getSettingModus() {
        return settingModus;
    }
    /**
     * Only the exact string "TRUE" gives true; "true" or "True" gives false.
     */
    public static boolean getSettingNetworkmode() {
        if (settingNetworkmode.equals("TRUE")) {return true;}
        return false;
    }
    public static String getSettingPort() {
        return settingPort;
    }
    public static String getSettingSMTP() {
        return settingSMTP;
    }
    public static String getSettingTestdaten() {
        return settingTestdaten;
    }

    public static void setAcdocSETTINGdir(String acdocSETTINGdir) {
        BootstrapAdmin.acdocSETTINGdir = acdocSETTINGdir;
    }
    public static void setDirectoryInUse(String directoryInUse) {
        DirectoryInUse = directoryInUse;
    }
    public static void setProjectNameInUse(String projectNameInUse) {
        ProjectNameInUse = projectNameInUse;
    }
    public static void setSEP(String SEP) {
        BootstrapAdmin.SEP = SEP;
    }
    public static void setSettingAbsender(String settingAbsender) {
        BootstrapAdmin.settingAbsender = settingAbsender;
    }
    public static void setSettingBetreff(String settingBetreff) {
        BootstrapAdmin.settingBetreff = settingBetreff;
    }
    public static void setSettingDebug(String settingDebug) {
        BootstrapAdmin.settingDebug = settingDebug;
    }
    public static void setSettingHost(String settingHost) {
        BootstrapAdmin.settingHost = settingHost;
    }
    public static void setSettingMailPasswort(String settingMailPasswort) {
        BootstrapAdmin.settingMailPasswort = settingMailPasswort;
    }
    public static void setSettingMailUser(String settingMailUser) {
        BootstrapAdmin.settingMailUser = settingMailUser;
    }
    public static void setSettingModus(String settingModus) {
        BootstrapAdmin.settingModus = settingModus;
    }
    public static void setSettingNetworkmode(String settingNetworkmode) {
        BootstrapAdmin.settingNetworkmode = settingNetworkmode;
    }
    public static void setSettingPort(String settingPort) {
        BootstrapAdmin.settingPort = settingPort;
    }
    public static void setSettingSMTP(String settingSMTP) {
        BootstrapAdmin.settingSMTP = settingSMTP;
    }
    public static void setSettingTestdaten(String settingTestdaten) {
        BootstrapAdmin.settingTestdaten = settingTestdaten;
    }

    /**
     * These defaults stay in place for any key missing from the settings file, because the decoder
     * only overwrites the fields whose keys it finds. SEP is the field separator for project data
     * and is stored under the key "keyExcel".
     */
    private static String DirectoryInUse="";
    private static String ProjectNameInUse="";
    private static String SEP=";";
    private static String settingHost="";
    private static String settingPort="";
    private static String settingMailUser="";
    private static String settingMailPasswort="";
    private static String settingAbsender="";
    private static String settingBetreff="";
    private static String settingTestdaten="FALSE";
    private static String settingDebug = "TRUE";
    private static String settingModus="";
    private static String settingSMTP= "FALSE";
    private static String settingNetworkmode="FALSE";

    // Setting entry Keys
    private static final String $settingKeyDirectoryInUse = "keyDirectoryInUse"+">>>";
    /**
     * Each key includes the ">>>" marker, so a stored line reads like "keyPort>>>465"; the decoder
     * compares the whole prefix up to and including the marker, so these strings must match
     * exactly what the writers put out.
     */
    private static final String $settingKeyProjectNameInUse = "keyProjectNameInUse"+">>>";
    private static final String $settingKeyExcel = "keyExcel"+">>>";
    private static final String $settingKeyHost = "keyHost"+">>>";
    private static final String $settingKeyPort = "keyPort"+">>>";
    private static final String $settingKeyMailUser = "keyMailUser"+">>>";
    private static final String $settingKeyMailPasswort = "keyMailPasswort"+">>>";
    private static final String $settingKeyAbsender = "keyAbsender"+">>>";
    private static final String $settingKeyBetreff = "keyBetreff"+">>>";
    private static final String $settingKeyTestdaten = "keyTestdaten"+">>>";
    private static final String $settingKeyDebug = "keyDebug"+">>>";
    private static final String $settingKeyModus = "keyModus"+">>>";
    private static final String $settingKeySMTP = "keySMTP"+">>>";
    private static final String $settingKeyNetworkmode = "keyNetworkmode"+">>>";

    /**
     * Splits each line after the first ">>>": for "keyHost>>>mail", indexOf gives 7, y is 10, the
     * key is "keyHost>>>" and the value is "mail"; the value may itself contain ">>>". A line with
     * no marker gets y = 2, so its first two characters become the key and it falls to the default
     * case, and a line shorter than two characters makes substring throw
     * StringIndexOutOfBoundsException. If a key appears twice, the later line wins; unknown keys
     * are only printed.
     */
    private static void decodeBoostrapSetting(ArrayList<String> zeilen) {
        int i;
        for (i=0; i<zeilen.size();i++) {
            String z = zeilen.get(i);
            int y = z.indexOf((">>>")) + ">>>".length();
            String key = z.substring(0, y);
            String value = z.substring(y);
            switch (key) {
                case $settingKeyDirectoryInUse:
                    DirectoryInUse = value;
                    break;
                case $settingKeyProjectNameInUse:
                    ProjectNameInUse = value;
                    break;
                case $settingKeyExcel:
                    SEP = value;
                    break;
                case $settingKeyHost:
                    settingHost = value;
                    break;
                case $settingKeyPort:
                    settingPort = value;
                    break;
                case $settingKeyMailUser:
                    settingMailUser = value;
                    break;
                case $settingKeyMailPasswort:
                    settingMailPasswort = value;
                    break;
                case $settingKeyAbsender:
                    settingAbsender = value;
                    break;
                case $settingKeyBetreff:
                    settingBetreff = value;
                    break;
                case $settingKeyTestdaten:
                    settingTestdaten = value;
                    break;
                case $settingKeyDebug:
                    settingDebug = value;
                    break;
                case $settingKeySMTP:
                    settingSMTP = value;
                    break;
                case $settingKeyModus:
                    settingModus = value;
                    break;
                case $settingKeyNetworkmode:
                    settingNetworkmode = value;
                    break;
                default:
                    System.out.println("unbekannter Key im Settingfile" );
                    break;
            }

        }
        System.out.println("Bootstrap gelesen und decodiert");
    }

    /**
     * Like getSettingNetworkmode, this is true only for the exact string "TRUE".
     */
    public static boolean smtpActive() {
        boolean active=false;
        if (settingSMTP.equals("TRUE")) {active = true;}
        return active;
    }

    /**
     * Clears only the project name and keeps the directory; once written, getProjectPath(false)
     * returns "" unless a lock path is set.
     */
    public static void loescheProjektPfad() {
        ProjectNameInUse="";
        BootstrapAdmin.writeBootstrap();
    }

    /**
     * The name from pfad must end in the project extension, because its last six characters are
     * removed without checking; a shorter name makes substring throw. With write false, the change
     * stays in memory and is not saved to the settings file.
     */
    public static void setProjektPfad(ClassPfad pfad,boolean write) {
        debug.debug("BootstrapAdmin: setProjektPfad");
        BootstrapAdmin.DirectoryInUse=pfad.getPfad();
        ProjectNameInUse=pfad.getName().substring(0,pfad.getName().length()- $defaultExtension.length());
        if (write) {BootstrapAdmin.writeBootstrap();}
    }

    /**
     * With temp true, the result is the settings folder resolved with the project file name; if no
     * project is set, that name is "" and the result is just the folder. With temp false, a path
     * from LockProjekt wins; otherwise, for directory "/home/u/Documents/ACDOC" and name
     * "Avengers", the result is "/home/u/Documents/ACDOC/Avengers.acdoc", and it is "" if either
     * part is empty.
     */
    public static String getProjectPath(boolean temp) {
        debug.debug("BootstrapAdmin: getProjectPathAndFile");
        if (temp) {
            return Paths.get(getAcdocSETTINGdir()).resolve(getProjectFile()).toString();
        } else {
            if (!LockProjekt.getLockedProjectPath().isEmpty()) {
                return LockProjekt.getLockedProjectPath();
            } else if (ProjectNameInUse.isEmpty() | DirectoryInUse.isEmpty()) {
                debug.debug("BootstrapAdmin):getProjectPathAndFile: LEER");
                return "";
            } else {
                return Paths.get(DirectoryInUse).resolve(ProjectNameInUse + BootstrapAdmin.$defaultExtension).toString();
            }
        }
    }

    /**
     * Returns the name plus extension, but only while both the name and the directory are set, the
     * same test that getProjectPath and getProjectDir use.
     */
    public static String getProjectFile() {
        debug.debug("BootstrapAdmin: getProjectFile");
        if (ProjectNameInUse.isEmpty() | DirectoryInUse.isEmpty()) {
            debug.debug("BootstrapAdmin):getProjectPathAndFile: LEER");
            return "";
        } else {
            debug.debug("BootstrapAdmin):getProjectPathAndFile: " + ProjectNameInUse + BootstrapAdmin.$defaultExtension);
            return ProjectNameInUse + BootstrapAdmin.$defaultExtension;
        }
    }

    public static String getProjectDir() {
        debug.debug("BootstrapAdmin: getProjectPath");
         if ( ProjectNameInUse.isEmpty() | DirectoryInUse.isEmpty()) {
            debug.debug("BootstrapAdmin):getProjectPathAndFile: LEER");
            return "";
        } else {
            debug.debug("BootstrapAdmin):getProjectPathAndFile: " + DirectoryInUse);
            return DirectoryInUse;
        }
    }

    /**
     * Start-up sequence: create the user folder, reset MainDB, find the settings folder, read and
     * decode the settings file, then load the project. Returns true only if the settings were read
     * and the project database was generated; an empty project path gives false.
     */
    public static boolean Bootstrap() {
        userHomeDirectory=createUserHomeDirIfNotExisting();
        debug.debug("BootstrapAdmin: Bootstrap");
        // A new MainDB is created before anything else because the project load at the end fills
        // ZeilenDatenbank.MainDB.
        ZeilenDatenbank.MainDB=new ZeilenDatenbank();
        AufgabenAdmin Hauptaufgabe=new AufgabenAdmin();
        String setupDir="";
        // On macOS the settings folder sits under ~/Library/Application Support; on other systems
        // it sits under the folder named by the APPDATA environment variable.
        if (System.getProperty("os.name").contains("Mac")){
            setupDir=Paths.get(System.getProperty("user.home")).resolve("Library").resolve("Application Support").toString();
        } else {
            setupDir = System.getenv("APPDATA");
        }
        acdocSETTINGdir=Paths.get(setupDir).resolve(BootstrapAdmin.$bootstrapSubDir).toString();
        Path path = Paths.get(acdocSETTINGdir);
        // createDirectory throws when the folder already exists, which is the normal case after
        // the first start; any IOException here is only printed, and a folder that really is
        // missing then shows up as an unreadable settings file below.
        try {
            Files.createDirectory(path);
        } catch (IOException e) {
            System.out.println(e.getLocalizedMessage() + "Alles oK das Verzeichnis existiert schon");
        }

        acdocSETTINGpath=Paths.get(acdocSETTINGdir).resolve(BootstrapAdmin.$bootstrapFile).toString();
        boolean ok = true;
        ArrayList<String> zeilen=new ArrayList<String>();
        File file = new File(acdocSETTINGpath);

        // Lesen der Bootstrap zum Laden der Einstellungen
        int Zeilenzaehler=0;
        // A missing, unreadable or non-regular file, or an IOException while reading, sets ok to
        // false and leads to the default-file branch. Zeilenzaehler also counts the last read that
        // returns null.
        if(file.canRead() && file.isFile()) {
            try {
                Path pfad =Paths.get(acdocSETTINGpath);
                BufferedReader reader = Files.newBufferedReader(pfad, StandardCharsets.UTF_8);
                String zeile = "";
                while (zeile != null) {
                    Zeilenzaehler++;
                    zeile = reader.readLine();
                    if (zeile != null) {
                        zeilen.add(zeile);
                    }
                }
                reader.close();
            } catch (IOException e) {
                ok = false;
            }
        } else {ok=false;}
        if (ok) {
            System.out.println("Bootstrap normal gelesen");
            decodeBoostrapSetting(zeilen);

            // The mode "auto", which is also the value written into a new default file, sets
            // TransferAdmin.trInitialisierung and opens the Einstellungen view as an
            // application-modal window right after decoding.
            if (settingModus.equals("auto")) {
                TransferAdmin.trInitialisierung=true;
                LoadRessource Einstellungen = new LoadRessource("Einstellungen.fxml", "Einstellungen", Modality.APPLICATION_MODAL);
            }
        } else {
            // The default values are written to disk but not decoded in this run; they take effect
            // only after a restart. If writing fails, ok becomes false and no project is loaded.
            ok = true; // Bootstrap existiert nicht oder ist nicht lesbar
            Fehlerodes.feedback("User Settings nicht ladbar");
            // Lade Standardeinstellungen und stelle ein neues Bootstrap her

            try {
                Path pfad =Paths.get(acdocSETTINGpath);
                BufferedWriter bufferedWriter=Files.newBufferedWriter(pfad, StandardCharsets.UTF_8);
                // Same fourteen keys in the same order as writeBootstrap, so the next start
                // decodes this file the normal way; the project directory defaults to the user
                // folder made by createUserHomeDirIfNotExisting.
                bufferedWriter.write(BootstrapAdmin.$settingKeyDirectoryInUse+userHomeDirectory+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyProjectNameInUse+"Avengers"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyExcel+";"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyHost+"smtp.strato.de"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyPort+"465"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyMailUser+"mailuser@mail.example"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyMailPasswort+"<MAIL_PASSWORD>"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyAbsender+"absender@mail.example"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyBetreff+"ACDOC-Msg: "+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyTestdaten+"FALSE"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyDebug+"FALSE"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyModus+"auto"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeySMTP+"FALSE"+BootstrapAdmin.$NL);
                bufferedWriter.write(BootstrapAdmin.$settingKeyNetworkmode+"FALSE"+BootstrapAdmin.$NL);
                bufferedWriter.close();
                Fehlerodes.feedback("User Settings wurden neu geschrieben");
                System.out.println("Usereinstellungen hardcoded:" + DirectoryInUse + ProjectNameInUse + SEP );
                // Hinweis ausgeben, dass die Applikation neu gestartet werden muss
                hinweisBox.hinweisBox(true, "Initialisierung","Es wurde keine Bootstrap (=Init) Datei gefunden, daher wurde sie erstellt: Die Applikation wird heruntergefahren, bitte starten Sie danach die Software neu und \u00fcberpr\u00fcfen Sie die Einstellungen");
                // Stops the JavaFX platform and then the JVM after the notice, so on this path
                // Bootstrap never returns.
                Platform.exit();
                System.exit(0);
            } catch (IOException e) {
                ok = false;
                Fehlerodes.feedback("User Settings nicht schreibbar");
            }
        }
        // Erst das Projekt laden wenn alles OK
        if (ok) {
            // getProjectPath(false) may return a path from LockProjekt; the name set on prjPath
            // still comes from ProjectNameInUse through getProjectFile. The backup folder is
            // created before the load, and the result of generiereZeilenDatenbank becomes the
            // return value.
            if (!getProjectPath(false).isEmpty()) {
                // Lade Datenbank
                ClassPfad prjPath=new ClassPfad();

                prjPath.setAbsolute(getProjectPath(false));
                prjPath.setPfad(getProjectPath(false));
                prjPath.setName(getProjectFile());
                BackupRestore.createBackupDir();
                ZeilenDatenbank newDB=new ZeilenDatenbank();
                ok=(ZeilenDatenbank.MainDB.generiereZeilenDatenbank(prjPath,true));
            }else {ok=false;}
        }
        return ok;
    }

    /**
     * Overwrites the settings file at acdocSETTINGpath with all fourteen keys in a fixed order,
     * each line being key plus value plus the line separator, which decodeBoostrapSetting reads
     * back. An IOException is only reported through Fehlerodes, and the fields in memory stay as
     * they are.
     */
    public static void writeBootstrap(){
        debug.debug("BootstrapAdmin: writeBootstrap");
        String userPath=acdocSETTINGpath;
        System.out.println("SetBootstrap"+userPath);
        try {
            Path pfad =Paths.get(userPath);
            BufferedWriter bufferedWriter = Files.newBufferedWriter(pfad, StandardCharsets.UTF_8);
            bufferedWriter.write(BootstrapAdmin.$settingKeyDirectoryInUse+DirectoryInUse+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyProjectNameInUse+ProjectNameInUse+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyExcel+SEP+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyHost+settingHost+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyPort+settingPort+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyMailUser+settingMailUser+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyMailPasswort+settingMailPasswort + BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyAbsender+settingAbsender+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyBetreff+settingBetreff+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyTestdaten+settingTestdaten+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyDebug+settingDebug+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyModus+settingModus+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeySMTP+settingSMTP+BootstrapAdmin.$NL);
            bufferedWriter.write(BootstrapAdmin.$settingKeyNetworkmode+settingNetworkmode+BootstrapAdmin.$NL);
            bufferedWriter.close();
            System.out.println("Manuell Einstellunngen setzen:" + DirectoryInUse + ProjectNameInUse + SEP );
        } catch (IOException e) {
             Fehlerodes.feedback("User Settings nicht schreibbar");
        }
    }

    /**
     * Uses ~/Documents/ACDOC when a Documents folder exists and ~/ACDOC otherwise, creating any
     * missing parent folders. A failure to create it is only printed, and the path is returned
     * anyway.
     */
    public static String createUserHomeDirIfNotExisting()
    {

        Path pUserHome = Paths.get(System.getProperty("user.home"));
        Path pUserHomeDocs = Paths.get(System.getProperty("user.home")).resolve("Documents");

        Path pUserHomeACDOC = null;
        if(Files.exists(pUserHomeDocs))
        {
            pUserHomeACDOC = pUserHomeDocs.resolve(BootstrapAdmin.$homeSubDir);
        }
        else
        {
            pUserHomeACDOC = pUserHome.resolve(BootstrapAdmin.$homeSubDir);
        }


        if(!Files.exists(pUserHomeACDOC))
        {
            try {
                Files.createDirectories(pUserHomeACDOC);
            } catch (IOException e) {
                System.err.println("Failed to create directory!" + e.getMessage());
            }
        }
        System.out.println("User Home generated: ACDOC");

        return pUserHomeACDOC.toString();
    }

    /**
     * Copies every entry of the "Examples" folder under the working directory (user.dir) into
     * DirectoryInUse, so DirectoryInUse must already be set, which Bootstrap does. If that folder
     * does not exist, nothing is copied, but "copied" is still printed.
     */
    public static void copyExamples()
    {
        Path pExamplesDir = Paths.get(System.getProperty("user.dir")).resolve("Examples");

        if(Files.exists(pExamplesDir)) {
            String sExamplesDir = pExamplesDir.toString();
            File examplesdir = new File(sExamplesDir);
            File dir = new File(sExamplesDir);

            File[] beispiele = dir.listFiles(); // Get all files in the directory

            // A target that already exists is skipped, so copies the user has changed are never
            // overwritten; an IOException on one entry is printed and the loop goes on with the
            // next.
            for (int i = 0; i < beispiele.length; i++) {
                try {

                    String sourceFile = beispiele[i].getAbsolutePath();
                    Path source = Paths.get(beispiele[i].getAbsolutePath());
                    Path destination = Paths.get(getDirectoryInUse()).resolve(beispiele[i].getName());

                    if(!Files.exists(destination)) {
                        Files.copy(source, destination);
                    }

                } catch (IOException e) {
                    System.out.println(e.getLocalizedMessage());
                }
            }
        }
        System.out.println("copied");

    }

}
