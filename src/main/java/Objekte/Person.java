/*
 * Models a person with contact data, role, password passed through Encrypt.doEncryptPW, a kudos
 * count and a status string, all as JavaFX properties. decodePerson reads a person from a parsed
 * file row in which a key's value may be missing, in which case the next element is already the
 * following key. The status in the deleted property takes one of three constants (removed, absent,
 * present), set through deleted, abwesend and anwesend and tested by the matching is-methods.
 * Persons sort by first name, then by last name.
 */
package Objekte;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import Tools.Encrypt;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Person implements Comparable<Person>
{
	public int getId()
	{
		return id.get();
	}

	public IntegerProperty idProperty()
	{
		return id;
	}

	/**
	 * Id 0 only triggers a console warning and is still stored; the constructors use -1 for a
	 * person without an id.
	 */
	public void setId(int id)
	{
		if (id == 0)
			System.out.println(getNachname() + " Fehler Per ID =0");
		this.id.set(id);
	}

	final private IntegerProperty id = new SimpleIntegerProperty();
	final private IntegerProperty kudos = new SimpleIntegerProperty();

	private final StringProperty vorname = new SimpleStringProperty();
	private final StringProperty nachname = new SimpleStringProperty();
	private final StringProperty mail = new SimpleStringProperty();
	private final StringProperty Rolle = new SimpleStringProperty();
	private final StringProperty Passwort = new SimpleStringProperty();
	private final StringProperty Initial = new SimpleStringProperty();
	private final StringProperty Telefon = new SimpleStringProperty();
	/**
	 * Holds the status string; compared by equals against p$deleted, p$abwesend and p$ok, so any
	 * other value makes all three is-methods return false.
	 */
	private final StringProperty deleted = new SimpleStringProperty();


	public StringProperty deletedProperty()
	{
		return deleted;
	}

	public String getDeleted()
	{
		return deleted.get();
	}

	public void setDeleted(String deleted)
	{
		this.deleted.set(deleted);
	}

	public void deleted()
	{
		setDeleted(p$deleted);
	}

	public void abwesend()
	{
		setDeleted(p$abwesend);
	}

	public void anwesend()
	{
		setDeleted(p$ok);
	}

	public boolean isAnwesend()
	{
		if (getDeleted().equals(p$ok))
			return true;
		else
			return false;
	}

	public boolean isDeleted()
	{
		if (getDeleted().equals(p$deleted))
			return true;
		else
			return false;
	}

	public boolean isAbwesend()
	{
		if (getDeleted().equals(p$abwesend))
			return true;
		else
			return false;
	}

	public int getKudos()
	{
		return kudos.get();
	}

	public IntegerProperty kudosProperty()
	{
		return kudos;
	}

	public void setKudos(int kudos)
	{
		this.kudos.set(kudos);
	}


	public void setRolle(String rolle)
	{
		this.Rolle.set(rolle);
	}

	public String getRolle()
	{
		return Rolle.get();
	}

	public StringProperty rolleProperty()
	{
		return Rolle;
	}


	/**
	 * Stores the encrypted form of the given plain text; the constructor goes through here too.
	 */
	public void setPasswort(String passwort)
	{
		this.Passwort.set(Encrypt.doEncryptPW(passwort));
	}

	/**
	 * Stores the value unchanged; decodePerson uses this for <PW> because the file holds the
	 * already encrypted form, which setPasswort would encrypt a second time.
	 */
	public void setxPasswort(String passwort)
	{
		this.Passwort.set(passwort);
	}

	public String getPasswort()
	{
		return Passwort.get();
	}

	public StringProperty passwortProperty()
	{
		return Passwort;
	}

	/**
	 * Every property gets a non-null start value, so the isEmpty checks in isOk and the equals
	 * calls in the status methods work on a fresh object.
	 */
	public Person()
	{
		setVorname("");
		setNachname("");
		setId(-1);
		setKudos(0);
		setMail("");
		setTelefon("");
		setInitial("");
		setPasswort("");
		setRolle(Person.p$RolleStandard);
		anwesend();
	}

	/**
	 * this() already sets id and kudos; they are set again after the names.
	 */
	public Person(String vorname, String nachname)
	{
		this();
		setVorname(vorname);
		setNachname(nachname);
		setId(-1);
		setKudos(0);
	}

	public String getInitial()
	{
		return Initial.get();
	}

	public StringProperty initialProperty()
	{
		return Initial;
	}

	public void setInitial(String initial)
	{
		Initial.set(initial);
	}

	public String getTelefon()
	{
		return Telefon.get();
	}

	public StringProperty telefonProperty()
	{
		return Telefon;
	}

	public void setTelefon(String telefon)
	{
		Telefon.set(telefon);
	}

	public final String getVorname()
	{
		return vorname.get();
	}

	public final StringProperty vornameProperty()
	{
		return vorname;
	}

	public final void setVorname(String newVorname)
	{
		vorname.set(newVorname);
	}

	public final String getNachname()
	{
		return nachname.get();
	}

	public final StringProperty nachnameProperty()
	{
		return nachname;
	}

	public final void setNachname(String newNachname)
	{
		nachname.set(newNachname);
	}

	public final String getMail()
	{
		return mail.get();
	}

	public final StringProperty mailProperty()
	{
		return mail;
	}

	public final void setMail(String newMail)
	{
		mail.set(newMail);
	}

	public String getFullname()
	{
		return (getNachname() + ", " + getVorname() + " (" + getInitial() + ")");
	}

	@Override
	public int compareTo(Person p)
	{
		// First name decides first, e.g. Anna Zeller sorts before Bernd Adler; only equal first
		// names fall back to the last name.
		int diff = getVorname().compareTo(p.getVorname());
		if (diff == 0) diff = getNachname().compareTo(p.getNachname());
		return diff;
	}

	@Override
	public String toString()
	{
		return (getNachname() + ", " + getVorname());
	}

	/**
	 * Requires first name, last name, mail, initials and role to be non-empty; phone, password and
	 * the argument do not affect the result.
	 */
	public boolean isOk(boolean initial)
	{
		debug.debug("Person: isOk");
		if (getVorname().isEmpty()) return false;
		if (getNachname().isEmpty()) return false;
		if (getMail().isEmpty()) return false;
		if (getInitial().isEmpty()) return false;
		if (getRolle().isEmpty()) return false;
		return true;
	}

	public static Person decodePerson(ZeilenDatenbank.Zeile z)
	{
		Person p = new Person();
		debug.debug("Person: decodePerson: " + z.keyAndData);
		// Steps by one and skips a value with the extra i++ only when one is present; a next
		// element starting with '<' is taken as the following key, so the field gets its default
		// and that key is handled on the next pass, e.g. [x, <Vorname>, Eva, <Mail>, <ID>, 7,
		// <EOL>] sets Vorname Eva, Mail empty and id 7.
		for (int i = 1; i < z.keyAndData.size(); i++)
		{
			switch (z.keyAndData.get(i))
			{
				case "<Vorname>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setVorname("");
					else
					{
						p.setVorname(z.keyAndData.get(i + 1));
						i++;
					}
					break;
				case "<Nachname>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setNachname("");
					else
					{
						p.setNachname(z.keyAndData.get(i + 1));
						i++;
					}
					break;
				case "<Mail>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setMail("");
					else
					{
						p.setMail(z.keyAndData.get(i + 1));
						i++;
					}
					break;
				case "<ID>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setId(0);
					else
					{
						p.setId(Integer.parseInt(z.keyAndData.get(i + 1)));
						i++;
					}
					break;
				case "<Kudos>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setKudos(0);
					else
					{
						p.setKudos(Integer.parseInt(z.keyAndData.get(i + 1)));
						i++;
					}
					break;
				case "<Initial>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setInitial("");
					else
					{
						p.setInitial(z.keyAndData.get(i + 1));
						i++;
					}
					break;
				case "<Telefon>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setTelefon("");
					else
					{
						p.setTelefon(z.keyAndData.get(i + 1));
						i++;
					}
					break;
				// A missing role falls back to the standard role rather than an empty string, so
				// isOk still accepts that field.
				case "<Rolle>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setRolle(Person.p$RolleStandard);
					else
					{
						p.setRolle(z.keyAndData.get(i + 1));
						i++;
					}
					break;
				// A missing password goes through setPasswort and is encrypted as in the
				// constructor, while a present one is stored exactly as read.
				case "<PW>":
					if (z.keyAndData.get(i + 1)
					                .charAt(0) == '<') p.setPasswort("");
					else
					{
						p.setxPasswort(z.keyAndData.get(i + 1));
						i++;
					}
					break;
				// A missing status becomes ok, which equals p$ok, so the person counts as present.
				case "<DEL>":
					if (z.keyAndData.get(i + 1).charAt(0) == '<') p.setDeleted("ok");
					else
					{
						p.setDeleted(z.keyAndData.get(i + 1));
						i++;
					}
					break;
				case "<EOL>":break;
				default:
					debug.debug("Person: decodePerson: nicht erkannter key: " + z.keyAndData.get(i));
					System.out.println("Fehler beim Auslesen von Personen aus der Datei");
					break;
			}
		}
		return p;
	}

	public static final String pStandardPasswort = "";

	/**
	 * Role names stored in Rolle; p$RolleStandard is the default used by the constructor and by
	 * decodePerson.
	 */
	public static final String p$RolleStandard = "Standard";
	public static final String p$RollePL = "Projektleiter";
	public static final String p$RolleAdmin = "Admin";
	public static final String p$RolleBoss = "CEO";
	public static final String p$RolleSuperUser = "Superuser";

	/**
	 * Status values for the deleted property; decodePerson reads them from the <DEL> entry.
	 */
	public static final String p$deleted = "geloescht";
	public static final String p$abwesend = "abwesend";
	public static final String p$ok = "ok";

}
