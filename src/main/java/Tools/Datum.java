/*
 * Converts, compares and produces calendar dates as dd.MM.yyyy strings or LocalDate values, with
 * today and the current time always taken at the fixed offset GMT+02:00. checkDatum validates text
 * before str2LocalDate parses it, and str2LocalDate returns null instead of throwing. Day counts
 * from ChronoUnit.DAYS are signed, so an earlier second date gives a negative result.
 */
package Tools;

import FenteMex.debug;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class Datum
{
 public static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");  
 public static long tageZwischen(String strDatum1,String strDatum2)
 {
     debug.debug("Datum: tageZwischen");
     DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");  
     try
     {
        LocalDate datum1 = LocalDate.parse(strDatum1,formatter);
        LocalDate datum2 = LocalDate.parse(strDatum2,formatter);
        // Example: "01.03.2021" to "03.03.2021" gives 2; swapped, it gives -2.
        return ChronoUnit.DAYS.between(datum1,datum2);
     }
     catch (Exception e)
     {
         System.out.println(e);
     }
     // Reached only when a string fails to parse, so this 0 looks the same as two equal dates.
     return 0;
 }
 
 public static long tageZwischen(LocalDate datum1,LocalDate datum2)
 {
     debug.debug("Datum: tageZwischen");
     return ChronoUnit.DAYS.between(datum1,datum2);
 }
 
 
public static LocalDate str2LocalDate(String strDatum)
{
 // Both parsers in checkDatum have accepted the text, so the parse below cannot throw; callers
 // must check for null.
 if (checkDatum(strDatum))
 { LocalDate datum = LocalDate.parse(strDatum,formatter);
   return datum;
 }
 else
 {
     return null;
 }
}
 
public static long tageBis(String strZukunft)
{
    debug.debug("Datum: tageBis");
    // Unlike the other methods, this expects ISO order such as "2021-04-30"; a malformed string
    // throws DateTimeParseException to the caller.
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");  
    // A fixed offset ignores daylight saving, so near midnight this date can differ from the
    // host's local date.
    LocalDate datum1 = LocalDate.now(ZoneId.of("GMT+02:00"));
    LocalDate datum2 = LocalDate.parse(strZukunft,formatter);
    long anz = ChronoUnit.DAYS.between(datum1,datum2);
    return anz;
}

public static long tageBis(LocalDate Zukunft)
{
    debug.debug("Datum: tageBis");
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");  
    LocalDate datum1 = LocalDate.now(ZoneId.of("GMT+02:00"));
    
    return  ChronoUnit.DAYS.between(datum1,Zukunft);
     
}

public static String heute()
{
    debug.debug("Datum: heute");
    
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    
    return LocalDate.now(ZoneId.of("GMT+02:00")).format(formatter);
}

public static LocalDate lHeute()
{
    debug.debug("Datum: heute");
    
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    
    return LocalDate.now(ZoneId.of("GMT+02:00"));
}



public static String jetzt()
{
   
    debug.debug("Datum: heute");
    
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
    
    return LocalTime.now(ZoneId.of("GMT+02:00")).format(formatter);
}




/**
 * Test a date string.  If it looks like a date, then parse it.
 *
 * @param datum should be in dd.MM.yyyy
 *             
 *
 * @return true if datum was parsed
 */
public static boolean checkDatum(String datum) 
{
   String lang_dateformat = "dd.MM.yyyy";
   boolean ok; 
   try 
   {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");  
        // This parse needs the whole string to match, but its default smart resolving turns a day
        // such as 31.02.2021 into the month's last day instead of failing.
        LocalDate datum2 = LocalDate.parse(datum,formatter);
      
        SimpleDateFormat sdf = new SimpleDateFormat(lang_dateformat);
        // The strict SimpleDateFormat rejects such nonexistent days, so the two parses together
        // accept only real dates in dd.MM.yyyy form.
        sdf.setLenient(false);
        sdf.parse(datum);
        ok = true;
      
     }catch (Exception e) {
        // Not a date
         System.out.println("ungültiges Datum");
          ok = false;
     }

    return ok;
}



public static boolean checkDatumFolge(String vorDatum,String nachDatum) 
{
    debug.debug("Datum: checkDatumFolge");
   String lang_dateformat = "dd.MM.yyyy";
   boolean ok; 
   ok = true;
   try 
   {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        LocalDate vorDat = LocalDate.parse(vorDatum,formatter);
        LocalDate nachDat = LocalDate.parse(nachDatum,formatter);
             
      // Only a strictly later first date fails, so equal dates count as correct order.
      if (vorDat.isAfter(nachDat))
      {
          ok = false;
      }
        
   }catch (Exception e) {
        // Not a date
         System.out.println("ungültiges Datum");
         debug.debug("Datum: checkDatumFolge - ungültiges Datum");
         ok = false;
     }

    return ok;
}






}
