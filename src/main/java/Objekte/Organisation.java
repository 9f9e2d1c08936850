/*
 * Holds one organisation's name, initials, leader id and member ids as JavaFX properties and
 * observable lists so views can bind to them, plus a root Aufgabe whose id follows the initials.
 * decodeOrg builds an instance from a parsed ZeilenDatenbank row of alternating keys and values,
 * and isOk checks the minimum required fields. The leader's display name is not kept on its own:
 * getLeitung and leitungProperty recompute it from StakeholderAdmin on each call, using leitungId.
 * Availability and change flags for actions and Scrum are plain booleans that callers set and
 * read.
 */
package Objekte;

import Admin.StakeholderAdmin;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class Organisation
{
	final private StringProperty orgName = new SimpleStringProperty();

	public String getOrgInitial()
	{
		return orgInitial.get();
	}

	public StringProperty orgInitialProperty()
	{
		return orgInitial;
	}

	/**
	 * Also copies the initials into the root Aufgabe's id, so rootAufgabe must already exist
	 * before the first call; the constructor depends on this.
	 */
	public void setOrgInitial(String orgInitial)
	{
		this.orgInitial.set(orgInitial);
		rootAufgabe.setId(getOrgInitial());
	}

	private final StringProperty orgInitial = new SimpleStringProperty();
	private final IntegerProperty leitungId = new SimpleIntegerProperty();
	private final IntegerProperty id = new SimpleIntegerProperty();
	final private StringProperty leitung = new SimpleStringProperty();

	public ObservableList<ScrumPostit> getPostits()
	{
		return postits;
	}

	public void setPostits(ObservableList<ScrumPostit> postits)
	{
		this.postits = postits;
	}

	private ObservableList<ScrumPostit> postits = FXCollections.observableArrayList();

	public Aufgabe getRootAufgabe()
	{
		return rootAufgabe;
	}

	/**
	 * Created in the constructor with no father and an empty child list; toString reports the size
	 * of that child list as the number of actions.
	 */
	private Aufgabe rootAufgabe;
	private boolean aktionenAvailable = false;
	private boolean scrumAvailable = false;
	private boolean AktionenChanged = false;
	private boolean ScrumChanged = false;

	/**
	 * Ids of member persons; decodeOrg appends one per <MID> entry, so an id repeated in the row
	 * appears twice here.
	 */
	private ObservableList<Integer> members = FXCollections.observableArrayList();

	/**
	 * Overloaded pair: with no argument it reads the flag, with a boolean it sets it; scrumChanged
	 * works the same way.
	 */
	public boolean aktionenChanged()
	{
		return AktionenChanged;
	}

	public void aktionenChanged(boolean Changed)
	{
		AktionenChanged = Changed;
	}

	public boolean scrumChanged()
	{
		return ScrumChanged;
	}

	public void scrumChanged(boolean Changed)
	{
		ScrumChanged = Changed;
	}

	public boolean isAktionenAvailable()
	{
		return aktionenAvailable;
	}

	public void setAktionenAvailable(boolean aktionenAvailable)
	{
		this.aktionenAvailable = aktionenAvailable;
	}

	public boolean isScrumAvailable()
	{
		return scrumAvailable;
	}

	public void setScrumAvailable(boolean scrumAvailable)
	{
		this.scrumAvailable = scrumAvailable;
	}

	/**
	 * Refreshes leitung from the stakeholder map before reading, so the result follows the current
	 * leitungId even right after setLeitungId.
	 */
	public String getLeitung()
	{
		setLeitung();
		return leitung.get();
	}

	public StringProperty leitungProperty()
	{
		setLeitung();
		return leitung;
	}

	/**
	 * Looks up the stakeholder stored under getLeitungId(), copies its full name into leitung,
	 * then re-syncs the root Aufgabe id with the initials; expects the map to hold an entry for
	 * the current leader id.
	 */
	public void setLeitung()
	{
		leitung.set(StakeholderAdmin.getStakeholderMap()
		                            .get(getLeitungId())
		                            .getFullname());
		rootAufgabe.setId(getOrgInitial());
	}

	public Organisation()
	{
		// The root Aufgabe is created first because setOrgInitial below writes its id; reordering
		// these lines would dereference a null field.
		this.rootAufgabe = new Aufgabe();
		this.rootAufgabe.setFather(null);
		this.rootAufgabe.setChildren(FXCollections.observableArrayList());
		setOrgInitial("");
		setOrgName("");
	}

	public ObservableList<Integer> getMembers()
	{
		return members;
	}

	public void setMembers(ObservableList<Integer> members)
	{
		this.members = members;
	}

	public int getId()
	{
		return id.get();
	}

	public IntegerProperty idProperty()
	{
		return id;
	}

	public void setId(int iD)
	{
		id.set(iD);
	}

	public String getOrgName()
	{
		return orgName.get();
	}

	public StringProperty orgNameProperty()
	{
		return orgName;
	}

	public void setOrgName(String orgName)
	{
		this.orgName.set(orgName);
	}

	public int getLeitungId()
	{
		return leitungId.get();
	}

	public IntegerProperty leitungIdProperty()
	{
		return leitungId;
	}

	public void setLeitungId(int leitungId)
	{
		this.leitungId.set(leitungId);
	}

	public boolean isOk()
	{
		boolean ok = true;
		// The starting true is overwritten here; the result is true only when leitungId is
		// positive and the name is non-empty, e.g. leitungId 0 or name "" both give false.
		ok = getLeitungId() > 0;
		if (getOrgName().isEmpty()) ok = false;
		return ok;
	}

	public static Organisation decodeOrg(ZeilenDatenbank.Zeile zeile)
	{
		debug.debug("Organisation: decodeOrg");
		Organisation o = new Organisation();
		// Index 0 is skipped; keys sit at odd indices with each value right after its key, hence
		// the step of two, e.g. [x, <OrgID>, 4, <Orgname>, N, <EOL>] sets id 4 and name N.
		for (int i = 1; i < zeile.keyAndData.size(); i += 2)
		{
			switch (zeile.keyAndData.get(i))
			{
				case "<OrgID>":
					o.setId(Integer.parseInt(zeile.keyAndData.get(i + 1)));
					break;
				case "<Orgname>":
					o.setOrgName(zeile.keyAndData.get(i + 1));
					break;
				case "<Initial>":
					o.setOrgInitial(zeile.keyAndData.get(i + 1));
					break;
				case "<LID>":
					o.setLeitungId(Integer.parseInt(zeile.keyAndData.get(i + 1)));
					break;
				case "<MID>":
					o.getMembers()
					 .add(Integer.parseInt(zeile.keyAndData.get(i + 1)));
					break;
				// Only the exact string TRUE enables the flag; any other value, including
				// lowercase true, disables it.
				case "<Scrum?>":
					if (zeile.keyAndData.get(i + 1)
					                    .equals("TRUE"))
						o.setScrumAvailable(true);
					else
						o.setScrumAvailable(false);
					break;
				case "<Actions?>":
					if (zeile.keyAndData.get(i + 1)
					                    .equals("TRUE"))
						o.setAktionenAvailable(true);
					else
						o.setAktionenAvailable(false);
					break;
				case "<EOL>":break;
				// An unknown key is reported and skipped together with its value, so parsing
				// continues with the next key.
				default:
					debug.debug("Organsiation: decodeOrg: nicht erkannter key: " + zeile.keyAndData.get(i));
					System.out.println("Fehler beim Auslesen von Organisationen aus der Datei");
					break;
			}
		}
		return o;

	}

	@Override
	public String toString()
	{
		String result = "";
		// Format is id: initials - name (n Aktionen), e.g. 3: AB - Sales (2 Aktionen); a null
		// child list is shown as 0 actions.
		if (getRootAufgabe().getChildren() != null) result = getId() + ": " + getOrgInitial() + " - " + getOrgName() +
				" (" + getRootAufgabe().getChildren()
				                       .size() + " Aktionen)";
		else
			result = getId() + ": " + getOrgInitial() + " - " + getOrgName() + " (" + "0" + " Aktionen)";
		return result;
	}

}
