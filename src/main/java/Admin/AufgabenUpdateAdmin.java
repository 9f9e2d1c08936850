/*
 * Saves and restores the update entries of an Aufgabe in a sectioned, line-based file, using one
 * section per Aufgabe under the key "<SektionAufgUpd#id>". Restore decodes each row, stamps it
 * with the Aufgabe id and puts it directly after the entry whose Nr equals its Ref, or at the end
 * if there is none. Backup appends one row per update, including one field per C entry and per
 * attachment. A failed row marks the whole backup as failed, but the remaining rows are still
 * written. The static counter lastAufgabenUpdate is shared by restore and numbering across all
 * Aufgaben.
 */
package Admin;

import IO.ZeilenDatenbank;
import IO.keys;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;

import Tools.Datum;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class AufgabenUpdateAdmin {
    /**
     * Shared numbering counter. Restore raises it to the highest Nr read, and unnumbered updates
     * draw from it.
     */
    private static int lastAufgabenUpdate = 0;

    public static int getLastAufgabenUpdate() {
        return lastAufgabenUpdate;
    }

    public static void restoreAufgabenUpdates(Aufgabe aufgabe) {
        debug.debug("AufgabenUpdateAdmin: restoreAufgabenUpdates");
        boolean ok = true;

        // The key must match the one backupAufgabenUpdates writes, so restore finds the same
        // section.
        String SektionKey = "<SektionAufgUpd#" + aufgabe.getId() + ">";
        ZeilenDatenbank.Block sektion = ZeilenDatenbank.MainDB.setSektion(SektionKey);
        if (sektion == null) {
            ProjektAdmin.updOk(false);
        } else {
            for (int zi = sektion.start; zi <= sektion.ende; zi++) {
                AufgabenUpdate aufgabenUpdate = AufgabenUpdate.decodeAufgabenUpdate(ZeilenDatenbank.MainDB.getDatabankZeile(zi));
                aufgabenUpdate.setAufgabenId(aufgabe.getId());
                // Rows are processed in file order, so the counter reaches the largest Nr in the
                // section; for example, rows 2, 6, 4 leave it at 6.
                lastAufgabenUpdate = Math.max(lastAufgabenUpdate, aufgabenUpdate.getNr());
                newAufgabenUpdate(aufgabe, aufgabenUpdate);
            }
            ProjektAdmin.updOk(true);
        }
    }

    private static void newAufgabenUpdate(Aufgabe aufgabe, AufgabenUpdate aufgabenUpdate) {
        debug.debug("AufgabenUpdateAdmin: newAufgabenUpdate");
        // An update with Nr 0 takes the current counter value, and only then does the counter
        // advance. With the counter at 4, it gets Nr 4 and the counter becomes 5.
        if (aufgabenUpdate.getNr() == 0) {
            aufgabenUpdate.setNr(lastAufgabenUpdate);
            ++lastAufgabenUpdate;
        }
        // Insert directly after the referenced update, otherwise append
        for (int i = 0; i < aufgabe.getAufgabenUpdates().size(); i++) {
            // The first match wins. Because each insert goes at i + 1, a later update with the
            // same Ref lands ahead of earlier ones. From [A(Nr 1)], adding B with Ref 1 gives [A,
            // B], and then adding C with Ref 1 gives [A, C, B].
            if (aufgabe.getAufgabenUpdates().get(i).getNr() == aufgabenUpdate.getRef()) {
                aufgabe.getAufgabenUpdates().add(i + 1, aufgabenUpdate);
                return;
            }
        }
        // This path is reached when no entry yet in the list has a Nr equal to Ref, including a
        // Ref that points at a row decoded later.
        aufgabe.getAufgabenUpdates().add(aufgabenUpdate);
    }

    private static boolean SchreibeAufgabenUpdate(BufferedWriter bw, AufgabenUpdate aufgabenUpdate) {
        debug.debug("AufgabenUpdateAdmin: SchreibeAufgabenUpdate");
        String SEP = BootstrapAdmin.getSEP();
        boolean ok = true;
        try {
            // The date is written through Datum.formatter, so the row holds it as formatted text.
            bw.write("<Aufgabe>" + SEP
                      + "<Nr>" + SEP + aufgabenUpdate.getNr() + SEP
                      + "<Ref>" + SEP + aufgabenUpdate.getRef() + SEP
                      + "<AutorId>" + SEP + aufgabenUpdate.getIdAutor() + SEP
                      + "<Datum>" + SEP + aufgabenUpdate.getDatum().format(Datum.formatter) + SEP
                      + "<Typ>" + SEP + aufgabenUpdate.getTyp() + SEP
                      + "<Text>" + SEP + aufgabenUpdate.getText() + SEP
                      + "<Status>" + SEP + aufgabenUpdate.getStatus() + SEP);

            // Each C entry and each attachment gets its own tag/value pair in the same row, so the
            // row length grows with both lists.
            for (int i = 0; i < aufgabenUpdate.getListOfC().size(); i++) {
                bw.write("<C>" + SEP +
                        aufgabenUpdate.getListOfC().get(i)
                        + SEP
                );
            }

            for (int i = 0; i < aufgabenUpdate.getListOfAttachements().size(); i++) {
                bw.write("<Anhang>" + SEP +
                        aufgabenUpdate.getListOfAttachements().get(i)
                        + SEP
                );
            }

            // <EOL> and the newline key close the row, so each update stays on exactly one line.
            bw.write("<EOL>" + keys.keyNL);
        } catch (IOException e) {
            ok = false;
        }
        return ok;
    }

    public static boolean backupAufgabenUpdates(String pfad, Aufgabe aufgabe) {
        debug.debug("AufgabenUpdateAdmin: backupAufgabenUpdates");
        boolean ok = true;
        // With no updates, the file is left untouched and aufgabenOk is not called.
        if (aufgabe.getAufgabenUpdates().size() == 0) return ok;

        String SektionKey = "<SektionAufgUpd#" + aufgabe.getId() + ">";

        BufferedWriter bufferedWriter = null;

        String SEP = BootstrapAdmin.getSEP();
        try {
            // APPEND without CREATE requires an existing file. If the file is missing, this throws
            // and the writer stays null.
            bufferedWriter = Files.newBufferedWriter(Paths.get(pfad), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
            bufferedWriter.write("<Sektion>" + SEP + SektionKey + SEP + "<EOL>" + SEP + keys.keyNL);
        } catch (IOException e) {
            ok = false;
        }

        // Only write on if the file could be opened
        if (bufferedWriter != null) {
            for (int i = 0; i < aufgabe.getAufgabenUpdates().size(); i++) {
                if (!SchreibeAufgabenUpdate(bufferedWriter, aufgabe.getAufgabenUpdates().get(i))) ok = false;
            }

            try {
                // The closing tag ends the section. close also flushes the buffered rows, so an
                // error here still marks the backup as failed.
                bufferedWriter.write("</Sektion>" + SEP + "<EOL>" + SEP + keys.keyNL);
                bufferedWriter.close();
            } catch (IOException e) {
                ok = false;
            }
        }
        if (ok == false) {
            hinweisBox.hinweisBox(false, "Fehler",
                    BootstrapAdmin.$NL + BootstrapAdmin.$NL + "Die Aufgaben Updates können nicht gespeichert werden!");
        }
        if (ok) ProjektAdmin.aufgabenOk(true);
        return ok;
    }

}
