package IO;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;

import FenteMex.debug;
import FenteMex.hinweisBox;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Diese Klasse lockt und unlockt eine Projektdatei
 * <p>
 * Es genügt nicht die Datenbankdatei bearbeiten- oder schreibgeschützt zu öffnen,
 * denn diese wird nach jeder Aktion neu eingelesen um aktiv zu sein. Das heisst, dass einige Programmteile die Datei
 * immer wieder zum Lesen öffnen. Stattdessen wird die Datei mit neuem Namen versehen, also im Prinzip "umbenannt".
 * Ist die Datei bereits durch einen anderen Benutzer gesperrt, so wird sie im Nur-Lese-Modus geöffnet und steht
 * weiterhin zur Verfügung
 * <p>
 * Vor dem Sperren wird die Datenbank auf ihre Konsistenz geprüft.
 */
public class LockProjekt {

    /**
     * True only when another user already holds the lock and this instance opened the project
     * read-only. unLockProjekt then leaves the lock file alone.
     */
    private static boolean projektLocked = false;   // globales Flag fuer den Write-Modus
    private static String lockedProjectPath = "";   // globaler Speicher des Projektnamens
    /**
     * Records whether lockProjekt ran in network mode. unLockProjekt does nothing unless this is
     * true, and resetLockStatus does not clear it.
     */
    private static boolean networknode = false;

    public static boolean wasProjektLocked() {
        return projektLocked;
    }

    public static void setProjektLocked(boolean projektLocked) {
        LockProjekt.projektLocked = projektLocked;
    }

    public static String getLockedProjectPath() {
        return lockedProjectPath;
    }

    public static void setLockedProjectPath(String lockedProjectPath) {
        LockProjekt.lockedProjectPath = lockedProjectPath;
    }

    /**
     * Clears the read-only flag and the remembered lock path but keeps networknode.
     */
    public static void resetLockStatus() {
        projektLocked = false;
        lockedProjectPath = "";
    }

