/*
 * Builds HTML as lists of lines: pTitel opens the document, the list and table methods add body
 * parts, and pSeitenEnde returns the closing tags. Every method that returns a list clears and
 * refills one shared static list and returns that same object. A caller must copy or use the lines
 * before the next such call, or they are overwritten. The String methods and constants return
 * single fragments that callers join themselves.
 */
package Tools;

import Admin.BootstrapAdmin;

import FenteMex.debug;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class HtmlDriver
{
    private static ObservableList<String> result = FXCollections.observableArrayList();



  public static ObservableList<String> pTitel(String titel)
  {
  
  result.clear();
  
  result.add("<!doctype html>");
  result.add("<html lang=\"de\">");
  result.add("<head>");

  result.add("<meta charset=\"utf-8\">");
  result.add("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");
  
  result.add("<title>"+ titel +"</title>");

  result.add("</head>");
  result.add("<body>");
  
  // The title shows both in the browser tab through <title> and as the first paragraph of the
  // body.
  result.add("<p>"+ titel + "</p>");
  
  return result;
  
  }
  
  public static final String PNL = "<p>";
  public static final String PNL2 = "<p><p>";
  
  public static String pSeitenEnde(ObservableList<String> titel)
  {
     debug.debug("HtmlDriver: pSeitenEnde");
     
     return"</body></html>";  
  }
  
  public static String pTitel(String titel,int level)
  {
      // Example: ("Liste", 2) yields <h2>Liste</h2>.
      return "<h"+ level + ">"+ titel + "</h"+ level + ">";      
  }

  

  public static ObservableList<String> pList(ObservableList<String> list)
  {
   debug.debug("HtmlDriver: pList");
   result.clear();  
   
   // Each entry becomes one <li> line, and every line except the closing </ul> ends with
   // BootstrapAdmin.$NL.
   result.add("<ul>" + BootstrapAdmin.$NL);
   
   for (int i=0;i < list.size(); i++)
   {
     result.add("<li>"+ list.get(i) + "</li>"  + BootstrapAdmin.$NL);     
   } 
   result.add("</ul>");  
   
   return result;
  }
  
  
  /**
   * Opens the table and its first row as one string; pendeTable closes that row and the table.
   */
  public static final String pStartTable="<table style=\"table-layout:fixed\">" + BootstrapAdmin.$NL  +
                                         "<tr>" + BootstrapAdmin.$NL;
  public static final String pendeTable="</tr></table>" + BootstrapAdmin.$NL;

  public static ObservableList<String> pStartTable()
  {
     result.clear();

     result.add("<table style=\"table-layout:fixed\">" + BootstrapAdmin.$NL  +
                "<tr>" + BootstrapAdmin.$NL);
      
    
     result.add("table, th, td {");
     result.add("    border: 1px solid #a0a0a0;");
     result.add("}");
     result.add("table {");
     result.add("border-collapse: collpase;");
     result.add("border-spacing: 0;");
     result.add("border-width: thin 0 0 thin;");
     result.add("margin: 0 0 1em;");
     result.add("table-layout: auto;");
     result.add("    max-width: 100%;");
    
     result.add("}");
    
     result.add("th, td {");
     result.add("    font-weight: normal;");
     result.add("    text-align: left;");
     result.add("}");
     result.add("th, caption {");
     result.add("background-color: #f1f3f4;");
     result.add("font-weight: 700;");
     result.add("}");
     
     return result;
  }
  
   public static ObservableList<String> pTableZeile(ObservableList<String> list)
  {
    debug.debug("HtmlDriver: pTableZeile");
    result.clear();  
    result.add("<tr>" + BootstrapAdmin.$NL);
   
    // The cells share 50% of the width by integer division, so 3 cells get 16% each (48% in
    // total). An empty list throws ArithmeticException, so at least one cell is required.
    int part = (50 / list.size());
   
    for (int i=0;i < list.size(); i++)
    {
     // Cell text is wrapped in <code> for a monospace font and is inserted as given.
     result.add("<td style=\"width:"+ part +"%\"><code>"+ 
                       list.get(i) + "</code></td>");
    } 
    result.add("</tr>" + BootstrapAdmin.$NL);
    
    return result;
  }
  
  
      public static ObservableList<String> pTableHeader(ObservableList<String> list)
  {
   debug.debug("HtmlDriver: pTableHeader");
   result.clear();  
   
   result.add("<tr>" + BootstrapAdmin.$NL);
   
   // Uses the same width rule as pTableZeile, so header and data cells line up when both lists
   // have equal length. An empty list fails here too.
   int part = (50 / list.size());

   for (int i=0;i < list.size(); i++)
   {
     result.add("<th style=\"width:"+ part +"%\"><code>"+ 
                       list.get(i) + "</code></th>");
   } 
    
   result.add("</tr>" + BootstrapAdmin.$NL);
   
    return result;
  }

} // End of Class HtmlDriver
