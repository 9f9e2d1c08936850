/*
 * Restores and backs up the risk entries of each task, stored in backup sections keyed by
 * "<SektionRisk#" plus the task id. restoreRisk reads the lines of such a section from the main
 * line database, decodes each into a Risk, records the highest number seen in the shared counter
 * lastRisk and appends the risk to the task's list. backupRisk appends the task's section, one
 * line per risk, to the backup file and reports success to ProjektAdmin.
 */
package Admin;

import IO.ZeilenDatenbank;
import IO.keys;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.Risk;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class RiskAdmin
{
    /**
     * Highest risk number seen so far, shared across all tasks and never reset by restoreRisk.
     */
    private static int lastRisk = 0;

    public static int getLastRisk()
    {
        return lastRisk;
    }


    /**
     * Appends the decoded risks to the task's existing list without clearing it first; a missing
     * section reports riskOk(false).
     */
    public static void restoreRisk(Aufgabe aufgabe)

    {
        debug.debug("RiskAdmin):restoreRisk");
        boolean ok = true;
        String SektionKey = "<SektionRisk#" + aufgabe.getId() + ">";
        ZeilenDatenbank.Block sektion = ZeilenDatenbank.MainDB.setSektion(SektionKey);
        if (sektion == null) ProjektAdmin.riskOk(false);

        else
        {
            for (int zi = sektion.start; zi <= sektion.ende; zi++)
            {
                Risk risk = Risk.decodeRisk(ZeilenDatenbank.MainDB.getDatabankZeile(zi));
                risk.setAufgabenId(aufgabe.getId());
                // The maximum is taken before newRisk runs, so a risk stored with number 0
                // receives the current counter value, and the counter then moves up by one.
                lastRisk = Math.max(lastRisk, risk.getNr());
                newRisk(aufgabe, risk);
            }
            ProjektAdmin.riskOk(true);
        }

    }

    /**
     * Only risks with number 0 get a number from lastRisk; all others keep the number they were
     * stored with.
     */
    private static void newRisk(Aufgabe aufgabe, Risk risk) //Wird nur beim Laden verwendet,
    {
        debug.debug("RiskAdmin):newAufgabenUpdate");
        if (risk.getNr() == 0)
        {
            risk.setNr(lastRisk);
            lastRisk++;
        }
        aufgabe.getRisks().add(risk);
    }



    /**
     * Writes one risk as marker/value pairs joined by SEP, then an end-of-line marker; returns
     * false if writing throws.
     */
    private static boolean SchreibeRisk(BufferedWriter bw, Risk risk) //schreibt das Risiko ins Backup
    {
        debug.debug("RiskAdmin):SchreibeRisk");
        String SEP = BootstrapAdmin.getSEP();
        boolean ok = true;
        try
        {
            bw.write("<Nr>" + SEP + risk.getNr() + SEP +
                    "<AutorId>" + SEP + risk.getPerIdAutor() + SEP +
                    "<keyP>" + SEP + risk.getWahrscheinlichkeit() + SEP +
                    "<Text>" + SEP + risk.getRisiko() + SEP +
                    "<Status>" + SEP + risk.getStatus() + SEP
            );
            bw.write("<EOL>" + keys.keyNL);
        }
        catch (IOException e)
        {
            ok = false;
        }

        return ok;
    }

    /**
     * A task without risks writes no section and returns true. Only APPEND is passed as an open
     * option, so the file must already exist. If opening fails, no rows are written and an error
     * box is shown. On success it reports aufgabenOk(true) and marks the task as having saved
     * risks.
     */
    public static boolean backupRisk(String pfad, Aufgabe aufgabe)
    {
        debug.debug("AufgabenUpdateAdmin):backupaufgabenUpdates");

        boolean ok = true;
        if (aufgabe.getRisks().size() == 0) return ok;
        String SektionKey = "<SektionRisk#" + aufgabe.getId() + ">";

        BufferedWriter bufferedWriter = null;
        String SEP = BootstrapAdmin.getSEP();
        try
        {
            bufferedWriter = Files.newBufferedWriter(Paths.get(pfad),
                    StandardCharsets.UTF_8, StandardOpenOption.APPEND);
            bufferedWriter.write("<Sektion>" + SEP + SektionKey + SEP + "<EOL>" + SEP + keys.keyNL); //Zu Beginn
        }
        catch (IOException e)
        {
            ok = false;
        }
        if (bufferedWriter != null)
        {
            for (int i = 0; i < aufgabe.getRisks().size(); i++)
            {
                SchreibeRisk(bufferedWriter, aufgabe.getRisks().get(i));
            }
            try
            {
                bufferedWriter.write("</Sektion>" + SEP + "<EOL>" + SEP + keys.keyNL);
                bufferedWriter.close();
            }
            catch (IOException e)
            {
                ok = false;
            }
        }
        if (!ok) hinweisBox.hinweisBox(false, "Fehler", BootstrapAdmin.$NL + BootstrapAdmin.$NL + "Die Risiken konnten nicht gespeichert werden!");
        if (ok)
        {
            ProjektAdmin.aufgabenOk(true);
            aufgabe.setRiskAvailable(true);
        }
        return ok;
    }


}
