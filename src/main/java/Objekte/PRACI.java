/*
 * Represents one person's row in a RACI matrix: id, names and initials plus four role columns,
 * each holding either its letter or an empty string. makeRACI builds the rows for a task from one
 * accountable id and the responsible, consulted and informed id lists, copying names from
 * StakeholderAdmin. The constructor starts every field at an empty string or id 0.
 */
package Objekte;

import Admin.StakeholderAdmin;

import FenteMex.debug;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class PRACI
{
	private final IntegerProperty PerId;
	private final StringProperty Vorname;
	private final StringProperty Nachname;
	private final StringProperty Initial;
	private final StringProperty R;
	private final StringProperty A;
	private final StringProperty C;
	private final StringProperty I;

	public void setPerId(int perId)
	{
		PerId.set(perId);
	}

	public void setVorname(String vorname)
	{
		Vorname.set(vorname);
	}


	public void setNachname(String nachname)
	{
		Nachname.set(nachname);
	}

	public void setInitial(String initial)
	{
		Initial.set(initial);
	}

	public void setA(String a)
	{
		A.set(a);
	}

	public void setR(String r)
	{
		R.set(r);
	}

	public void setC(String c)
	{
		C.set(c);
	}

	public void setI(String i)
	{
		I.set(i);
	}

	public final int getPerId()
	{
		return PerId.get();
	}

	public final String getVorname()
	{
		return Vorname.get();
	}

	public final String getNachname()
	{
		return Nachname.get();
	}

	public final String getInitial()
	{
		return Initial.get();
	}

	public final StringProperty InitialProperty()
	{
		return Initial;
	}

	public final String getA()
	{
		return A.get();
	}

	public final String getR()
	{
		return R.get();
	}

	public final String getC()
	{
		return C.get();
	}

	public final String getI()
	{
		return I.get();
	}

	/**
	 * The properties are created before the setters below run, since each setter writes into one
	 * of them.
	 */
	public PRACI()
	{
		this.PerId = new SimpleIntegerProperty();
		this.Vorname = new SimpleStringProperty();
		this.Nachname = new SimpleStringProperty();
		this.Initial = new SimpleStringProperty();
		this.R = new SimpleStringProperty();
		this.A = new SimpleStringProperty();
		this.C = new SimpleStringProperty();
		this.I = new SimpleStringProperty();
		debug.debug("PRACI: PRACI");
		setVorname("");
		setNachname("");
		setInitial("");
		setPerId(0);
		setR("");
		setA("");
		setC("");
		setI("");
	}

	/**
	 * Produces id, initials, first and last name joined with no separator, then R.A.C.I; unset
	 * roles show as empty, e.g. 2, AB, AnnBo:R.A.. for someone who is only responsible and
	 * accountable.
	 */
	public String toString()
	{
		debug.debug("PRACI: toString");
		return getPerId() + ", " + getInitial() + ", " + getVorname() + getNachname() + ":" + getR() + "." + getA() +
				"." + getC() + "." + getI();
	}

	public static ObservableList<PRACI> makeRACI(int A, ObservableList<Integer> ListOfR, ObservableList<Integer>
			ListOfC, ObservableList<Integer> ListOfI)
	{
		debug.debug("PRACI: makeRACI");
		ObservableList<PRACI> pracis = FXCollections.observableArrayList();
		// Assumes stakeholder ids run from 1 to the map size; an id outside that range in any list
		// is never visited, and a person holding none of the four roles gets no row.
		for (int perId = 1; perId <= StakeholderAdmin.getStakeholderMap()
		                                             .size(); perId++)
		{
			boolean contained = false;
			PRACI praci = new PRACI();
			if (ListOfR.contains(perId))
			{
				contained = true;
				praci.setR("R");
			}
			if (ListOfC.contains(perId))
			{
				contained = true;
				praci.setC("C");
			}
			if (ListOfI.contains(perId))
			{
				contained = true;
				praci.setI("I");
			}

			// A is a single id, not a list, so at most one row carries the accountable mark.
			if (A == perId)
			{
				contained = true;
				praci.setA("A");
			}
			// Example with three stakeholders, A=2, R=[1,2], C=[], I=[3]: rows for 1 (R), 2 (R and
			// A) and 3 (I), each with names and initials copied from the stakeholder record.
			if (contained)
			{
				praci.setPerId(perId);
				praci.setVorname(StakeholderAdmin.getStakeholder(perId)
				                                 .getVorname());
				praci.setNachname(StakeholderAdmin.getStakeholder(perId)
				                                  .getNachname());
				praci.setInitial(StakeholderAdmin.getStakeholder(perId)
				                                 .getInitial());
				pracis.add(praci);
			}
		}
		return pracis;
	}
}