    /**
     * Das Projekt wird "gelocked"
     *
     * @param projektPfad Pfad zum aktuellem Projekt, wie es ankommt
     * @param fullMode    Schreibrechte auf das Projekt soll nicht verwehrt werden
     * @return Pfad, so wie es benutzt werden soll
     */
    public static String lockProjekt(String projektPfad, boolean fullMode) {
        // Returns the unchanged path outside network mode, the ".acdox" path when this user locked
        // it or another user holds it, and "" when the rename fails or neither file name exists.
        File file;

        // eine inkonsistente Datenbank vorab reparieren
        repairDatabaseIfInconsistent(projektPfad, false);

        // keine Sperrung, wenn dies kein netzwerkfähiger Datenbank ist
        if (!BootstrapAdmin.getSettingNetworkmode()) {
            // Outside network mode nothing is renamed, so later reads use the path as given.
            networknode = false;
            return projektPfad;
        }
        networknode = true;
        debug.debug("lockProjekt:())");

        String neuPfad = projektPfad;
        file = new File(projektPfad);


        // soll das Projekt komplett gesperrt werden ?
        if(file.exists() && !(fullMode && projektPfad.endsWith(BootstrapAdmin.$lockExtension))) {  // .acdox: von einem anderen gesperrt
            // Without fullMode an existing project is opened under its own name and no rename
            // takes place.
            if(fullMode) {
                // Example: Projekt.acdoc becomes Projekt.acdox. The rename itself is the lock that
                // other instances detect.
                neuPfad = projektPfad.replace(".acdoc", ".acdox");
                Path source = Paths.get(projektPfad);
                Path target = Paths.get(neuPfad);
                try {
                    // Files.move throws if the target already exists. The repair call at the top
                    // of this method deletes a stale .acdox beside an existing .acdoc so the move
                    // can succeed.
                    Files.move(source, target);
                    // unLockProjekt renames this path back, so it must hold the name the file has
                    // after the move.
                    lockedProjectPath = neuPfad;
                    // jetzt die Datei userloggedin erzeugen und verstecken
                    setUserLoggedIn();

                    // userloggedin schreiben
                    String user = System.getProperty("user.name");
                    BufferedWriter writer;
                    try {
                        writer = Files.newBufferedWriter(Paths.get(BootstrapAdmin.getProjectDir())
                                        .resolve(BootstrapAdmin.getProjectNameInUse()+"userloggedin"),
                                StandardCharsets.UTF_8);
                        writer.write(user);
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(fullMode) {
                        System.out.println("LockProjekt: Das Projekt ist ab jetzt f\u00fcr f\u00fcr die Bearbeitung durch andere gesperrt");
                        debug.debug("lockProjekt: Das Projekt ist ab jetzt f\u00fcr f\u00fcr die Bearbeitung durch andere gesperrt");
                    }

                } catch (IOException e) {
                    System.out.println(e.getLocalizedMessage());
                    // An empty path tells the caller the project could not be locked.
                    return "";
                }
            }
        }else {
            // das Projekt ist durch einen anderen Benutzer gesperrt: nur lesend öffnen
            neuPfad = projektPfad.replace(".acdoc", ".acdox");
            // Reached when the given file is missing, or when fullMode was requested for a path
            // that already carries the lock extension. Both cases look for the lock file.
            file = new File(neuPfad);
            if(file.exists()){
                // Setting this keeps unLockProjekt from renaming the other user's lock file back.
                projektLocked = true;
                lockedProjectPath = neuPfad;
                hinweisBox.hinweisBox(false,
                        "Projekt gelockt " + getUserLoggedIn(),
                        "Das Projekt wird aktuell " +
                                getUserLoggedIn() +
                                " bearbeitet und kann nur lesend geöffnet werden. Alle Schreibvorgänge werden ins Leere laufen");

                debug.debug("lockProjekt: Das aktuelle Projekt ist in Benutzung und kann nur lesend ge\u00f6ffnet werden. ");

            }else{
                // Neither the original nor the lock name exists, so the caller receives "".
                neuPfad = "";
                hinweisBox.hinweisBox(false, "Schwerer Fehler",
                        "Es ist nicht gelungen, die Projektdatei zu un-locken, bitte informieren Sie Ihren Admin."
                );
            }
        }
        return neuPfad;
    }


    /**
     * Das Projekt wird "ungelocked"
     *
     */
    public static void unLockProjekt() {
        // wenn dies kein netzwerkfähiger Datenbank ist, so gab es hier auch kein Sperrung
        if (!networknode) {
            return;
        }

        // keine Freigabe, wenn das Projekt durch einen anderen Benutzer gesperrt ist
        if (projektLocked) {
            return;
        }

        // wenn kein projekt offen ist, so gab es auch kein Lock
        if(!ProjektAdmin.prjOk()) {
            return;
        }

        String neuPfad = lockedProjectPath;
        // Reverses the rename made in lockProjekt. Example: Projekt.acdox becomes Projekt.acdoc.
        neuPfad = lockedProjectPath.replace(".acdox", ".acdoc");
        File file = new File(lockedProjectPath);
        if(file.exists()){
            Path source = Paths.get(lockedProjectPath);
            Path target = Paths.get(neuPfad);
            try {
                Files.move(source, target);
                System.out.println("Das Projekt wurde zur weiteren wieder Bearbeitung freigegeben");
                debug.debug("lockProjekt: Das Projekt wurde zur weiteren Bearbeitung wieder freigegebe ");
                // The user marker file is removed only after the rename back has succeeded.
                resetUserLoggedIn();
            } catch (IOException e) {
                System.out.println(e.getLocalizedMessage());
                hinweisBox.hinweisBox(false, "Schwerer Fehler",
                        "Es ist nicht gelungen, die Projektdatei zu un-locken, bitte informieren Sie Ihren Admin."
                );

                debug.debug("lockProjekt: Es ist nicht gelungen, die Projektdatei zu un-locken, bitte informieren Sie Ihren Admin");
            }
        }else {
            hinweisBox.hinweisBox(false, "Schwerer Fehler",
                    "Projekt kann nicht geschrieben werden, bitte informieren Sie Ihren Admin"
            );
            debug.debug("lockProjekt: Schwerer Projektschreibfehler die zu un-lockende atei existiert nicht, bitte informieren Sie Ihren Admin");

        }
    }

    /**
     * Writes the operating-system user name (user.name) to "<project name>userloggedin" in the
     * project directory, then runs Windows "attrib +H" to hide the file. Where attrib cannot be
     * started, exec throws an IOException, which is printed here, and the file stays visible. The
     * process is not waited for.
     */
    private static void setUserLoggedIn() {
        String user = System.getProperty("user.name");
        String fileName = Paths.get(BootstrapAdmin.getProjectDir())
                .resolve(BootstrapAdmin.getProjectNameInUse()+"userloggedin")
                .toString();
        BufferedWriter writer;
        try {
            writer = Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8);
            writer.write(user);
            writer.close();
            new File(fileName);
            Runtime.getRuntime().exec(new String[]{"attrib", "+H", fileName});
        } catch (IOException e) {
            System.out.println(e.getLocalizedMessage());
        }
    }

