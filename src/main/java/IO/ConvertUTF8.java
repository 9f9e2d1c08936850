/*
 * Makes sure a text file can be read as UTF-8. checkUTF8 reads it once through a UTF-8 reader; if
 * that throws, it rewrites the file in place, decoding it as windows-1252 and writing it back as
 * UTF-8. A path that is not a readable file also goes to the conversion step, and opening the file
 * there then decides the result.
 */
package IO;

import Admin.BootstrapAdmin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class ConvertUTF8{
	/**
	 * Reads every line into memory before reopening the same path for writing, so the read fails
	 * before anything is overwritten. Each line, the last included, gets $NL appended, which
	 * replaces the original line endings. IGNORE drops bytes that are not valid windows-1252
	 * instead of failing.
	 */
	private static boolean convertToUTF8(String p)
	{

	boolean ok = true;
	ArrayList<String> zeilen = new ArrayList<String>();
	try { //auslesen
			FileInputStream input = new FileInputStream(new File(p));
			CharsetDecoder decoder = Charset.forName("windows-1252").newDecoder(); // kein UTF-8: Excel-CSV unter Windows
			decoder.onMalformedInput(CodingErrorAction.IGNORE);
			InputStreamReader readerx = new InputStreamReader(input,decoder);
			BufferedReader bufferedReader = new BufferedReader(readerx);
			String line;
			System.out.print("Converting to UTF8..");
			line = bufferedReader.readLine();
			while (line != null)
					{
					StringBuilder sb = new StringBuilder(line);
					sb.append(BootstrapAdmin.$NL);
					zeilen.add(sb.toString());
					line = bufferedReader.readLine();
					System.out.print(".");
				}
			bufferedReader.close();
			} catch (FileNotFoundException e) {System.out.println(e.getLocalizedMessage()); ok=false;}
				catch (IOException e) {System.out.println(e.getLocalizedMessage()); ok=false;}


			 // After a failed read, the file is left untouched and false is returned.
			 if (ok) try {  //schreiben
					BufferedWriter bufferedWriter = Files.newBufferedWriter(Paths.get(p), StandardCharsets.UTF_8 );
					for(int i=0; i<zeilen.size();i++)
						{
						bufferedWriter.write(zeilen.get(i));
						System.out.print(".");
						}
					 bufferedWriter.close();
					 System.out.println("Converting passed");
					 } catch (IOException e) {System.out.println(e.getLocalizedMessage()); ok=false;}
					return ok;
} //ende Conv


	public static boolean checkUTF8( String p  )
	{
	File file =new File(p);
	boolean ok = true;
	BufferedReader reader=null;
	if ((!(file.canRead()) ) || !(file.isFile()))
		{
		ok=false;
		} else
			{
			try
		  	{
		  	Paths.get(p);
		  	// A UTF-8 reader from Files.newBufferedReader throws on malformed bytes, which is what
		  	// turns this read-through into the check; the lines themselves are discarded.
		  	reader = Files.newBufferedReader(Paths.get(p),StandardCharsets.UTF_8);
		  	String zeile;
          	System.out.print("Checking..");
		  	while ((zeile = reader.readLine()) != null)
		  		{
          		System.out.print(".");
		  		}
   				System.out.println("UTF Check Passed");
				reader.close();
		 	 } catch (IOException e)
		  		{
		  		ok=false;
		  		System.out.println("UTF Check Failed");
		  		System.out.println(e.getLocalizedMessage());
		  		}
			}


	// The conversion result becomes the return value, so true can mean either already UTF-8 or
	// converted.
	if (!ok) ok=convertToUTF8(p);
	return ok;
	}


	}
