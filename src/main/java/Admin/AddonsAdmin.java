/*
 * Keeps the addon records of each Aufgabe in step with a sectioned, line-based database file:
 * restoreAddons decodes the rows of one Aufgabe's section into addon objects, and backupAddons
 * appends that same section to a file. The static counter lastAddon is shared by every method and
 * gives the next number to any addon whose Nr is 0. Restore raises it to the highest number read,
 * so addons created later are numbered above the restored ones. Restore reports its outcome
 * through ProjektAdmin.updOk, and backup through ProjektAdmin.aufgabenOk or a hint box on failure.
 */
package Admin;

import IO.ZeilenDatenbank;
import IO.keys;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Addons;
import Objekte.Aufgabe;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javafx.collections.ObservableList;

public class AddonsAdmin {

    /**
     * Highest addon number read or handed out so far. It is static, so one sequence serves every
     * Aufgabe for the life of the process.
     */
    private static int lastAddon = 0;

    public static int getLastAddon() {
        return lastAddon;
    }

    public static void restoreAddons(Aufgabe aufgabe) {
        debug.debug("AufgabenAddonAdmin: restoreAddons");
        boolean ok = true;

        // The key must match the one backupAddons writes; for example, Aufgabe id 7 gives
        // "<SektionAufgAddon#7>".
        String SektionKey = "<SektionAufgAddon#" + aufgabe.getId() + ">";
        ZeilenDatenbank.Block sektion = ZeilenDatenbank.MainDB.setSektion(SektionKey);
        if (sektion == null) {
            ProjektAdmin.updOk(false);
        } else {
            // Rows start through ende, both inclusive, are each decoded as one addon.
            for (int zi = sektion.start; zi <= sektion.ende; zi++) {
                Addons addons = Addons.decodeAufgabenAddons(ZeilenDatenbank.MainDB.getDatabankZeile(zi));
                addons.setAufgId(aufgabe.getId());
                // Raising the counter before newAufgabenAddon keeps the restored numbers. If rows
                // with Nr 3, 9 and 5 are read, lastAddon ends at 9.
                lastAddon = Math.max(lastAddon, addons.getNr());
                newAufgabenAddon(aufgabe, addons);
            }
            ProjektAdmin.updOk(true);
        }
    }

    public static void newAufgabenAddon(Aufgabe aufgabe, Addons addons) {
        debug.debug("AufgabenUpdateAdmin: newAufgabenAddon");
        // Nr 0 marks an addon that has no number yet, so it takes the next counter value; with
        // lastAddon at 9 it becomes 10. Any other Nr is kept unchanged.
        if (addons.getNr() == 0) {
            lastAddon++;
            addons.setNr(lastAddon);
        } else {
            System.out.println("Ersatz " + addons.getNr());
        }
        aufgabe.getAddons().add(addons);
    }

    public static void updateAufgabenAddon(Aufgabe aufgabe, ObservableList<Addons> addons) {
        debug.debug("AufgabenUpdateAdmin: newAufgabenAddon");
        // Unnumbered entries are numbered in list order, and the given list then replaces all of
        // the Aufgabe's addons.
        for (int i = 0; i < addons.size(); i++) {
            if (addons.get(i).getNr() == 0) {
                lastAddon++;
                addons.get(i).setNr(lastAddon);
            }
        }
        aufgabe.getAddons().clear();
        aufgabe.getAddons().addAll(addons);
    }

    private static boolean SchreibeAddons(BufferedWriter bw, Addons addons) {
        debug.debug("AufgabenUpdateAdmin: SchreibeAufgabenUpdate");
        String SEP = BootstrapAdmin.getSEP();
        boolean ok = true;

        try {
            // Each addon is written as one row of tag, SEP, value pairs ended by <EOL> and the
            // newline key. restoreAddons passes each such row to Addons.decodeAufgabenAddons.
            bw.write("<Aufgabe>" + SEP
                      + "<Nr>" + SEP + addons.getNr() + SEP
                      + "<Typ>" + SEP + addons.getTyp() + SEP
                      + "<Text>" + SEP + addons.getText() + SEP
                      + "<Link>" + SEP + addons.getLink() + SEP
                      + "<Initial>" + SEP + addons.getInitial() + SEP
                      + "<ID>" + SEP + addons.getAufgId() + SEP
            );

            bw.write("<EOL>" + keys.keyNL);
        } catch (IOException e) {
            // A write error is reported only through the return value.
            ok = false;
        }
        return ok;
    }

    public static boolean backupAddons(String pfad, Aufgabe aufgabe) {
        debug.debug("AufgabenUpdateAdmin: backupAufgabenUpdates");
        boolean ok = true;
        // With no addons, no section header is written and aufgabenOk is not called.
        if (aufgabe.getAddons().size() == 0) return ok;

        String SektionKey = "<SektionAufgAddon#" + aufgabe.getId() + ">";

        BufferedWriter bufferedWriter = null;

        String SEP = BootstrapAdmin.getSEP();
        try {
            // Only APPEND is given, without CREATE, so the file must already exist. Otherwise
            // opening throws, ok becomes false and the writer stays null.
            bufferedWriter = Files.newBufferedWriter(Paths.get(pfad), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
            bufferedWriter.write("<Sektion>" + SEP + SektionKey + SEP + "<EOL>" + SEP + keys.keyNL);
        } catch (
                IOException e) {
            ok = false;
        }

        // Only write on if the file could be opened
        if (bufferedWriter != null) {
            for (int i = 0; i < aufgabe.getAddons().size(); i++) {
                SchreibeAddons(bufferedWriter, aufgabe.getAddons().get(i));
            }

            try {
                // The closing tag ends the section, and close flushes the buffered rows to the
                // file.
                bufferedWriter.write("</Sektion>" + SEP + "<EOL>" + SEP + keys.keyNL);
                bufferedWriter.close();
            } catch (IOException e) {
                ok = false;
            }
        }
        if (ok == false) {
            hinweisBox.hinweisBox(false, "Fehler",
                    BootstrapAdmin.$NL + BootstrapAdmin.$NL + "Die Aufgaben Addons können nicht gespeichert werden!");
        }
        if (ok) ProjektAdmin.aufgabenOk(true);
        return ok;
    }

}