    /**
     * Builds the "durch den User <name>" fragment for the lock notice. It is placed after "Das
     * Projekt wird aktuell" in the notice text.
     */
    private static String getUserLoggedIn() {
        String fileName = Paths.get(BootstrapAdmin.getProjectDir())
                .resolve(BootstrapAdmin.getProjectNameInUse()+"userloggedin")
                .toString();
        String loggedIn="";

        BufferedReader reader;
        try{
            reader= Files.newBufferedReader(Paths.get(fileName),StandardCharsets.UTF_8);
        loggedIn = reader.readLine();
            reader.close();
        } catch (IOException e) {
            System.out.println(e.getLocalizedMessage());
        }
        // readLine returns null for an empty file; in that case no user fragment is shown.
        if(loggedIn!=null){
            return "durch den User "+loggedIn;
        }
        return "";
    }

    /**
     * The result of delete is not checked, so a missing marker file passes silently.
     */
    private static void resetUserLoggedIn() {
        String fileName = Paths.get(BootstrapAdmin.getProjectDir())
                .resolve(BootstrapAdmin.getProjectNameInUse()+"userloggedin")
                .toString();
        File file=new File(fileName);
        file.delete();
    }

    /**
     * Prüfung der Datenbank auf Inkonsitenzen
     * die Datenbankdaei darf es nur einmal geben. Entweder heist sie *.acdoc oder *.acdox
     * Wenn beide exisitieren, so ist eine Inkonsistenz vorhanden
     *
     * @param pfad zur Datenbank
     * @param silent wenn true: es erfolgt kein feedback auf dem Bildschirm
     *
     */
    public static void repairDatabaseIfInconsistent(String pfad, boolean silent) {
        // Only the lower-cased form of the path is checked, so mixed-case names are matched
        // through their lower-case spelling.
        String PfadOrg, PfadLck;
        pfad = pfad.toLowerCase();
        String Pfad0 = pfad.replace(".acdoc", ".acdox");
        // When replace changed nothing, the path contains no ".acdoc" and is treated as the lock
        // name. Example: "p.acdox" gives the original name "p.acdoc". A path with neither
        // extension also lands here.
        if (Pfad0.equals(pfad)) {
            // pfad ist ein lockfile
            PfadOrg = pfad.replace(".acdox", ".acdoc");
            PfadLck = pfad;
        } else {
            PfadOrg = pfad;
            PfadLck = Pfad0;
        }
        File fileOriginal = new File(PfadOrg);
        File fileLock = new File(PfadLck);
        // ein Projekt kann nur Projekt.acdoc oder Projekt.acdox sein.
        // ist sowohl Projekt.acdoc als auch Projekt.acdox vorhanden, so ist was faul
        int extStart = PfadLck.length() - ".acdox".length();
        String ext = PfadLck.substring(extStart);
        // Paths that do not end in ".acdox" after the mapping above are left untouched.
        if (ext.equals(".acdox")) {
            // prüfen, ob ein orginal, also nicht geschützes Projekt existiert
            // falls nicht so ist die Datenbank in Odnung
            if (fileOriginal.exists()) {
                // jetzt noch zu prüfen, ob eine Lock-Projektdatei vorhanden ist
                if (fileLock.exists()) {
                    // die Lock-Datei muss weg, sonst liegt eine Inkonsistenz vor
                    fileLock.delete();
                    // When both names exist, the lock copy is the one deleted, so the unlocked
                    // .acdoc survives. The return value of delete is not checked.
                    if (!silent) {
                        hinweisBox.hinweisBox(false, "Datenbank inkonsistent!",
                                "Die Datenbank war inkonsistent und wurde repariert."
                        );
                    }
                }
            }
        }
    }
}
