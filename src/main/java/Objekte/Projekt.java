/*
 * Holds the header data of a project: name, description, leader id, start and planned end date,
 * logo and server directory. restoreProjekt finds the header section in ZeilenDatenbank.MainDB
 * and, through decodeProjektHeader, builds a new Projekt that becomes ProjektAdmin's current
 * project, reporting the outcome via ProjektAdmin.prjOk. checkProjektHeader validates a filled
 * header and returns a message for the first missing or inconsistent field. Most accessors log
 * through debug before reading or writing their field.
 */
package Objekte;

import Admin.ProjektAdmin;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import Tools.Datum;

import java.time.LocalDate;

public class Projekt
{

	private String name;
	private String beschreibung;
	private int    projektLeiterId;
	private LocalDate startD;
	private LocalDate planD;
	private String serverVerzeichnis = "";
	private String databaseName      = "";

	public String getServerVerzeichnis()
	{
		return serverVerzeichnis;
	}

	public void setServerVerzeichnis(String serverVerzeichnis)
	{
		this.serverVerzeichnis = serverVerzeichnis;
	}

	/**
	 * Derived from the name with spaces replaced by underscores, e.g. Neues Projekt gives
	 * Neues_Projekt; the databaseName field is not consulted, and a non-null name is required.
	 */
	public String getDatabaseName()
	{
		return getName().replace(" ", "_");
	}

	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}

	public String getLogo()
	{
		return Logo;
	}

	public void setLogo(String logo)
	{
		Logo = logo;
	}

	private String Logo = "";

	public ProjektAdmin.ProjektOnlineStatus Pos;

	public String getName()
	{
		debug.debug("pROJEKT: getName");
		return name;
	}

    public void setName(String projektname)
    {
    	debug.debug("pROJEKT: setName");
        name = projektname;

   }

	public String getBeschreibung()
	{
		debug.debug("pROJEKT: getBeschreibung");
		return beschreibung;
	}

	public void setBeschreibung(String beschreibung)
	{
		debug.debug("pROJEKT: setBeschreibung");
		this.beschreibung = beschreibung;
	}

	public int getProjektLeiterId()
	{
		debug.debug("pROJEKT: getProjektLeiterId");
		return projektLeiterId;
	}

	public void setProjektLeiterId(int id)
	{
		debug.debug("pROJEKT: setProjektLeiterId");
		if (id == 0) System.out.println("ID = 0 !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		projektLeiterId = id;
	}


	public LocalDate getStartD()
	{
		debug.debug("pROJEKT: getStartD");
		return startD;
	}

	public void setStartD(LocalDate startD)
	{
		debug.debug("pROJEKT: setStartD");
		this.startD = startD;
	}

	public LocalDate getPlanD()
	{
		debug.debug("pROJEKT: getPlanD");
		return planD;
	}

	public void setPlanD(LocalDate planD)
	{
		debug.debug("pROJEKT: setPlanD");
		this.planD = planD;
	}

	/**
	 * The leader id starts at 1 until a header row overrides it.
	 */
	public Projekt()
	{
		setProjektLeiterId(1);
	}

	public Projekt(boolean projektvorhanden)
	{
		// Projekt - Vorlage erstellen
		// Markiert, dass die wichtigsten Daten nicht gesetzt sind
		ProjektAdmin.allOk(false);
	}

	public static void restoreProjekt()
	{
		debug.debug("pROJEKT: restoreProjekt");
		System.out.println("public boolean Projekt Header() ");
		boolean ok = true;
		ZeilenDatenbank.Block sektion;
		sektion = ZeilenDatenbank.MainDB.setSektion("<SektionPH>");
		// A missing section, or one whose start index is negative, marks the project as not
		// loaded; otherwise the first row of the section is decoded.
		if (sektion == null)
		{
			ProjektAdmin.prjOk(false);
		}
		else if (sektion.start < 0)
		{
			ProjektAdmin.prjOk(false);
		}
		else
		{
			// decodeProjektHeader already installs the result as current project, so here the
			// returned reference is only checked for null before reporting success.
			Projekt prj = decodeProjektHeader(ZeilenDatenbank.MainDB.getDatabankZeile(sektion.start));
			if (prj != null)
			{
				ProjektAdmin.prjOk(true);
			}
		}
	}

	public static Projekt decodeProjektHeader(ZeilenDatenbank.Zeile z)
	{
		debug.debug("pROJEKT: decodeProjektHeader vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
		// The current project is replaced before any field is read, so an exception part-way
		// leaves ProjektAdmin holding a partly filled object.
		ProjektAdmin.setAktPrj(new Projekt());
		Projekt  prj      = ProjektAdmin.getAktPrj();
		// Keys sit at even indices starting at 0, each followed by its value.
		for (int i        = 0; i < z.keyAndData.size(); i += 2)
		{
			// leerer Wert (z.B. <Logo>;;<EOL>): auf den Schlüssel folgt gleich der nächste Schlüssel
			if (i + 1 < z.keyAndData.size() && z.keyAndData.get(i + 1).startsWith("<")) z.keyAndData.add(i + 1, "");
			// The padding above edits the caller's row in place, e.g. [<Logo>, <EOL>] becomes
			// [<Logo>, "", <EOL>], keeping the step of two aligned; a final key with nothing after
			// it is not padded.
			switch (z.keyAndData.get(i))
			{
				case "<Projektname>":prj.setName(z.keyAndData.get(i + 1));
					break;
				case "<Beschreibung>":prj.setBeschreibung(z.keyAndData.get(i + 1));
					break;
				// Integer.parseInt throws NumberFormatException for a non-numeric or empty id, and
				// that exception leaves this method.
				case "<ProjektleitungId>":prj.setProjektLeiterId(Integer.parseInt(z.keyAndData.get(i + 1)));
					break;
				case "<Startdatum>":prj.setStartD(Datum.str2LocalDate(z.keyAndData.get(i + 1)));
					break;
				case "<Enddatum>":prj.setPlanD(Datum.str2LocalDate(z.keyAndData.get(i + 1)));
					break;
				case "<Logo>":prj.setLogo(z.keyAndData.get(i + 1));
					break;
				case "<EOL>":break;
				// An unknown key only prints a message; its value is skipped along with it.
				default:
					System.out.println("Fehler beim Auslesen der ProjektHeader Daten");
					break;
			}

		}
		debug.debug(prj.getName());
		debug.debug(prj.getBeschreibung());
		debug.debug(String.valueOf(prj.getProjektLeiterId()));
		debug.debug(prj.getLogo());
		return prj;
	}

	/**
	 * @return leerer String wenn alles okay ist, sonst die Fehlermeldung
	 */
	public String checkProjektHeader()
	{
		debug.debug("pROJEKT: checkProjektHeader");
		Projekt prj        = this;
		String  exitStatus = "";

		// Checks run in a fixed order and return at the first failure, so one call reports at most
		// one problem.
		if (prj.beschreibung == null || prj.beschreibung.equals(""))
		{
			exitStatus = "Bitte geben Sie die Projektbeschreibung ein";
			return exitStatus;
		}
		if (prj.getStartD() == null)
		{
			exitStatus = "Bitte geben Sie ein Startdatum ein";
			return exitStatus;
		}
		if (prj.getPlanD() == null)
		{
			exitStatus = "Bitte geben Sie ein Ende - Datum ein";
			return exitStatus;
		}
		// isAfter is strict: equal start and end dates pass, while an end date one day before the
		// start returns this message.
		if (prj.getStartD()
			   .isAfter(prj.getPlanD()))
		{
			exitStatus = "Das Ende - Datum liegt vor dem Start"
					+
					"Datum";
			return exitStatus;
		}
		// Reaching this line means every check passed and the message is still empty.
		return exitStatus;
	}
}
